/*
 * Shows the comment page for one check-in: a header describing the check-in, a paged list of
 * replies and a mini publisher for writing new ones. start() packs a model into a Bundle and a
 * model map, and initArguments copies them into fields. createHeaderView then inflates the header
 * and calls bindHeader. onRefreshFinished requests a page of comments, copies the "pci" object
 * into content, time, poiName and pid, queues a rebind of the header through handler4, and fills
 * the list through addImageSizeParam. Replies flow from the listeners set in createPublisherMode
 * into sendReply, which posts through ServiceProvider.addCheckinComment and reports the result as
 * a toast on the UI thread.
 */
package com.meltavex.concept.android.lbs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.comment.BaseCommentFragment;
import com.meltavex.concept.android.comment.CheckInCommentModel;
import com.meltavex.concept.android.comment.CommentHeadController;
import com.meltavex.concept.android.comment.CommentInterface;
import com.meltavex.concept.android.comment.CommentItem;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

@FlipperHeadMenu(ids = { R.string.menu_return_top, R.string.menu_refresh }, titles = { "onHeadMenuClick3",
		"onHeadMenuClick4" })
@BackTop(value = "backTop")
public class CheckInCommentFragment extends BaseCommentFragment implements
		CommentInterface, MenuEvent.ExitCallback,
		MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {
	private TextView titleView;
	private ImageView badgeView;
	private LinearLayout poiLayout;
	// Check-in status text. An argument lookup can set it to null, which bindHeader treats like
	// empty by hiding contentView4.
	String content = "";
	// Place name. When non-empty, bindHeader reveals the place row; no shown code hides that row
	// again.
	String poiName = "";
	String pid;
	// Check-in time passed to DateFormat.formatRelativeTime; 0 means no time is known.
	long time = 0;
	// Set when the arguments carry no pid and passed to getCheckinComments; onRefreshFinished
	// clears it after the first successful load, so only earlier requests send it as true.
	boolean pidMissing = false;
	private ViewGroup rootView;
	LinearLayout commentLayout;
	EmptyErrorView emptyView;
	private ImageView statusIcon;
	private TextView timeView;
	private TextView contentView4;
	private AutoAttachRecyclingImageView headImageView;
	TextView countView;
	private TextView poiNameView;
	private int fromType;
	private int extraType;
	// Reply id used by handler4's photo comment; no shown code assigns it, so it stays 0.
	private long pendingId = 0;
	// Arrives through the models map built in start(). If it is still null when initArguments
	// runs, a default model is built there from feedId, userId and authorName.
	@ProguardKeep
	private CheckInCommentModel checkInCommentModel;
	// Set in createHeaderView from common_no_content and shown by listView.refreshError when a
	// load fails with code -99 or -97.
	public String errorMessage;

	// Handler built with no Looper, so it binds to the thread that creates the fragment. What 0
	// posts msg.obj as a comment; what 1 rebinds the header. Messages are queued, so their work
	// runs after the current UI task ends.
	Handler handler4 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String photoStr = (String) msg.obj;
				// Sends the string from msg.obj as both the comment text and the input to
				// buildCommentParams, with pendingId as the reply id.
				ServiceProvider.addCheckinComment(CheckInCommentFragment.this.getUserId(), CheckInCommentFragment.this.getFeedId(), CheckInCommentFragment.this.pendingId, photoStr, new INetResponse(){

					public final void onResponse(com.meltavex.concept.net.INetRequest paramINetRequest, final com.meltavex.concept.utils.json.JsonValue paramJsonValue)
					{
						// The UI work is moved onto the activity's UI thread before any view or
						// toast is touched.
						CheckInCommentFragment.this.hostActivity.runOnUiThread(new Runnable(){

							public final void run()
							{
								if(CheckInCommentFragment.this.hasFlipperView()){
									CheckInCommentFragment.this.showFlipperView();
								}

								// A null or non-object response gives the failure toast. An object
								// that fails checkResponse gives no toast and leaves the loading
								// state as it was.
								if(paramJsonValue != null && (paramJsonValue instanceof JsonObject)){
									JsonObject jsonObj = (JsonObject)paramJsonValue;
									if(Methods.checkResponse(paramINetRequest, jsonObj)){
										// Only result 1 counts as success; any other value, for
										// example 0, shows the failure toast and skips
										// markPhotoOpened.
										int result = (int) jsonObj.getNum("result");
										String msg = result == 1? RenrenApplication.getApplication().getResources().getString(R.string.aipm_text_publish_succeed):RenrenApplication.getApplication().getResources().getString(R.string.aipm_text_publish_failed);
										
										Methods.showToast(msg, false);
										
										if(result == 1){
											InputPublisherFragment.markPhotoOpened();
										}
										
										CheckInCommentFragment.this.setLoadingState(false);
									}
								}else{
									Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.aipm_text_publish_failed), true);
								}
							}
						});
					}
				},false, buildCommentParams(photoStr));
				break;
			case 1:
				bindHeader();//LBS评论下的内容
				break;
			}

		}
	};

	// Copies content, poiName, time and the model's styled text into the header views. It needs
	// createHeaderView to have looked up contentView4, timeView and rootView first. It runs once
	// from there and again on each handler4 what-1 message after a load.
	final void bindHeader(){//LBS评论下的内容
		if (!TextUtils.isEmpty(content)) {
            contentView4.setVisibility(View.VISIBLE);
            // parseText turns links and emotions in the raw text into spans; the custom movement
            // method makes those spans clickable, and a long press opens a menu holding the raw
            // content.
            SpannableStringBuilder spannableStringBuilder = LinkAndEmotionParserUtil.getInstance().parseText(hostActivity,
                    content);
            contentView4
                    .setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            contentView4.setMovementMethod(CustomLinkMovementMethod.getInstance());
            // 文本长按监听
            contentView4.setOnLongClickListener(new LongClickMenuListener(hostActivity, content));


		} else {
			contentView4.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(poiName)) {
			// The place views are looked up again on each call rather than cached from
			// createHeaderView.
			poiLayout = (LinearLayout) rootView
					.findViewById(R.id.comment_checkin_infoinclude);
			poiLayout.setVisibility(View.VISIBLE);
			poiNameView = (TextView) rootView
					.findViewById(R.id.comment_checkin_poiname);
			poiNameView.setText(poiName);
			
			
			
			
		}
		// Styled content takes priority. When the model has it, bindSpannableText fills timeView
		// and statusIcon from it, and LinkMovementMethod makes its spans clickable. Only without
		// it does the plain relative time from the time field show.
		if(checkInCommentModel != null && checkInCommentModel.styledContent != null){
			bindSpannableText(checkInCommentModel.styledContent, checkInCommentModel.createTime, statusIcon, timeView);
			timeView.setMovementMethod(LinkMovementMethod.getInstance());
		}else if (time != 0) {
			timeView.setText(DateFormat.formatRelativeTime(time));
		}
		// The header state is always updated as having no picture.
		headController.updateHeadState(false, NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT);
	}

	// Each model value goes under a key that initArguments reads back into a differently named
	// field. latitude under "ownerId" becomes feedId, longitude under "sourceId" becomes userId,
	// placeName under "content" becomes content, content3 under "poiName" becomes poiName, and
	// ownerType under "feedType" becomes totalCount.
	public static void start(Activity activity, CheckInCommentModel model) {
		Bundle params = new Bundle();//bundle提供参数
		params.putLong("ownerId", model.latitude);
		params.putLong("sourceId", model.longitude);
		params.putString("content", model.placeName);
		params.putString("userName", model.authorName);
		params.putString("poiName", model.content3);
		params.putString("pid", model.poiId);
		params.putInt("fromType", model.status3);
		params.putInt("feedType", model.ownerType);
		HashMap models = new HashMap();
		// The model itself goes in the map under the same name as the checkInCommentModel field.
		models.put("checkInCommentModel", model);
		
		
		// Navigation happens only from a BaseActivity; any other activity makes this call do
		// nothing.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).navigateTo(
					CheckInCommentFragment.class, params, models);
		}
	}

	// Posts the publisher's text as a check-in comment. Unlike handler4, this listener clears the
	// loading state before it looks at the response, so any reply, even an unreadable one, ends
	// the loading state.
	private void sendReply(MiniPublisherMode mode,long replyId) {
		INetResponse listener = new INetResponse(){

			public final void onResponse(com.meltavex.concept.net.INetRequest paramINetRequest, final com.meltavex.concept.utils.json.JsonValue paramJsonValue)
			{
				CheckInCommentFragment.this.hostActivity.runOnUiThread(new Runnable(){

					public final void run()
					{
						CheckInCommentFragment.this.setLoadingState(false);
						if(CheckInCommentFragment.this.hasFlipperView()){
							CheckInCommentFragment.this.showFlipperView();
						}

						if(paramJsonValue != null && (paramJsonValue instanceof JsonObject)){
							JsonObject jsonObj = (JsonObject)paramJsonValue;
							if(Methods.checkResponse(paramINetRequest, jsonObj)){
								int result = (int) jsonObj.getNum("result");
								String msg = result == 1? RenrenApplication.getApplication().getResources().getString(R.string.aipm_text_publish_succeed):RenrenApplication.getApplication().getResources().getString(R.string.aipm_text_publish_failed);
								
								Methods.showToast(msg, false);
							}
						}else{
							Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.aipm_text_publish_failed), true);
						}
					}
				});
			}
		};

		String replyStr;
		// A non-empty reply target is joined to the text with no separator: target "abc" and text
		// "hi" give "abchi".
		if ((mode.getReplyTarget() != null)
				&& (!mode.getReplyTarget().equals(""))) {
			replyStr = mode.getReplyTarget()
					+ mode.getText();
		} else {
			replyStr = mode.getText();
		}

		// The callers in createPublisherMode pass their replyToType value in as replyId.
		ServiceProvider.addCheckinComment(this.userId, this.feedId, replyId,
				replyStr,  listener, false, this.buildCommentParams(replyStr));
	}

	// Fills the list from one comment-page response. "count" is the total number of comments, and
	// it also updates the publisher and the count label. A total of 0 shows the empty view, whose
	// icon opens the publisher.
	private void addImageSizeParam(JsonObject jsonObj) {
		commentLayout.setVisibility(View.VISIBLE);
		commentCount = (int) jsonObj.getNum("count");
		publisher.setCommentCount(commentCount);
		countView.setText(getCountText());
		if (commentCount == 0) {
			emptyView.showError(R.drawable.common_ic_wupinglun,"还没有评论，赶紧抢沙发吧");
			emptyView.setIconClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPublisher();
				}
			});
		} else {
			emptyView.hide();
			// Pages hold 20 items, the size requested in onRefreshFinished. With a total of 45,
			// pageIndex 1 gives 20 < 45 and shows the footer; pageIndex 3 gives 60 >= 45 and hides
			// it.
			if (pageIndex * 20 >= commentCount) {
				setFooterVisible(false);
			} else {
				setFooterVisible(true);
			}
			JsonArray jsonArr = jsonObj.getJsonArray("reply_list");
			if (jsonArr != null) {
				CommentItem checkInItem = null;
				int count = jsonArr.size();
				if (count > 0) {
					// The entries are copied into an array so each reply can be read by index.
					JsonObject contents[] = new JsonObject[count];
					jsonArr.copyInto(contents);
					for (int i = 0; i < count; ++i) {
						checkInItem = new CommentItem();
						checkInItem.setUserId(contents[i].getNum("user_id"));
						checkInItem.setCommentId(contents[i].getNum("id"));
						checkInItem.setUserName(contents[i].getString("user_name"));
						checkInItem.setContent(contents[i].getString("content"));
						checkInItem.setCreateTime(contents[i].getNum("time"));
						checkInItem.setAvatarUrl(contents[i].getString("head_url"));
						// Builds an HTML summary with the name in blue and the text in black. User
						// name "u" with text "hi" gives <font color="#388FC3">u</font> <font
						// color='black'>hi</font>.
						StringBuffer summary = new StringBuffer();
						summary.append("<font color=\"#388FC3\">")
								.append(checkInItem.getUserName()).append("</font> ");
						summary.append("<font color='black'>")
								.append(checkInItem.getContent()).append("</font>");
						checkInItem.setSummary(summary.toString());
						addItem(checkInItem);
					}
				}
				// When reply_list is present, onRefreshFinished calls showItemsReversed again
				// right after this method returns.
				showItemsReversed(commentItems);
			}
		}
	}

	
	@Override
	public final void onPause()
	  {
	    super.onPause();
	  }
	
	
	
	// The first comment load starts here, when the fragment's animation begins, after the flipper
	// view is shown.
	@Override
	public final void onAnimationStart(Animation animation){
		super.onAnimationStart(animation);
		if(hasFlipperView()){
			showFlipperView();
		}
		onRefreshFinished();
	}

	// Only opens the publisher with a mode built for this reply target; posting happens later in
	// the mode's send listeners.
	@Override
	protected final void sendReply(String content, long replyToId,
			long replyToType, boolean replyTypeEntity) {
		MiniPublisherMode miniPublisherMode = createPublisherMode(content,
				replyToId, replyToType, replyTypeEntity);

		showWithMode(miniPublisherMode);
	}

	// Reads the keys written by start(). With null args, every field keeps its default and no
	// default model is built.
	@Override
	protected final void initArguments(Bundle args) {

		if (args != null) {
			feedId = args.getLong("ownerId", 0L);
			userId = args.getLong("sourceId", 0L);
			setAuthorName(args.getString("userName"));
			totalCount = args.getInt("feedType");
			content = args.getString("content");
			poiName = args.getString("poiName");
			pid = args.getString("pid");
			// Without a "time" entry this stays 0, and bindHeader then leaves the time text as
			// it is.
			time = args.getLong("time", 0L);
			fromType = args.getInt("fromType");
			
			
			// pendingText is read before the default model below, which takes it as one of its
			// arguments.
			pendingText = RenrenApplication.getApplication().getResources().getString(R.string.common_publisher_pending);
			
			
			// A null or empty pid both set pidMissing.
			if(TextUtils.isEmpty(pid)){
				pidMissing = true;
			}
			
			String titleStr = RenrenApplication.getApplication().getResources().getString(R.string.pc_detail_title_checkin);
					
			setCustomTitle(titleStr);
			
			// The default model is built only when nothing set one earlier, so a model passed
			// through start() is kept.
			if(checkInCommentModel == null){
				checkInCommentModel = new CheckInCommentModel(null, authorName, 0, false, null, 0, 0, 0, 0, "", pendingText, null, "", 0, 0, feedId, userId, CheckInCommentModel.FROM_TYPE_DEFAULT, 0);
			}
			
			
		}
	}
	
	
	

	// Builds the mini publisher for one reply target and restores any saved draft into it. The
	// draft key is replyToId and replyToType joined as decimal text, so id 12 with type 3 gives
	// "123".
	@Override
	protected final MiniPublisherMode createPublisherMode(String defaultText,
			final long replyToId, final long replyToType, boolean replyTypeEntity) {
		MiniPublisherMode miniPublisherMode = new MiniPublisherMode(true,
				101, false, true,
				defaultText, replyTypeEntity, commentCount, dataMode);
		// 草稿箱类对象
		MiniPublisherDraftDAO miniPublisherDraftDAO = new MiniPublisherDraftDAO();
		String key = String.valueOf(replyToId) + String.valueOf(replyToType); // 作key
		String dataDraftStr = miniPublisherDraftDAO.getDraftByKey(
				this.hostActivity, key);//从草稿箱中取出数据
		miniPublisherMode.disableCoolAllowed(false);

		miniPublisherMode.setText(dataDraftStr);//设置草稿箱中的数据

		miniPublisherMode
				.setCancelReplyListener(new MiniPublisherMode.onCancelReplyListener() {
					public final void onCancelReply() {
						openPublisher();
					}
				});
		// Saving uses the same key, so reopening the publisher for the same target restores the
		// saved text.
		miniPublisherMode
				.setSaveModeListener(new MiniPublisherMode.onSaveModeListener() {
					public final void onSaveMode(String savedText) {
						MiniPublisherDraftDAO miniPublisherDraftDAO = new MiniPublisherDraftDAO();//草稿箱数据类
						String key = String.valueOf(replyToId)
								+ String.valueOf(replyToType);
						miniPublisherDraftDAO.insertDraft(
								getContext(), key, savedText);//将当前编辑的数据存到草稿箱中
					}
				});
		// A send logs the reply, posts it through sendReply with replyToType as the reply id, then
		// calls openPublisher. onSendText only calls openPublisher.
		miniPublisherMode.setSendTextListener(new MiniPublisherMode.onSendTextListener() {
							public final void onSendTextWithMode(final MiniPublisherMode mode) {
									StatisticsManager.logReply(1, 1, String.valueOf(260), String.valueOf(getUserId()), String.valueOf(getTotalCount()), String.valueOf(replyToType));
									sendReply(mode,replyToType);
									openPublisher();
							}

							public final void onSendText() {
								openPublisher();
							}
						});
		// A cool emotion is logged and posted the same way as text.
		miniPublisherMode
				.setSendCoolEmotionListener(new MiniPublisherMode.onSendCoolEmotionListener() {
					public final void onSendCoolEmotion(final MiniPublisherMode mode) {
						StatisticsManager.logReply(1, 1, String.valueOf(260), String.valueOf(getUserId()), String.valueOf(getTotalCount()), String.valueOf(replyToType));
						sendReply(mode,replyToType);
						openPublisher();
					}
				});

		// Attaches the check-in model to the mode before it is returned.
		this.bindCommentModel(miniPublisherMode, checkInCommentModel);

		return miniPublisherMode;
	}

	// Opens the publisher with a preset text and reply id and type 0, so the draft key here is
	// "00".
	@Override
	protected final void onPreLoad() {
		sendReply(this.getResources2().getString(R.string.CheckInCommentFragment_java_3),0L, 0L, false);
	}

	// Requests the comment page for pageIndex with 20 items per page. refreshing is set just after
	// the request is issued and cleared in both UI branches of the response.
	@Override
	public final void onRefreshFinished() {
		INetResponse listener = new INetResponse() {
			public final void onResponse(final INetRequest request, final JsonValue response2) {
				if (!(response2 instanceof JsonObject)) {
					return;
				}

				final JsonObject jsonObj = (JsonObject) response2;
				// The success branch needs the fragment to be active and the response to pass
				// checkResponse; everything else goes to the error branch.
				if (isActive()
						&& Methods.checkResponse(request, jsonObj)) {
					runOnUiThread2(new Runnable() {
						public final void run() {
							notifyRefreshComplete();
							// The header fields are overwritten only when the response carries a
							// "pci" object; otherwise the header keeps its old values.
							JsonObject pciJson = jsonObj.getJsonObject("pci");
							if (pciJson != null) {
								content = pciJson.getString("status");
								time = pciJson.getNum("time");
								poiName = pciJson.getString("poi_name");
								pid = pciJson.getString("pid");
								// The message is queued, so bindHeader runs only after this
								// whole Runnable finishes, after addImageSizeParam and
								// onLoadFinished have run.
								Message message = handler4
										.obtainMessage();
								message.what = 1;//bindHeader()
								message.sendToTarget();
							}
							emptyView.hide();
							// The list is cleared before addImageSizeParam adds items, so each
							// load replaces the shown page rather than appending to it.
							clearItems();
							addImageSizeParam(jsonObj);//评论的处理方式
							pidMissing = false;
							if (hasFlipperView())
								hideFlipperView();
							showItemsReversed(commentItems);
							listView.refreshComplete();
							refreshing = false;
						}
					});
				} else {
					runOnUiThread2(new Runnable() {
						public final void run() {
							notifyRefreshComplete();
							// Codes -99 and -97 show the default error with errorMessage, and
							// 20001 shows the server-busy state. Any other code leaves the list as
							// it is and only hides the flipper and clears refreshing.
							long l = jsonObj.getNum("error_code");
							if (l == -99 || l == -97) {
								clearItems();
								emptyView.showDefaultError();
								listView.refreshError(errorMessage);
								setFooterVisible(false);
							} else if(l == 20001){
								clearItems();
								emptyView.showErrorRes(R.drawable.common_icon_net, R.string.bind_email_down_activity_server_is_busy);
								listView.refreshError(RenrenApplication.getApplication().getResources().getString(R.string.common_request_failed));
								setFooterVisible(false);
							}
							if (hasFlipperView())
								hideFlipperView();
							refreshing = false;
						}
					});
				}
			}
		};
		// The 20 here must match the 20 in addImageSizeParam's footer check.
		ServiceProvider.getCheckinComments(
				this.userId, this.feedId, this.pageIndex, 20, listener, this.pidMissing, 0,false);
		this.refreshing = true;
	}

	// Inflates the check-in header, looks up and caches its views, sets up the avatar and title,
	// and binds the current field values.
	@Override
	protected final ViewGroup createHeaderView() {
		//评论头
		rootView = (ViewGroup) hostActivity.getLayoutInflater().inflate(R.layout.comment_head_checkin, null);
		
		// The header stays invisible here. bindHeader and the later load fill it in.
		rootView.setVisibility(View.INVISIBLE);
		headController = new CommentHeadController(getContext(),
				rootView, this);
		((LinearLayout) rootView.findViewById(R.id.statuscontainer))
				.setVisibility(View.GONE);
		headImageView = (AutoAttachRecyclingImageView) rootView
				.findViewById(R.id.checkin_imageviewheadICON);
		headImageView.setVisibility(View.VISIBLE);
		setAuthorClickListener(headImageView);

		// Only a fromType other than FROM_TYPE_SECONDARY and FROM_TYPE_DEFAULT loads the picture
		// from the model's content; those two use loadAvatar.
		if (headImageView != null
				&& fromType != CheckInCommentModel.FROM_TYPE_SECONDARY && fromType != CheckInCommentModel.FROM_TYPE_DEFAULT) {
			loadImageWithOptions(headImageView, checkInCommentModel.content);
		} else {
			loadAvatar(headImageView);
		}

		titleView = (TextView) rootView
				.findViewById(R.id.checkin_textviewtitle);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(authorName);
		titleView.setVisibility(View.VISIBLE);
		setAuthorClickListener(titleView);
		// The subtitle is a fixed string resource, the same for every check-in.
		Object subTitleView = (TextView) rootView
				.findViewById(R.id.checkin_textviewsubtitle);
		((TextView) subTitleView).setText(R.string.comment_checkin_subtitle);
		((TextView) subTitleView).setVisibility(View.VISIBLE);
		badgeView = (ImageView) rootView.findViewById(R.id.checkin_imageviewID);
		badgeView.setVisibility(View.GONE);
		contentView4 = (TextView) rootView
				.findViewById(R.id.comment_checkin_content);
		countView = (TextView) rootView
				.findViewById(R.id.comment_checkin_text);
		timeView = (TextView) rootView
				.findViewById(R.id.checkin_textviewcontent);
		timeView.setVisibility(View.VISIBLE);
		statusIcon = (ImageView) rootView
				.findViewById(R.id.checkin_imageviewMOOD);
		// The comment area starts visible, and addImageSizeParam sets it visible again on each
		// load.
		commentLayout = (LinearLayout) rootView
				.findViewById(R.id.comment_checkin_linearlayout);
		commentLayout.setVisibility(View.VISIBLE);
		errorMessage = hostActivity.getResources().getString(
				R.string.common_no_content);
		// The empty view works against both the header and listView, so listView must already
		// exist when the header is created.
		emptyView = new EmptyErrorView(hostActivity, rootView,
				listView, false);

		
		contentView4.setOnCreateContextMenuListener(this);//文本长按监听
		
		
		

		// This must come after every view lookup above, because bindHeader dereferences
		// contentView4, timeView and rootView.
		bindHeader();//LBS评论下的内容
		return rootView;
		
	}
	
	
	@Override
	protected final int getAdapterType() {
		// The adapter type is the fixed value 0 for every instance.
		return 0;
	}

	@Override
	protected final XiangModel getXiangModel() {
		// No XiangModel is attached to a check-in comment page, so callers always get null.
		return null;
	}
}
