/*
 * Builds and drives a group profile card inside a name-card dialog. createView inflates the card,
 * loadData fetches the group namecard and then its cover, and the click listeners lead to a group
 * chat, a join request or the group feed. Network callbacks fill a shared LbsNameCardInfo and post
 * UI work to the application handler. joinState (-1, 0 or 1) picks both the action icon and what
 * the primary click does. createView has to run before the namecard response is handled, because
 * refreshViews writes into the views and adapter it creates.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.profile.card.CardContentView$OnGetDataBackListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.profile.CoverModel;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.card.CardContentView;
import com.meltavex.concept.android.profile.model.NewPhotoAdapter;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.utils.Logger;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class LbsGroupContentView implements CardContentView {
	
	private boolean enabled;
	/**
	 * Hosting dialog: the context for inflation, fragment launches and broadcasts, and also the
	 * data listener set by attachListener.
	 */
	NameCardDialog dialog;
	CardContentView$OnGetDataBackListener dataListener;
	private View cardView;
	private LayoutInflater inflater;
	private Logger logger;
	TextView groupNameView;
	TextView descriptionView;
	private GridView photoGrid;
	private LinearLayout photoContainer;
	NewPhotoAdapter photoAdapter;
	/**
	 * Null until loadData replaces it with a fresh instance; measureHeight reports -1 while it is
	 * null.
	 */
	LbsNameCardInfo cardInfo;
	ImageButton actionButton;
	long groupId;
	// -1: unknown, 0: not a member, 1: joined
	int joinState;
	String groupName;
	/**
	 * Value 2 makes the profile click log the binary tracking type; any other value logs tab.
	 */
	int sourceType;

	/**
	 * Does nothing until setActionButton has supplied a button. Otherwise it posts the icon update
	 * to the application handler.
	 */
	private void refreshActionButton() {
		if (actionButton != null) {
			RenrenApplication.getHandler().post(new Runnable(){
				public void run() {
					setActionIcon(actionButton);
				}
			});
		}
	}
	/**
	 * Only state 1 counts as joined, so both -1 (unknown) and 0 give false.
	 */
	private static boolean isJoinedState(int joinState) {
		boolean res = false;
		switch (joinState) {
		case 1:
			res = true;
			break;
		}
		return res;
	}

	/**
	 * Posted to the handler because it is called from the namecard callback. An empty server name
	 * leaves the current title text in place. The listener gets a number label, e.g. groupNumber
	 * 12345 gives "群号码:12345".
	 */
	private void refreshViews() {
		RenrenApplication.getHandler().post(new Runnable() {
			public void run() {
				if (!TextUtils.isEmpty(cardInfo.groupInfo.groupName)) {
					groupNameView.setText(cardInfo.groupInfo.groupName);
				}
				if (cardInfo.photoInfo != null) {
					photoAdapter.setPhotos(cardInfo.photoInfo.photos);
				}
				descriptionView.setText(cardInfo.groupInfo.description);
				String districtLabel = "群号码:" + cardInfo.groupInfo.groupNumber;
				String categoryLabel = cardInfo.groupInfo.subtitle;
				dataListener.onCardDataLoaded(cardInfo.groupInfo.groupName, districtLabel, categoryLabel,
						null);
			}
		});
	}

	@Override
	public void onHide() {

	}

	/**
	 * Uses the stored groupName, which is the constructor's name or, when joinState started at -1,
	 * the name from the namecard response.
	 */
	private void openChat() {
		StatisticsManager.logNoopEvent("3");
		ChatContentFragment.startChat(this.dialog, this.groupId, this.groupName, MessageSource.GROUP,ChatAction.NORMAL_MESSAGE);
	}
	/**
	 * Joined members go straight to chat and the dialog closes. For non-members the loaded
	 * groupType decides: 0 applies directly, 1 and 2 open the join-reason screen with group_id,
	 * and 3 also passes group_type 3. joinState -1 and any other group type do nothing.
	 */
	@Override
	public View.OnClickListener getPrimaryClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("devuser","InLbsGroupContentVIew");
				switch (joinState) {
				case 1:
					openChat();
					dialog.finishActivity(false);
					break;
				case 0:
					Bundle b = new Bundle();
					switch (cardInfo.groupInfo.groupType) {
					case 0:
						// The dialog stays open here; applyToGroup closes it only after a
						// successful reply.
						applyToGroup();
						break;
					case 1:
					case 2:
						b.putLong("group_id", groupId);
						LbsGroupJoinReasonFragment.launch(dialog, b);
						dialog.finishActivity(false);
						
						break;
					case 3:
						b.putLong("group_id", groupId);
						b.putInt("group_type", 3);
						LbsGroupJoinReasonFragment.launch(dialog, b);
						dialog.finishActivity(false);
						break;

					}
				}
			}
		};
	}
	/**
	 * Sends a join request for the loaded group. A checked reply with code 1 stores the group
	 * locally and then opens its chat. Any other code shows the server's summary text in a dialog.
	 */
	private void applyToGroup() {
		INetResponse applyGroupResponse = new INetResponse() {
			@Override
			public final void onResponse(INetRequest req, JsonValue top) {
				if(top instanceof JsonObject) {
					JsonObject topObj = (JsonObject) top;
					if (Methods.checkResponse(req, topObj)) {
						// The code comes back as a long and is narrowed to int before it is
						// compared with 1.
						int code = (int) topObj.getLong("code");
						final String description = topObj.getString("summary");
						if (code == 1) {
							// dbOperation holds the local database write. onDbOperationFinishInUI
							// holds the follow-up steps that open the chat.
							DBEvent.dispatch(new SampleDBUIRequest() {
								
								public void dbOperation() {
									// The joined flag comes from the namecard's hasJoined through
									// isJoinedState, so only a value of 1 stores true.
									LbsGroupDao.insertOrUpdateGroupById("" + cardInfo.groupInfo.groupId, cardInfo.groupInfo.groupName, cardInfo.groupInfo.imageUrl, 
											cardInfo.groupInfo.description, cardInfo.groupInfo.memberCount, cardInfo.groupInfo.maxMemberCount, 
											cardInfo.groupInfo.notifyType, cardInfo.groupInfo.visibleState, 
											cardInfo.groupInfo.roomId, cardInfo.groupInfo.groupNumber, "" + cardInfo.groupInfo.adminUserId, 
											isJoinedState(cardInfo.groupInfo.hasJoined), cardInfo.groupInfo.adminName, 3,
											true, cardInfo.groupInfo.latitude, cardInfo.groupInfo.longitude, cardInfo.groupInfo.poiName, 
											cardInfo.groupInfo.groupType);
								}
								
								public void onDbOperationFinishInUI() {
									// Sent before startChat, so receivers of this action handle it
									// before the new chat screen is launched.
									Intent actionIntent = new Intent("chatcontentfragment_finish_self_action");
									dialog.sendBroadcast(actionIntent);
									Methods.ignoreMessage("Groupid " + cardInfo.groupInfo.groupId + " GroupName " + cardInfo.groupInfo.groupName);
									ChatContentFragment.startChat(dialog, cardInfo.groupInfo.groupId, cardInfo.groupInfo.groupName, MessageSource.GROUP,ChatAction.NORMAL_MESSAGE);
									dialog.finishActivity(false);
								}
							});
							
						} else {
							// Posted to the handler because this callback comes from the network
							// layer. The dialog cannot be cancelled, and its button handler does
							// nothing itself.
							RenrenApplication.getHandler().post(new Runnable() {
								public void run() {
									new RenrenConceptDialog.Builder(dialog)
									.setMessage(description)
									.setPositiveButton(R.string.lbsgroup_apply_fail, 
											new View.OnClickListener() {
										public void onClick(View v) {
											return;
										}
									}).setCancelable(false).create().show();
								}
							});
							
						}
					}
				}
			}
		};
		
		// Tags the request with the homepage click tracking name.
		ServiceProvider.applyToJoinGroup(applyGroupResponse, cardInfo.groupInfo.groupId, null,StatisticsEnum.ClickTypeApplyToGroup.homepage.trackingName,false);
		
	}

	@Override
	public View.OnClickListener getProfileClickListener() {
		Methods.ignoreMessage("getRightListener ");
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, sourceType 2 opens the feed with the binary type and 0 opens it
				// with tab. The dialog closes in both cases.
				switch(sourceType) {
				case 2:
					LbsGroupFeedFragment.openGroupFeed(dialog, groupId, StatisticsEnum.ClickTypeToGroupProfile.binary);
					break;
				default:
					LbsGroupFeedFragment.openGroupFeed(dialog, groupId, StatisticsEnum.ClickTypeToGroupProfile.tab);
					break;
				} 
				dialog.finishActivity(false);
			}
		};
	}

	/**
	 * Returns -1 before loadData has run. Otherwise it measures the name at most 262dp wide with
	 * unbounded height and adds a 10dp margin, then adds a fixed 82dp photo row when there is at
	 * least one photo. It also hides the name or photo views as a side effect. For example, a 40px
	 * name at density 2 gives 40+20=60, and with photos 60+164=224.
	 */
	@Override
	public int measureHeight() {

		int totalHeight = 0;
		if (cardInfo != null) {
			int width = View.MeasureSpec.makeMeasureSpec(
					Methods.dpToPx(262),
					View.MeasureSpec.AT_MOST);
			int height = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);

			if (!TextUtils.isEmpty(cardInfo.groupInfo.groupName)) {
				groupNameView.measure(width, height);
				int groupNameHeight = groupNameView.getMeasuredHeight()
						+ Methods.dpToPx(10);
				totalHeight += groupNameHeight;
			} else {
				groupNameView.setVisibility(View.GONE);
			}
			if (cardInfo.photoInfo != null) {
				if (cardInfo.photoInfo.photos.size() > 0) {
					Methods.ignoreMessage("add photoheight "    );
					int photoViewHeight = Methods.dpToPx(82);
					photoContainer.setVisibility(View.VISIBLE);
					totalHeight += photoViewHeight;
				} else {
					photoContainer.setVisibility(View.GONE);
				}
			} else {
				photoContainer.setVisibility(View.GONE);
			}
			Log.d("devtag", "totalHeight " + totalHeight);
		} else {
			totalHeight = -1;
		}
		return totalHeight;
	}

	@Override
	public View createView() {
		// Inflated without a parent, so the caller attaches the returned view.
		cardView = inflater.inflate(R.layout.lbs_fragment_profile_card, null);
		groupNameView = (TextView) cardView
				.findViewById(R.id.lbs_group_name);
		descriptionView = (TextView) cardView
				.findViewById(R.id.lbs_group_description);
		photoContainer = (LinearLayout) cardView
				.findViewById(R.id.lbs_photo_container);
		photoGrid = (GridView) cardView
				.findViewById(R.id.lbs_photo_grid_view);
		
		// The adapter takes the groupId and groupName held at this moment; later name changes do
		// not reach it.
		photoAdapter = new NewPhotoAdapter(dialog, groupId, groupName, true);
		photoGrid.setNumColumns(5);
		
		photoGrid.setAdapter(photoAdapter);
		logger.log("lbsGroup getCardView  " + cardView.toString());
		return cardView;
	}

	/**
	 * Each call replaces cardInfo, then requests the namecard for groupId as the current user.
	 * Variables.userId is narrowed to int for this request. The reply fills groupInfo and the
	 * member photos, settles joinState if it was unknown, refreshes the views and then requests
	 * the cover.
	 */
	@Override
	public void loadData() {
		cardInfo = new LbsNameCardInfo();
		INetResponse getNamecardResponse = new INetResponse() {

			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				Log.d("devtag", "response " + response.toString());
				if (response instanceof JsonObject) {
					JsonObject obj = (JsonObject) response;
					if (Methods.checkResponse(request, obj)) {
						JsonObject groupInfo = obj.getObject("group");

						cardInfo.groupInfo.updateFromJson(groupInfo);

						JsonArray groupAdminList = groupInfo
								.getArray("group_admin_list");

						// Each admin entry with a non-null member_list sets hasMembers and passes
						// that list to setMembers.
						for(int i = 0; i < groupAdminList.size(); i ++) {
							JsonArray memberList = ((JsonObject)groupAdminList.get(i)).getArray("member_list");
							if(memberList != null) {
								cardInfo.photoInfo.hasMembers = true;
								cardInfo.photoInfo.setMembers(memberList);
							}
						}

						// The server's hasJoined is used only when the constructor left joinState
						// at -1; a state the caller supplied is kept.
						if (joinState == -1) {
							RenrenApplication.getHandler().post(new Runnable() {
								public void run() {
									joinState = cardInfo.groupInfo.hasJoined;
									groupName = cardInfo.groupInfo.groupName;
									refreshActionButton();
								}
							});

						}
						refreshViews();

						INetResponse getCoverResponse = new INetResponse() {

							@Override
							public void onResponse(INetRequest req,
									final JsonValue response) {
								// The cover is parsed and stored on the handler thread. It is
								// forwarded only when a listener is attached.
								RenrenApplication.getHandler().post(
										new Runnable() {
											public void run() {
												CoverModel coverModel = new CoverModel();
												coverModel
														.parseCoverFields((JsonObject) response);
												cardInfo.setCover(coverModel);
												if (dataListener != null) {
													dataListener
															.onCoverLoaded(coverModel);
												}
											}
										});
							}

						};
						ServiceProvider.getGroupCover(getCoverResponse,
								cardInfo.groupInfo.groupId, false);
					}
				}
			}

		};
		ServiceProvider.getGroupNamecard(this.groupId, (int) Variables.userId, getNamecardResponse);
	}

	/**
	 * Starts with an unknown joinState, so loadData takes the join state and the name from the
	 * server.
	 */
	private LbsGroupContentView(NameCardDialog dialog, long id) {
		this.dialog = dialog;
		this.groupId = id;
		joinState = -1;
		groupName = "";
		this.sourceType = 0;
		inflater = LayoutInflater.from(dialog);
		logger = new Logger(this);
		attachListener();
	}

	/**
	 * A joinState of -1 here also lets loadData fill it in from the response.
	 */
	public LbsGroupContentView(NameCardDialog dialog, long id, String name, boolean isMe,
			int joinState, int type) {
		this.joinState = joinState;
		this.dialog = dialog;
		this.groupName = name;
		this.groupId = id;
		this.sourceType = type;
		inflater = LayoutInflater.from(dialog);
		logger = new Logger(this);
		attachListener();
	}

	/**
	 * -1 hides the button, 0 shows the apply icon and 1 shows the group-chat icon. Any other value
	 * leaves the button unchanged.
	 */
	@Override
	public void setActionIcon(ImageButton actionButton) {
		switch (joinState) {
		case -1:
			actionButton.setVisibility(View.GONE);
			break;
		case 0:
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setImageResource(R.drawable.common_dialog_fala_icon);
			break;
		case 1:
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setImageResource(R.drawable.common_dialog_group_chat);
			break;
		}

	}

	/**
	 * Must be called before refreshActionButton can update anything.
	 */
	public void setActionButton(ImageButton actionButton) {
		this.actionButton = actionButton;
	}

	/**
	 * Called from both constructors, so dataListener is always the hosting dialog.
	 */
	@Override
	public void attachListener() {
		dataListener = dialog;

	}
	

}
