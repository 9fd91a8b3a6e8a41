/*
 * Shows one status with its comment list as a fragment, and lets the user comment, reply by voice
 * or reshare it. launch packs a StatusCommentModel into a Bundle plus transient data, and
 * initArguments reads those values back into fields. createHeaderView builds the header views and
 * binds them. onAnimationStart then starts loading through onRefreshFinished. When the model has
 * no like data, that load batches a status request with a comments request. The status response
 * only fills fields. The comments response then parses the list through addImageSizeParam and
 * rebinds the header with bindHeader. Sends from the mini publisher built in createPublisherMode
 * go to forwardStatus or publishVoice. Resharing goes through sendComment, and its result comes
 * back through messageHandler.
 */
package com.meltavex.concept.android.ui;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.comment.BaseCommentFragment;
import com.meltavex.concept.android.comment.CommentHeadController;
import com.meltavex.concept.android.comment.CommentInterface;
import com.meltavex.concept.android.comment.CommentItem;
import com.meltavex.concept.android.comment.StatusCommentModel;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPublishStatusModel;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.soundUGCPublisher.UploadSoundDataTools;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.meltavex.concept.android.R;

@BackTop("backTop")
@FlipperHeadMenu(ids = { R.string.menu_return_top, R.string.menu_refresh }, titles = {
		"onHeadMenuClick3", "onHeadMenuClick4" })
public class StatusCommentFragment extends BaseCommentFragment implements CommentInterface, MenuEvent.ExitCallback,
		MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {
	private int loadedCount;
	LinearLayout commentCountLayout;
	private LinearLayout reasonLayout;
	private LinearLayout fromLayout;
	private ViewGroup rootView;
	private AutoAttachRecyclingImageView avatarImage;
	private TextView commentContentView;
	private TextView titleText11;
	private TextView contentView12;
	private ImageView forwardImage;
	private ImageView hiddenImage;
	private TextView timeText;
	private TextView fromNameView;
	private TextView reasonText;
	private TextView hiddenContentView;
	TextView commentCountText;
	long originUserId;
	String bigEmoticon;
	String fromName;
	String forwardBigEmoticon;
	String content;
	public String defaultTitle;
	String title;
	String placeName;
	String address;
	String time;
	int withStatus;
	private long pageSize;
	private long statusId;
	private long lbsId;
	EmptyErrorView emptyView;
	private int commentOffset;
	private String sourceName;
	// Stays -1 unless the arguments carry a "fromType". createHeaderView compares it with
	// TYPE_SHARE and TYPE_FORWARD to choose the avatar source, and initArguments uses it to decide
	// whether "title" is read.
	private int fromType = -1;
	// launch passes the model in transient data under this field's exact name. initArguments
	// creates a minimal model when the field is still null, so the status response and
	// createHeaderView can dereference it.
	@ProguardKeep
	StatusCommentModel mStatusCommentModel;
	private CoolEmotionLayout coolEmotionLayout;
	// sendComment hands this handler to the share publisher. Only message code 1 is handled: obj
	// carries the publish payload as a String, and arg1 carries the cache flag.
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				InputPublisherFragment.markGalleryOpened();

				// Any arg1 other than 1 sends the payload without caching.
				boolean cache = message.arg1 == 1;
				String publichData = (String) message.obj;

				// Runs when the queued share request finishes. A response that passes the check
				// shows a toast prefixed with replyTarget, which sendComment set. A
				// session-expired response shows the default network error, and any other failure
				// is silent.
				QueueCommend.OnResponseListener cb = new QueueCommend.OnResponseListener() {
					@Override
					public final void onResponse(final BaseRequest request, JsonValue response, BaseRequestModel baseRequestModel) {
						JsonObject json = (JsonObject) response;
						if (Methods.checkResponse(request, json)) {
							Methods.showToast(replyTarget + RenrenApplication.getApplication().getResources().getString(R.string.BlogCommentFragment_java_1), true);

							// The share count is bumped for every request model except a
							// ShareRequestModel whose share type is 1.
							if (!(baseRequestModel instanceof ShareRequestModel)
									|| ((ShareRequestModel) baseRequestModel).getShareType() != 1) {
								runOnUiThread2(new Runnable() {
									@Override
									public void run() {
										String shareCunt = "shareCunt before: " + publisherMode.getAtIndex();
										// Keeps the data mode, the publisher mode's index and the
										// publisher's share count equal. For example, an index of
										// 4 becomes 5 in all three places.
										setDataMode(publisherMode.getAtIndex() + 1);
										publisherMode.setAtIndex(getDataMode());
										publisher.setShareCount(getDataMode());
									}
								});
							}
						} else if (Methods.isSessionExpired(json)) {
							Methods.showDefaultNetError();
						}
					}
				};

				// The status description is rebuilt at send time, so it reflects whatever the
				// status response has filled in so far.
				XiangModel xiangModel = getXiangModel();

				ServiceProvider.sendInBackground(xiangModel.toJson().toString(), publichData, getUserId(), getFeedId(),
						cache, false, null, false, cb, buildShareParams(0));

				// Runs right after the request is handed to the background sender, not after its
				// response arrives.
				InputPublisherFragment.markPhotoOpened();
				break;

			default:
				break;
			}
		}
	};

	// The Bundle keys written here are the ones initArguments reads. No "time" key is written, so
	// the time field starts null until the status response sets it. Navigation happens only when
	// the activity is a BaseActivity; otherwise the call does nothing.
	public static void launch(Activity activity, StatusCommentModel model) {
		Bundle data = new Bundle();

		data.putLong("uid", model.userId);
		data.putLong("status_id", model.statusId);
		data.putString("user_name", model.userName);
		data.putString("title", model.title);
		data.putString("from_name", model.fromName);
		data.putString("content", model.content);
		data.putLong("lbs_id", model.lbsId);
		data.putString("pid", model.pid);
		data.putString("place_name", model.placeName);
		data.putString("address", model.address);
		data.putLong("longitude", model.longitude);
		data.putLong("latitude", model.latitude);
		data.putInt("fromType", model.fromType);
		data.putInt("with_status", model.withStatus);
		data.putString("status_cool_emotion", model.statusCoolEmotion);
		data.putString("forward_status_cool_emotion", model.forwardStatusCoolEmotion);

		HashMap<String, Object> theTransientData = new HashMap<String, Object>();
		theTransientData.put("mStatusCommentModel", model);
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).navigateTo(StatusCommentFragment.class, data, theTransientData);
		}
	}

	// Passed to startShareStatusPublisher in sendComment.
	private final static int SEND_COOL_EMOTION = 2;

	@Override
	public final void onAnimationStart(Animation arg0) {
		super.onAnimationStart(arg0);

		if (hasFlipperView()) {
			showFlipperView();
		}
		// Issues the status and comment requests, so loading starts when the enter animation
		// starts.
		onRefreshFinished();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	// Fills the header views found by createHeaderView, so it must not run before that method. It
	// runs once at the end of createHeaderView and again after every successful comments response.
	// A null fromName selects the plain status layout; a non-null fromName selects the forwarded
	// layout, with the forwarder's text above the original.
	final void bindHeader() {
		titleText11.setText(authorName);
		titleText11.setVisibility(View.VISIBLE);
		setAuthorClickListener(titleText11);
		// Plain status: the title is shown, with links and emotions parsed, in the title view. The
		// status's own big emoticon is shown only when it is non-empty.
		if (fromName == null) {
			contentView12 = (TextView) rootView.findViewById(R.id.text_view_title);
			contentView12.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(bigEmoticon)) {
				coolEmotionLayout.setVisibility(View.VISIBLE);
				coolEmotionLayout.setEmotion(bigEmoticon);
			}
			String theTitle = title;
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder =
					LinkAndEmotionParserUtil.getInstance().parseText(hostActivity, theTitle);

			contentView12.setText(builder);
			contentView12.setMovementMethod(CustomLinkMovementMethod.getInstance());
			contentView12.setOnLongClickListener(new LongClickMenuListener(hostActivity, theTitle));

		} else {
			// This is the same view that commentContentView holds, so hiding it here is undone
			// below when commentContentView is made visible to carry the original content.
			hiddenContentView = (TextView) rootView.findViewById(R.id.text_view_title);
			hiddenContentView.setVisibility(View.GONE);
			contentView12 = (TextView) rootView.findViewById(R.id.text_view_share_reason);
			contentView12.setVisibility(View.VISIBLE);
			contentView12.setText(LinkAndEmotionParserUtil.getInstance().parseText(hostActivity, title));
			contentView12.setMovementMethod(CustomLinkMovementMethod.getInstance());
			contentView12.setOnLongClickListener(new LongClickMenuListener(hostActivity, title));
			if (!TextUtils.isEmpty(forwardBigEmoticon)) {
				coolEmotionLayout.setVisibility(View.VISIBLE);
				coolEmotionLayout.setEmotion(forwardBigEmoticon);
			}
			// The model's originUserId wins only when it is non-zero. Otherwise the value set by
			// the status response's origin object is kept.
			if (mStatusCommentModel != null && mStatusCommentModel.originUserId != 0) {
				originUserId = mStatusCommentModel.originUserId;
			}
			fromLayout.setVisibility(View.VISIBLE);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(fromName);
			// The clickable span covers the whole name. A 5-character name gets a span from 0 to
			// 5.
			int length = builder.length();

			View.OnClickListener mFromClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// originUserId is read when the click happens, so later updates to the field
					// apply.
					NameCardDialog.start(hostActivity, originUserId, fromName, 0);
				}
			};
			builder.setSpan(new TextViewClickableSpan(mFromClickListener), 0, length,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			fromNameView.setVisibility(View.VISIBLE);
			fromNameView.setText(builder, TextView.BufferType.SPANNABLE);
			fromNameView.setMovementMethod(LinkMovementMethod.getInstance());
			commentContentView.setVisibility(View.VISIBLE);
			commentContentView.setTextColor(sHighlightColor);
			// When content is null or empty, the model's content is used and copied into content,
			// so the long-click menu and getXiangModel see the same text.
			if (content != null && !content.equals("")) {
				commentContentView.setText(
						LinkAndEmotionParserUtil.getInstance().parseText(hostActivity, content),
						TextView.BufferType.SPANNABLE);
			} else if (mStatusCommentModel != null && mStatusCommentModel.content != null) {
				content = mStatusCommentModel.content;
				commentContentView.setText(
						LinkAndEmotionParserUtil.getInstance().parseText(hostActivity, mStatusCommentModel.content),
						TextView.BufferType.SPANNABLE);
			}

			SpannableStringBuilder builder1 = new SpannableStringBuilder();

			// Whatever branch ran above, the view ends up showing content parsed again, with link
			// handling and a long-click menu for that same text.
			builder1 = LinkAndEmotionParserUtil.getInstance().parseText(hostActivity, content);

			commentContentView.setText(builder1);
			commentContentView.setMovementMethod(CustomLinkMovementMethod.getInstance());
			commentContentView.setOnLongClickListener(new LongClickMenuListener(hostActivity, content));
		}
		contentView12.setOnCreateContextMenuListener(this);
		commentContentView.setOnCreateContextMenuListener(this);
		// The model's source text, rendered with its source icon, takes priority over the plain
		// relative time.
		if (mStatusCommentModel != null && mStatusCommentModel.sourceText != null) {
			bindSpannableText(mStatusCommentModel.sourceText, mStatusCommentModel.sourceId, forwardImage, timeText);
			timeText.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (!TextUtils.isEmpty(time)) {
			timeText.setText(time);
		}
		// The place name is preferred over the address. For example, an empty place name with a
		// non-empty address shows the address. With neither, the location row stays hidden and the
		// method returns early, after still updating the head state.
		String REASON_CONFIG = null;
		if (placeName != null && !placeName.equals("")) {
			REASON_CONFIG = placeName;
		} else if (address != null && !address.equals("")) {
			REASON_CONFIG = address;
		} else {
			if (fromName == null) {
				// The head state flag is true exactly when the status is a forward, that is, when
				// fromName is non-null.
				headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
			} else {
				headController.updateHeadState(true, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
			}
			return;
		}
		if (!TextUtils.isEmpty(REASON_CONFIG)) {
			reasonLayout.setVisibility(View.VISIBLE);
			reasonText.setText(REASON_CONFIG);
		}
		if (fromName == null) {
			headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
		} else {
			headController.updateHeadState(true, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
		}
	}

	@Override
	protected final void onPreLoad() {
		// Sets up the publisher before loading with the default hint, no reply node or comment
		// ids, and no mention.
		sendReply(RenrenApplication.getApplication().getResources().getString(R.string.publisher_add_comment), 0L, 0L, false);
	}

	// Set as the publisher's second-click listener in createPublisherMode. editable becomes true
	// when the comments request reports error 20001. After that, this shows the hint instead of
	// opening the share publisher.
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (editable) {
				Methods.showToast(hintText, false);
			} else {
				sendComment(RenrenApplication.getApplication().getResources().getString(R.string.user_action_share));
			}
		}
	};

	@Override
	public final void sendComment(String theHintText) {
		// Stored so the success toast in messageHandler's callback can name the action.
		this.replyTarget = theHintText;
		InputPublisherActivity.startShareStatusPublisher(VarComponent.getActivity(), userId, feedId, authorName,
				getExtraInfo(), SEND_COOL_EMOTION, getXiangModel().toJson().toString(), messageHandler);
	}

	@Override
	protected final void sendReply( String hint,  long dNodeId,
			 long commentOrgId,  boolean at ) {
		showWithMode(createPublisherMode(hint, dNodeId, commentOrgId, at));
	}

	@Override
	protected final void initArguments(Bundle data) {
		// A null Bundle leaves every field untouched, including a null mStatusCommentModel.
		if (data != null) {

			// feedId takes the "uid" value and userId takes the "status_id" value. Every later
			// request passes them in that order.
			feedId = data.getLong("uid", 0L);
			userId = data.getLong("status_id", 0L);
			setAuthorName(data.getString("user_name"));
			pendingText = "状态";
			fromType = data.getInt("fromType", -1);
			// The title is read only for share and forward types. For other types it stays null
			// until the status response sets it.
			if (fromType == StatusCommentModel.TYPE_SHARE || fromType == StatusCommentModel.TYPE_FORWARD) {
				title = data.getString("title");
				if (title == null) {
					title = "";
				}
			}

			// A missing content becomes "". When content is present, the extra info is set from
			// title, which may still be null here.
			content = data.getString("content");
			if (content == null) {
				content = "";
			} else {
				setExtraInfo(title);
			}

			data.getLong("lbs_id", 0L);
			data.getString("pid");
			placeName = data.getString("place_name");
			address = data.getString("address");
			data.getLong("longitude", 0L);
			data.getLong("latitude", 0L);
			time = data.getString("time");

			withStatus = data.getInt("with_status", 0);
			fromName = data.getString("from_name");
			bigEmoticon = data.getString("status_cool_emotion");
			forwardBigEmoticon = data.getString("forward_status_cool_emotion");
			setCustomTitle(RenrenApplication.getApplication().getResources().getString(R.string.photo_user_action_comment));
			if ((data.getString("from_name") != null) && (!data.getString("from_name").equals(""))) {
				fromName = data.getString("from_name");
			}

			String userName = data.getString("user_name");
			long uid = data.getLong("uid", 0L);
			long sid = data.getLong("status_id", 0L);

			// Only when no model arrived as transient data: builds one of TYPE_STATUS that carries
			// just the user name, uid and status id.
			if (mStatusCommentModel == null) {
				mStatusCommentModel = new StatusCommentModel(null, userName, 0, false, null, 0L, 0, 0, 0, null, null,
						null, null, null, null, uid, 0L, sid, 0L, 0L, 0L, 1, StatusCommentModel.TYPE_STATUS, 0, null,
						null);
			}
		}
	}

	// feedToken is the comment id the reply targets. An empty reply target is sent as null. A
	// false result from uploadSound shows a failure toast, and nothing is retried.
	private final void publishVoice(MiniPublisherMode mode, long feedToken) {
		String replyTarget = null;
		if (mode.getReplyTarget() != null && !mode.getReplyTarget().equals("")) {
			replyTarget = mode.getReplyTarget();
		}

		boolean success = UploadSoundDataTools.uploadSound(hostActivity, mode.getSoundPicData(), feedId, userId,
				feedToken, replyTarget, false);

		if (!success) {
			Methods.showToast(getResources2().getString(R.string.ChatContentFragment_java_5), false);
		}
	}

	// Posts the text as a status comment through addStatusComment, with owner as the comment id
	// being replied to. The response is handled on the UI thread: error codes -99 and -97 show a
	// connection failure, and a checked response with result 1 shows one message and clears the
	// loading state, while any other result shows a second message. A response that is not a
	// JsonObject is ignored.
	private final void forwardStatus(MiniPublisherMode mode, long owner) {
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(final INetRequest req, final JsonValue json) {
				hostActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						InputPublisherFragment.markGalleryOpened();
						if (json != null && (json instanceof JsonObject)) {
							JsonObject jsonObject = (JsonObject) json;
							int errorCode = (int) jsonObject.getNum("error_code");
							if (errorCode == -99 || errorCode == -97) {
								Methods.showToast(
										getContext().getResources().getString(R.string.net_connect_fails),
										false);
							} else {
								if (Methods.checkResponse(req, jsonObject)) {
									int result = (int) (jsonObject.getNum("result"));
									if (result == 1) {
										Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.CheckInCommentFragment_java_1),
												false);
										setLoadingState(false);
									} else {
										Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.CheckInCommentFragment_java_2),
												false);
									}
								}
							}
						}
					}
				});
			}
		};

		String replyContent = null;
		if (mode.getReplyTarget() != null && !mode.getReplyTarget().equals("")) {
			// The reply target is prepended with no separator. A target "Re A: " with text "hi" is
			// sent as "Re A: hi".
			replyContent = mode.getReplyTarget() + mode.getText();
		} else {
			replyContent = mode.getText();
		}

		ServiceProvider.addStatusComment(userId, feedId, owner, replyContent, response, false,
				Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, false, 0),
				buildCommentParams(replyContent));

	}

	@Override
	protected final MiniPublisherMode createPublisherMode(String hint, final long dNodeId,
			final long commentOrgId,  boolean at) {
		// The first mode argument is the legacy-user-id test on feedId. The other arguments are
		// identical in both branches.
		publisherMode = null;
		if (Methods.isLegacyUserId(feedId)) {
			publisherMode = new MiniPublisherMode(true, 101, false, true, hint, at, -1, -1);
		} else {
			publisherMode = new MiniPublisherMode(false, 101, false, true, hint, at, -1, -1);
		}
		MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
		// The draft key is the two ids concatenated as decimal strings: node 12 with comment 34
		// gives "1234". The save listener below writes under the same key, so reopening with the
		// same ids restores the unsent text.
		String key = String.valueOf(dNodeId) + String.valueOf(commentOrgId);
		String cachedContent = dao.getDraftByKey(hostActivity, key);

		publisherMode.setText(cachedContent);

		publisherMode.setCancelReplyListener(new MiniPublisherMode.onCancelReplyListener() {
			@Override
			public final void onCancelReply() {
				// Cancelling a reply reopens the publisher in its default, non-reply state.
				openPublisher();
			}
		});

		publisherMode.setSaveModeListener(new MiniPublisherMode.onSaveModeListener() {
			@Override
			public final void onSaveMode(String text) {
				MiniPublisherDraftDAO dao = new MiniPublisherDraftDAO();
				String key = String.valueOf(dNodeId) + String.valueOf(commentOrgId);
				dao.insertDraft(getContext(), key, text);

			}
		});

		publisherMode.setSendTextListener(new MiniPublisherMode.onSendTextListener() {
			@Override
			public final void onSendTextWithMode(MiniPublisherMode mode) {

				// Every send with a mode logs the reply statistic before dispatching. Text and
				// cool emotions go to forwardStatus, and voice goes to publishVoice. Each is then
				// followed by openPublisher to reset the input.
				StatisticsManager.logReply(1, 1, String.valueOf(260),
						String.valueOf(getUserId()),
						String.valueOf(getTotalCount()), 
						String.valueOf(commentOrgId));
				
				forwardStatus(mode, commentOrgId);
				openPublisher();
			}

			@Override
			public final void onSendText() {
				// The send variants without a mode only reset the publisher and send nothing.
				openPublisher();
			}
		});

		publisherMode.setSendVoiceListener(new MiniPublisherMode.onSendVoiceListener() {
			@Override
			public final void onSendVoiceWithMode(MiniPublisherMode mode) {

				StatisticsManager.logReply(1, 1, String.valueOf(260),
						String.valueOf(getUserId()), 
						String.valueOf(getTotalCount()), 
						String.valueOf(commentOrgId));
				
				publishVoice(mode, commentOrgId);
				openPublisher();
			}

			@Override
			public final void onSendVoice() {
				openPublisher();
			}
		});

		publisherMode.setSendCoolEmotionListener(new MiniPublisherMode.onSendCoolEmotionListener() {
			@Override
			public final void onSendCoolEmotion(MiniPublisherMode mode) {

				StatisticsManager.logReply(1, 1, String.valueOf(260),
						String.valueOf(getUserId()), 
						String.valueOf(getTotalCount()), 
						String.valueOf(commentOrgId));
				
				forwardStatus(mode, commentOrgId);
				openPublisher();
			}
		});
		publisherMode.setSecondClickListener(retryClickListener);
		// The mode is bound to the current status model before it is returned, to sendReply or to
		// a caller.
		bindCommentModel(publisherMode, mStatusCommentModel);
		return publisherMode;
	}

	@Override
	public final void onRefreshFinished() {

		// On a checked response while the fragment is active, the UI thread clears the list,
		// parses the count and comments, and rebinds the header with fields the status response
		// may have just filled. On failure, -99 and -97 show a network error state, 20001 shows
		// the deleted-content state and sets editable, and other codes only hide the flipper.
		// refreshing is reset as soon as the response arrives, which can be before the UI runnable
		// runs.
		INetResponse commentResponse = new INetResponse() {
			@Override
			public final void onResponse(final INetRequest req, JsonValue response) {

				if (response instanceof JsonObject) {
					final JsonObject json = (JsonObject) response;
					if (isActive() && Methods.checkResponse(req, json)) {
						runOnUiThread2(new Runnable() {
							@Override
							public void run() {
								notifyRefreshComplete();
								clearItems();
								addImageSizeParam(json);
								bindHeader();
								if (listView != null) {
									listView.refreshComplete();
								}
								// Any playing voice comment is stopped when the first page is
								// reloaded.
								if (isFirstPage) {
									stopPlayingSound();
								}

								if (hasFlipperView()) {
									hideFlipperView();
								}
								showItemsReversed(commentItems);
							}
						});
					} else {

						runOnUiThread2(new Runnable() {
							@Override
							public void run() {
								notifyRefreshComplete();
								long error = json.getNum("error_code");
								if (error == -99 || error == -97) {
									clearItems();
									emptyView.showDefaultError();
									listView.refreshError(defaultTitle);
									setFooterVisible(false);
									Methods.showDefaultNetError();
								} else if (error == 20001) {
									clearItems();
									emptyView.showErrorRes(R.drawable.common_ic_heimingdan, R.string.no_content_or_delete);
									editable = true;
									listView.refreshError(RenrenApplication.getApplication().getResources().getString(R.string.BlogCommentFragment_java_4));
									setFooterVisible(false);
								}
								if (hasFlipperView()) {
									hideFlipperView();
								}
								showItemsReversed(commentItems);
							}
						});
					}
				}
				refreshing = false;
			}
		};

		LikeData likeData = null;
		String mLikeId = null;
		if (mStatusCommentModel != null) {
			likeData = mStatusCommentModel.getLikeData();
		}
		mLikeId = likeData != null ? likeData.getLikeId() : null;
		// Without a like id, the status is fetched together with the comments, so its like data
		// can be parsed. Otherwise only the comments are requested.
		if (likeData == null || mLikeId == null) {
			INetResponse statusResponse = new INetResponse() {
				@Override
				public final void onResponse(INetRequest req, JsonValue response) {
					if (response instanceof JsonObject) {

						final JsonObject json = (JsonObject) response;
						if (isActive() && Methods.handleError(json, false)) {

							// The server time becomes a relative string, and bindHeader later
							// shows it when no source text exists.
							time = DateFormat.formatRelativeTime(json.getNum("time"));
							title = json.getString("content");
							long is_auto_add_content = json.getNum("is_auto_add_content");
							// A value of 1 for is_auto_add_content blanks the text, so generated
							// content is not shown as the status title. The origin object gets the
							// same treatment below.
							if ((int) is_auto_add_content == 1) {
								title = "";
							}
							bigEmoticon = json.getString("big_emoticon");
							JsonObject origin = json.getJsonObject("origin");
							// A non-empty origin object marks a forwarded status. Setting fromName
							// here switches bindHeader and getXiangModel to the forwarded
							// layout.
							if (origin != null && origin.size() > 0) {
								fromName = origin.getString("user_name");
								content = origin.getString("content");
								is_auto_add_content = origin.getNum("is_auto_add_content");
								if ((int) is_auto_add_content == 1) {
									content = "";
								}
								originUserId = origin.getNum("user_id");
								runOnUiThread2(new Runnable() {
									// Shown at once on the UI thread, without waiting for the
									// comments response to rebind the header.
									@Override
									public void run() {
										commentCountText.setVisibility(View.VISIBLE);
										headController.updateHeadState(true, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
									}
								});
								forwardBigEmoticon = origin.getString("big_emoticon");
								setExtraInfo(title);
							}
							JsonObject lbs_data = json.getJsonObject("lbs_data");
							if (lbs_data != null && lbs_data.size() > 0) {

								lbs_data.getNum("id");
								lbs_data.getString("pid");
								placeName = lbs_data.getString("pname");
								address = lbs_data.getString("location");
								lbs_data.getNum("longitude");
								lbs_data.getNum("latitude");
								// Later comment requests from onRefreshFinished will pass 0 for
								// withStatus once location data has been seen.
								withStatus = 0;
							}

							// parseLikeData needs like info to exist, so an empty entry is created
							// first.
							if (mStatusCommentModel.getLikeData() == null) {
								mStatusCommentModel.setLikeInfo(null, false, 0, 0L, null, null, null);
							}

							parseLikeData(json, mStatusCommentModel);
						}
					}
				}
			};
			// The status request sits at index 0 and the comment request at index 1 of the batch.
			// The status response only fills fields such as time, title, fromName and placeName;
			// it is the comment response that calls bindHeader to show them.
			INetRequest[] requests = new INetRequest[2];
			// The page size of 20 matches the pageIndex * 20 footer test in addImageSizeParam.
			requests[1] = ServiceProvider.getStatusComments(feedId, userId, pageIndex, 20, withStatus, 0,
					commentResponse, true);
			requests[0] = ServiceProvider.getStatus(feedId, userId, statusResponse, true, true);

			ServiceProvider.runBatch(requests);
		} else {
			ServiceProvider.getStatusComments(feedId, userId, pageIndex, 20, withStatus, 0, commentResponse, false);
		}
		// Set after the requests are issued and cleared by the comments response.
		refreshing = true;
	}

	@Override
	protected final ViewGroup createHeaderView() {
		rootView = (ViewGroup) hostActivity.getLayoutInflater().inflate(R.layout.newsfeed_item, null);
		// Kept invisible here, since bindHeader and the header controller decide what to show.
		rootView.setVisibility(View.INVISIBLE);
		headController = new CommentHeadController(getActivity(), rootView, this);

		getResources2().getColor(R.color.feed_name_text);

		avatarImage = (AutoAttachRecyclingImageView) rootView.findViewById(R.id.image_view_head);
		avatarImage.setVisibility(View.VISIBLE);
		setAuthorClickListener((View) avatarImage);
		if (avatarImage != null
				&& (fromType == StatusCommentModel.TYPE_SHARE || fromType == StatusCommentModel.TYPE_FORWARD)) {
			String headUrl = mStatusCommentModel.imageUrl;
			loadImageWithOptions(avatarImage, headUrl);
		} else {
			loadAvatar(avatarImage);
		}
		titleText11 = (TextView) rootView.findViewById(R.id.text_view_user_name);

		hiddenImage = (ImageView) rootView.findViewById(R.id.image_button_action);
		hiddenImage.setVisibility(View.GONE);
		reasonText = (TextView) rootView.findViewById(R.id.text_view_location);
		reasonLayout = (LinearLayout) rootView.findViewById(R.id.position_layout);
		timeText = (TextView) rootView.findViewById(R.id.text_view_time);
		timeText.setVisibility(View.VISIBLE);
		forwardImage = (ImageView) rootView.findViewById(R.id.origin_icon);

		commentCountText = (TextView) rootView.findViewById(R.id.comment_icon_text);
		commentCountLayout = (LinearLayout) rootView.findViewById(R.id.comment_icon_layout);
		commentCountLayout.setVisibility(View.VISIBLE);

		fromLayout = (LinearLayout) rootView.findViewById(R.id.layout_share_part);
		fromNameView = (TextView) rootView.findViewById(R.id.text_view_owner_name);
		commentContentView = (TextView) rootView.findViewById(R.id.text_view_title);
		coolEmotionLayout = (CoolEmotionLayout) rootView.findViewById(R.id.status_coolemotion);
		defaultTitle = hostActivity.getResources().getString(R.string.network_exception);
		// Needs listView, so the list must already exist when the base class asks for the header.
		emptyView = new EmptyErrorView(hostActivity, rootView, listView, false);
		// The first bind uses only the launch arguments, because the network data arrives later.
		bindHeader();
		return rootView;
	}

	@Override
	protected final int getAdapterType() {
		return 1;
	}

	@Override
	protected final XiangModel getXiangModel() {
		// The origin fields come from the forwarded original only when both fromName and
		// originUserId are set. Otherwise they come from the author, feedId and title. The
		// attachment is chosen only by whether fromName is empty. For example, a non-null fromName
		// with originUserId 0 gives author fields but the forward emoticon.
		String originName;
		long originId;
		String origincontent;
		if (fromName != null && originUserId != 0) {
			originName = fromName;
			originId = originUserId;
			origincontent = content;
		} else {
			originName = authorName;
			originId = feedId;
			origincontent = title;
		}

		String attachmentUrl;
		if (TextUtils.isEmpty(fromName)) {
			attachmentUrl = bigEmoticon;
		} else {
			attachmentUrl = forwardBigEmoticon;
		}

		return new XiangPublishStatusModel(System.currentTimeMillis(), originName, originId, null, origincontent,
				attachmentUrl);
	}

	@Override
	public final void markDetached() {
		// Stops playback before the base class detaches, so audio does not outlive the page.
		stopPlayingSound();
		super.markDetached();
	}

	// Stops the sound player while it is playing, suspended or loading.
	static void stopPlayingSound() {
		SoundPlayer$State state = SoundPlayer.getInstance().getState();
		if (state == SoundPlayer$State.PLAYING
				|| state == SoundPlayer$State.SUSPENDED
				|| state == SoundPlayer$State.LOADING) {
			SoundPlayer.getInstance().stop();
		}
	}

	// Position and text of a link found in a status text.
	class Offset {
		private StatusCommentFragment fragment;
		int start;
		int end;
		String text;
	}

	private Offset parseUrlOffset(String content, int offset) {
		Offset info = null;
		String urlTag = "http://";
		String newUrlTag = "http://rrurl.cn/";
		if (content.contains(urlTag)) {
			int start = content.indexOf(urlTag);

			String link = content.substring(start);
			boolean isNewUrl = link.startsWith(newUrlTag);
			if (isNewUrl) {
				// Guards the substring below: the text must hold the whole prefix plus 6
				// characters.
				if (link.length() >= newUrlTag.length() + 6) {
					String url = link.substring(0, newUrlTag.length() + 6);
					Pattern p = Pattern.compile("http://rrurl.cn/[a-z0-9A-Z]{6}");
					Matcher matcher = p.matcher(url);
					boolean isUrl = matcher.matches();
					if (isUrl) {
						info = new Offset();
						info.start = start + offset;
						info.end = start + url.length() + offset;
						info.text = url;
					}
				}
			} else {
				int end = link.indexOf(" ");
				if (end != -1) {
					String url = link.substring(0, end);

					if (end != -1) {
						info = new Offset();
						info.start = start + offset;
						info.end = start + end + offset;
						info.text = url;
					}
				}
			}
		}
		return info;
	}

	// Reads the comment count, updates the publisher and the header counter, and turns the
	// comment_list array into CommentItems. A count of 0 shows the empty hint, whose icon opens
	// the publisher, and parses no items. The footer shows only when more pages remain. At
	// pageIndex 2, 45 comments show it because 40 < 45, while 40 comments hide it.
	private void addImageSizeParam(JsonObject json) {
		commentCount = (int) json.getNum("count");
		publisher.setCommentCount(commentCount);
		commentCountText.setText(getCountText());
		commentCountLayout.setVisibility(View.VISIBLE);
		if (commentCount == 0) {
			emptyView.showError(R.drawable.common_ic_wupinglun, "还没有评论，赶紧抢沙发吧");
			emptyView.setIconClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPublisher();
				}
			});
		} else {
			emptyView.hide();
			int maxEnd = pageIndex * 20;
			if (maxEnd >= commentCount) {
				setFooterVisible(false);
			} else {
				setFooterVisible(true);
			}
			JsonArray jsonArray = json.getJsonArray("comment_list");
			if (jsonArray != null) {
				int count = jsonArray.size();
				if (count > 0) {
					JsonObject[] items = new JsonObject[count];
					jsonArray.copyInto(items);
					for (int index = 0; index < count; index++) {
						CommentItem item = new CommentItem();
						item.setUserId(items[index].getNum("user_id"));
						item.setCommentId(items[index].getNum("id"));
						item.setUserName(items[index].getString("user_name"));
						item.setContent(items[index].getString("content"));
						item.setCreateTime(items[index].getNum("time"));
						item.setAvatarUrl(items[index].getString("head_url"));

						// Voice fields are set only for a non-empty voice object, so text comments
						// keep the item's defaults.
						JsonObject voice = items[index].getJsonObject("voice");
						if (voice != null && voice.size() > 0) {
							item.setVoiceId(voice.getNum("voice_id"));
							item.setVoiceCount((int) voice.getNum("voice_count"));
							item.setVoiceUrl(voice.getString("voice_url"));
							item.setVoiceLength((int) voice.getNum("voice_length"));
							item.setVoiceSize((int) voice.getNum("voice_size"));
							item.setVoiceRate((int) voice.getNum("voice_rate"));
						}
						StringBuffer sb = new StringBuffer();
						// The summary is HTML-style markup: the user name in blue followed by a
						// space, then the content in black.
						sb.append("<font color=\"#388FC3\">").append(item.getUserName()).append("</font> ");
						sb.append("<font color=\'black\'>").append(item.getContent()).append("</font>");
						item.setSummary(sb.toString());
						addItem(item);
					}
				}
				// Runs only when the array exists. Both branches of the comments response call
				// showItemsReversed again after this.
				showItemsReversed(commentItems);
			}
		}
	}
}
