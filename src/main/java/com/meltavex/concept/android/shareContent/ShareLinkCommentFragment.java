/*
 * Shows a shared link with its comment list below it. Callers enter through startShareLink, which
 * packs the fields of a ShareLinkCommentModel into a Bundle and passes the model itself in a
 * parameter map. initArguments reads that Bundle into fields inherited from ShareCommentFragment.
 * createHeaderView inflates the header and, when fromMessage is false, fills it from mLinkModel
 * straight away. When fromMessage is true, onAnimationStart batches the comment load with a
 * share-detail request, and the response fills the link fields and calls bindHeader on the UI
 * thread. Publishing goes through handler12, which sends the share and, on success, raises the
 * share count.
 */
package com.meltavex.concept.android.shareContent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.meltavex.concept.android.comment.CommentHeadController;
import com.meltavex.concept.android.comment.ShareCommentFragment;
import com.meltavex.concept.android.comment.ShareLinkCommentModel;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler.PictureType;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareLinkModel;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.concept.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.concept.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.SplitLinearLayout;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

@BackTop(value = "backTop")
@FlipperHeadMenu(ids = { R.string.head_menu_exit, R.string.head_menu_refresh,
		R.string.head_menu_reply }, titles = { "onHeadMenuClick2",
		"onHeadMenuClick3", "onHeadMenuClick4" })
public class ShareLinkCommentFragment extends ShareCommentFragment implements
		ExitCallback, RefreshCallback, ReturnTopCallback {

	// Both start as empty strings, so bindHeader falls back to the no-comment hint and hides the
	// photo until a share-detail response sets them.
	String forwardComment = "";
	String photoUrl = "";
	// Both come from the Bundle's "title" and "content" keys. A share-detail response always
	// overwrites linkTitle, but fills linkContent only when it is still null or empty.
	String linkTitle;
	String linkContent;

	// The parameter map in startShareLink keys the model under this field's own name. When the
	// field is still null, initArguments builds a model.
	@ProguardKeep
	ShareLinkCommentModel mLinkModel;

	/**
	 * 打开分享链接Fragment入口方法
	 */
	public static void startShareLink(Activity activity,
			ShareLinkCommentModel model) {
		// Each key written here is read back by initArguments. For example, model.flagged becomes
		// fromMessage and model.flags becomes totalCount through the "feedType" key.
		Bundle bundle = new Bundle();
		bundle.putLong("uid", model.getViewCount());
		bundle.putLong("sourceId", model.getLikeCount());
		bundle.putString("title", model.getUrl());
		bundle.putString("user_name", model.authorName);
		bundle.putBoolean("from_message", model.flagged);
		bundle.putString("content", model.getThumbnailUrl());
		bundle.putString("share_url", model.getTitle());
		bundle.putInt("type", model.getLinkKind());
		bundle.putInt("feedType", model.flags);

		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("mLinkModel", model);

		// An activity that is not a BaseActivity is ignored, so nothing opens.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).navigateTo(ShareLinkCommentFragment.class,
					bundle, parameters);
		}
	}

	/**
	 * 根据单独的参数打开分享链接Fragment
	 */
	private static void startShareLinkFromParams(Activity activity,
			String userName, long uid, long sourceId, String title,
			String time, String content, String shareUrl, int type) {
		// This Bundle has no "from_message" key, so initArguments defaults fromMessage to true and
		// the page fetches its details over the network. With no "feedType" key, totalCount reads
		// as 0, and the null parameter map leaves mLinkModel to the null check in initArguments.
		Bundle bundle = new Bundle();
		bundle.putLong("uid", uid);
		bundle.putLong("sourceId", sourceId);
		bundle.putString("title", title);
		bundle.putString("user_name", userName);
		bundle.putString("time", time);
		bundle.putString("content", content);
		bundle.putString("share_url", shareUrl);
		bundle.putInt("type", type);

		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).navigateTo(ShareLinkCommentFragment.class,
					bundle, null);
		}

	}

	@Override
	protected final void initArguments(Bundle bundle) {
		// A null Bundle leaves every field at its default, including fromMessage false and handler
		// unassigned.
		if (bundle != null) {
			setAuthorName(bundle.getString("user_name"));
			ownerId = bundle.getLong("uid", 0L);
			// As on the other share pages, feedId carries the sharer's uid for the name card.
			feedId = ownerId;
			// userId comes from "sourceId" and ownerId from "uid". Both go to
			// ServiceProvider.getShare in the order (userId, ownerId).
			userId = bundle.getLong("sourceId", 0L);
			setExtraInfo(bundle.getString("time"));
			shareSource = bundle.getString("share_url");
			totalCount = bundle.getInt("feedType");

			// Publish messages posted to handler are handled by handler12, which only acts
			// on what == 0.
			handler = handler12;

			linkTitle = bundle.getString("title");
			linkContent = bundle.getString("content");
			shareType = bundle.getInt("type", 0);

			setCustomTitle(RenrenApplication.getApplication().getResources()
					.getString(R.string.share_comment_title));
			replyTarget = (RenrenApplication.getApplication().getResources()
					.getString(R.string.share_publish_send_title));

			// The default is true, so a Bundle without the key is treated as coming from a
			// message.
			fromMessage = bundle.getBoolean("from_message", true);

			// A model is built here only when none was supplied. It carries the author name, title
			// text, ownerId and userId, so bindHeader and bindCommentModel have a non-null model
			// to read.
			if (mLinkModel == null) {
				mLinkModel = new ShareLinkCommentModel(null, getAuthorName(), 0,
						false, null, 0L, 0, 0, 0, null, null, getTitleText(), null,
						null, ownerId, userId, null, 0, true, 0);
			}
		}
	}

	@Override
	protected final void showCommentCount() {
		// Runs after counts are known. It re-shows the container and writes getCountText into
		// infoView, which createHeaderView has already looked up.
		commentContainer.setVisibility(View.VISIBLE);
		infoView.setText(getCountText());
	}

	@Override
	public final MiniPublisherMode createPublisherMode(String limit,
			long sourceId, long ownerId, boolean reset) {

		// The result is kept in publisherMode because handler12 later reads and updates its index
		// as the share count. The second-click listener routes to clickListener.
		publisherMode = super.createPublisherMode(limit, sourceId, ownerId,
				reset);

		bindCommentModel(publisherMode, mLinkModel);
		publisherMode.setSecondClickListener(clickListener);
		return publisherMode;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
	}

	// These view references are assigned only in createHeaderView. bindHeader dereferences them,
	// so it must not run before the header is created.
	private TextView titleView;
	private ImageView urlIcon;
	private TextView urlView;
	private TextView infoView;
	private TextView commentView;
	private TextView quoteView;

	private AutoAttachRecyclingImageView headImage;
	private AutoAttachRecyclingImageView photoView;
	private TextView contentView11;
	private SplitLinearLayout linkContainer;
	private String displayUrl;

	@Override
	protected final boolean isSoundEnabled() {
		return false;
	}

	@Override
	protected final int getSourceType2() {
		return -1;
	}

	/**
	 * 创建分享链接详细数据的界面
	 */
	@Override
	protected final ViewGroup createHeaderView() {
		// Relies on initArguments having set fromMessage and mLinkModel, since both are read here.
		ViewGroup headerView = (ViewGroup) hostActivity.getLayoutInflater()
				.inflate(R.layout.share_link_comment_fragment, null);
		headerView.setVisibility(View.INVISIBLE);
		headController = new CommentHeadController(getContext(), headerView,
				this);

		headImage = (AutoAttachRecyclingImageView) headerView
				.findViewById(R.id.link_comment_fragment_head_image);
		headImage.setVisibility(View.VISIBLE);
		setAuthorClickListener((View) headImage);

		// For a page not opened from a message, the head image loads from mLinkModel.content;
		// otherwise the avatar loader is used.
		if (fromMessage == false && headImage != null) {
			loadImageWithOptions(headImage, mLinkModel.content);
		} else {
			loadAvatar(headImage);
		}

		titleView = (TextView) headerView
				.findViewById(R.id.link_comment_fragment_share_title);
		if (getAuthorName() != null) {
			titleView.setText(getAuthorName());
			setAuthorClickListener(titleView);
		}
		titleView.setVisibility(View.VISIBLE);

		infoView = (TextView) headerView
				.findViewById(R.id.link_comment_fragment_info);

		commentView = (TextView) headerView
				.findViewById(R.id.link_comment_fragment_comment);

		urlView = (TextView) headerView
				.findViewById(R.id.link_comment_fragment_share_url);
		urlView.setVisibility(View.VISIBLE);

		urlIcon = (ImageView) headerView
				.findViewById(R.id.link_comment_fragment_icon);

		commentContainer = (LinearLayout) headerView
				.findViewById(R.id.link_comment_fragment_comment_container);

		commentContainer.setVisibility(View.VISIBLE);

		linkContainer = (SplitLinearLayout) headerView
				.findViewById(R.id.split_linear_layout);
		photoView = (AutoAttachRecyclingImageView) headerView
				.findViewById(R.id.link_comment_fragment_photo);
		contentView11 = (TextView) headerView
				.findViewById(R.id.link_comment_fragment_share_content1);

		quoteView = (TextView) headerView
				.findViewById(R.id.link_comment_fragment_share_quote);

		// Message mode skips binding here because its text only arrives with the share-detail
		// response in onAnimationStart.
		if (fromMessage == false) {
			bindHeader();
		}

		// The empty/error view is attached to both the header and the list view.
		emptyErrorView = new EmptyErrorView(hostActivity, headerView,
				listView, false);

		return headerView;
	}

	@Override
	protected final int getAdapterType() {
		return 0;
	}

	// Starts the data work once the entry animation begins. Outside message mode there is nothing
	// to fetch, so the refresh is simply ended.
	@Override
	public final void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		if (!dataLoaded) {
			showFlipperView();
		}

		if (fromMessage == false) {
			onRefreshFinished();
		} else {
			// Slot 0 holds the comment request and slot 1 the share-detail request. runBatch sends
			// both together, and each run overwrites the previous ones.
			requests[0] = loadComments();
			requests[1] = ServiceProvider.getShare(userId, ownerId,
					shareType, 1, -1, -1, -1,
					new INetResponse() {
						public final void onResponse(
								final INetRequest request,
								final JsonValue response) {
							if (response instanceof JsonObject) {
								// The response is handled on the main thread because bindHeader
								// updates views.
								runOnUiThread2(new Runnable() {
									@Override
									public void run() {
										JsonObject result = (JsonObject) response;
										if (Methods.checkResponse(request,
												result)) {

											linkTitle = result
													.getString("title");
											forwardComment = result
													.getString("forward_comment");
											photoUrl = result
													.getString("photo");
											// A time already supplied through the Bundle's "time"
											// key is kept. Only an empty one is replaced by the
											// formatted relative time from the response.
											if (getExtraInfo() == null
													|| getExtraInfo().equals(
															"")) {
												setExtraInfo(DateFormat
														.formatRelativeTime(result
																.getLong("time")));
											}
											if (linkContent == null
													|| linkContent
															.equals("")) {
												linkContent = result
														.getString("description");
											}
											if (getSourceType() == null
													|| getSourceType().equals(
															"")) {
												setShareSource(result.getString("url"));
											}

											// Only response types 6 and 21 change the source type,
											// to 107 and 2005 respectively. Any other type leaves
											// it as it was.
											if (result.getLong("type") == 6) {
												setSourceType(107);
											} else if (result.getLong("type") == 21) {
												setSourceType(2005);
											}

											// Like data is parsed into mLinkModel before
											// bindHeader, so the redraw sees the updated model.
											parseLikeData(
													result,
													mLinkModel);
											bindHeader();
										}
									}
								});
							}
						}
					}, true, true);
			ServiceProvider.runBatch(requests);
		}

	}

	// Shared by onAnimationStart and requestShareData. Its two slots are filled just before each
	// batch runs.
	private INetRequest[] requests = new INetRequest[2];

	// Fills every header view from one of two sources. When fromMessage is false it uses
	// mLinkModel; when true it uses the fields set by the share-detail response (forwardComment,
	// linkTitle, photoUrl, linkContent and the extra info).
	final void bindHeader() {
		if (fromMessage == false) {
			titleView.setText(mLinkModel.authorName);
			setAuthorClickListener(titleView);
		} else {
			titleView.setText(getAuthorName());
			setAuthorClickListener(titleView);
		}
		String commentString;
		// For example, in message mode with forwardComment still "", the
		// share_comment_no_comment_hint string is shown instead of a blank line.
		if (fromMessage == false) {
			if (mLinkModel != null
					&& !TextUtils.isEmpty(mLinkModel.ownerName)) {
				commentString = mLinkModel.ownerName;
			} else {
				commentString = getContext().getString(
						R.string.share_comment_no_comment_hint);
			}
		} else {
			if (!TextUtils.isEmpty(forwardComment)) {
				commentString = forwardComment;
			} else {
				commentString = getContext().getString(
						R.string.share_comment_no_comment_hint);
			}
		}
		// The text is parsed for links and emotions into spans. The long-click menu gets the raw
		// commentString, not the spanned text.
		commentView.setText(LinkAndEmotionParserUtil.getInstance().parseText(
				hostActivity, commentString), TextView.BufferType.SPANNABLE);

		commentView.setVisibility(View.VISIBLE);
		commentView
				.setMovementMethod(CustomLinkMovementMethod.getInstance());
		commentView.setOnLongClickListener(new LongClickMenuListener(hostActivity,
				commentString));
		// commentHint keeps the same string that is displayed.
		commentHint = commentString;
		// displayUrl feeds builder1, the quote line. It is the model's URL in normal mode and the
		// fetched title in message mode.
		if (fromMessage == false) {
			displayUrl = mLinkModel.getUrl();
		} else {
			displayUrl = linkTitle;
		}
		SpannableStringBuilder builder1 = LinkAndEmotionParserUtil.getInstance()
				.parseText(hostActivity, displayUrl);
		/** 图片链接 **/
		String imageUrl = null;
		// The model's first image wins only outside message mode. Otherwise photoUrl is used, and
		// since it starts as "", imageUrl stays null and the photo is hidden until a response
		// supplies one.
		if (fromMessage == false && mLinkModel.getImageUrls() != null
				&& !TextUtils.isEmpty(mLinkModel.getImageUrls()[0])) {
			imageUrl = mLinkModel.getImageUrls()[0];
		} else {
			if (photoUrl != null && !photoUrl.equals("")) {
				imageUrl = photoUrl;
			}
		}

		OnClickListener listener = createClickListener();
		/**
		 * 绘制正文文字与链接内容
		 */
		String contentInfo;
		// Outside message mode, the model's thumbnail-URL getter supplies the body text. Otherwise
		// linkContent is used, and an empty result hides contentView11 further down.
		if (!fromMessage && mLinkModel.getThumbnailUrl() != null
				&& !mLinkModel.getThumbnailUrl().equals("")) {
			contentInfo = mLinkModel.getThumbnailUrl();
		} else {
			if (linkContent != null && !linkContent.equals("")) {
				contentInfo = linkContent;
			} else {
				contentInfo = "";
			}
		}

		/* 绘制链接src：来源 */
		if (fromMessage == false) {
			// Outside message mode, the source line and its icon are drawn from the model's styled
			// content and create time. In message mode only a non-empty extra-info string replaces
			// urlView's text.
			bindSpannableText(mLinkModel.styledContent, mLinkModel.createTime,
					urlIcon, urlView);
		} else {
			if (getExtraInfo() != null && !getExtraInfo().equals("")) {
				urlView.setText(getExtraInfo());
			}
		}
		// Setting the movement method lets links in urlView respond to taps.
		urlView.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder builder2 = new SpannableStringBuilder(
				contentInfo);
		/** 载体 **/
		linkContainer.setVisibility(View.VISIBLE);
		linkContainer.setOnClickListener(listener);
		/**
		 * 底部分享链接 与 链接详细内容
		 */
		if (!TextUtils.isEmpty(builder1)) {
			// The long-click menu on the quote uses titleText, not builder1.
			quoteView.setMovementMethod(CustomLinkMovementMethod.getInstance());
			quoteView.setOnLongClickListener(new LongClickMenuListener(
					hostActivity, titleText.toString()));
			quoteView.setVisibility(View.VISIBLE);
			quoteView.setText(builder1);
		} else {
			quoteView.setVisibility(View.GONE);
		}

		/** 链接图片内容 **/
		if ((NewsFeedImageController.getInstance().getCurrentImageMode() == 1)
				|| TextUtils.isEmpty(imageUrl)) {
			/** 标准 无图 **/
			photoView.setVisibility(View.GONE);
		} else {
			// The photo is a square, with both sides set to the news_feed_list_photo dimension.
			// Placeholder drawables cover the loading and failure states.
			photoView.setVisibility(View.VISIBLE);
			int size = hostActivity.getResources().getDimensionPixelSize(
					R.dimen.news_feed_list_photo);
			LoadOptions options = new LoadOptions();
			options.setTargetSize(size, size);
			options.failResId = R.drawable.common_default_image;
			options.loadingResId = R.drawable.default_image;
			photoView.loadImage(imageUrl, options, null);
		}

		/** 链接文字内容 **/
		if (!TextUtils.isEmpty(builder2)) {
			// builder2 wraps contentInfo, so an empty contentInfo takes the GONE branch.
			contentView11.setVisibility(View.VISIBLE);
			contentView11.setText(builder2);
		} else {
			contentView11.setVisibility(View.GONE);
		}

		// The head controller reuses the same listener as linkContainer, so both open
		// getSourceType() through createClickListener.
		headController.setLinkClickListener(listener);
		headController.updateHeadState(true,
				PictureType.NONE_PICTURE_EVENT);
	}

	/**
	 * 绑定链接容器、引用文字、链接图片与链接文字内容
	 */
	private void bindLinkViews(SpannableStringBuilder contentBuilder,
			SpannableStringBuilder quoteBuilder, String imageUrl,
			OnClickListener listener) {
		// Applies the same link-area rules as the second half of bindHeader, with the quote, image
		// URL and body text passed in. The photo condition is the logical negation of
		// bindHeader's, so the two agree case by case.
		linkContainer.setVisibility(View.VISIBLE);
		linkContainer.setOnClickListener(listener);
		if (!TextUtils.isEmpty(quoteBuilder)) {
			quoteView.setMovementMethod(CustomLinkMovementMethod.getInstance());
			quoteView.setOnLongClickListener(new LongClickMenuListener(
					hostActivity, titleText.toString()));
			quoteView.setVisibility(View.VISIBLE);
			quoteView.setText(quoteBuilder);
		} else {
			quoteView.setVisibility(View.GONE);
		}

		if (NewsFeedImageController.getInstance().getCurrentImageMode() != 1
				&& !TextUtils.isEmpty(imageUrl)) {
			photoView.setVisibility(View.VISIBLE);
			int size = hostActivity.getResources().getDimensionPixelSize(
					R.dimen.news_feed_list_photo);
			LoadOptions options = new LoadOptions();
			options.setTargetSize(size, size);
			options.failResId = R.drawable.common_default_image;
			options.loadingResId = R.drawable.default_image;
			photoView.loadImage(imageUrl, options, null);
		} else {
			photoView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(contentBuilder)) {
			contentView11.setVisibility(View.VISIBLE);
			contentView11.setText(contentBuilder);
		} else {
			contentView11.setVisibility(View.GONE);
		}
	}

	/**
	 * 界面点击事件监听
	 */
	private OnClickListener createClickListener() {
		// Each call returns a new listener. At click time it reads getSourceType(), so a value set
		// later by the share-detail response is the one opened.
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				Methods.openWebLink(getSourceType(), hostActivity);
			}
		};
	}

	@Override
	public final XiangModel getXiangModel() {
		// photoUrl starts as "" rather than null, so a one-element array and a XiangPhotoInfo are
		// built even before any response.
		String[] photoUrls;
		if (photoUrl != null) {
			photoUrls = new String[] { photoUrl };
		} else {
			photoUrls = null;
		}
		XiangPhotoInfo photoInfo = null;
		if (photoUrls != null) {
			photoInfo = new XiangPhotoInfo(photoUrls);
		}
		// The timestamp is the current time at the call, not the share's own time.
		return new XiangShareLinkModel(System.currentTimeMillis(), null,
				linkTitle, linkContent, shareSource, photoInfo);
	}

	/**
	 * 从站内消息进入时同时请求评论和分享链接详情，否则直接结束刷新
	 */
	private void requestShareData() {

		// Runs the same branch as onAnimationStart: outside message mode it ends the refresh, and
		// otherwise it batches loadComments with the same share-detail request and response
		// handling.
		if (fromMessage == false) {
			onRefreshFinished();
		} else {
			requests[0] = loadComments();
			requests[1] = ServiceProvider.getShare(userId, ownerId,
					shareType, 1, -1, -1, -1,
					new INetResponse() {
						public final void onResponse(
								final INetRequest request,
								final JsonValue response) {
							if (response instanceof JsonObject) {
								runOnUiThread2(new Runnable() {
									@Override
									public void run() {
										JsonObject result = (JsonObject) response;
										if (Methods.checkResponse(request,
												result)) {

											linkTitle = result
													.getString("title");
											forwardComment = result
													.getString("forward_comment");
											photoUrl = result
													.getString("photo");
											if (getExtraInfo() == null
													|| getExtraInfo().equals(
															"")) {
												setExtraInfo(DateFormat
														.formatRelativeTime(result
																.getLong("time")));
											}
											if (linkContent == null
													|| linkContent
															.equals("")) {
												linkContent = result
														.getString("description");
											}
											if (getSourceType() == null
													|| getSourceType().equals(
															"")) {
												setShareSource(result.getString("url"));
											}

											if (result.getLong("type") == 6) {
												setSourceType(107);
											} else if (result.getLong("type") == 21) {
												setSourceType(2005);
											}

											parseLikeData(
													result,
													mLinkModel);
											bindHeader();
										}
									}
								});
							}
						}
					}, true, true);
			ServiceProvider.runBatch(requests);
		}
	}

	/**
	 * 向服务器请求分享链接
	 */
	private INetRequest createShareDetailRequest() {

		// Builds the same share-detail request and response handler as the batched version, but
		// only returns the request. The caller decides how it runs.
		INetResponse responseListener = new INetResponse() {
			public final void onResponse(final INetRequest request,
					final JsonValue response) {
				if (response instanceof JsonObject) {
					runOnUiThread2(new Runnable() {
						@Override
						public void run() {
							JsonObject result = (JsonObject) response;
							if (Methods.checkResponse(request, result)) {

								linkTitle = result.getString("title");
								forwardComment = result
										.getString("forward_comment");
								photoUrl = result.getString("photo");
								if (getExtraInfo() == null
										|| getExtraInfo().equals("")) {
									setExtraInfo(DateFormat
											.formatRelativeTime(result
													.getLong("time")));
								}
								if (linkContent == null
										|| linkContent.equals("")) {
									linkContent = result
											.getString("description");
								}
								if (getSourceType() == null
										|| getSourceType().equals("")) {
									setShareSource(result.getString("url"));
								}

								if (result.getLong("type") == 6) {
									setSourceType(107);
								} else if (result.getLong("type") == 21) {
									setSourceType(2005);
								}

								parseLikeData(result, mLinkModel);
								bindHeader();
							}
						}
					});
				}
			}
		};
		return ServiceProvider.getShare(userId, ownerId, shareType, 1, -1,
				-1, -1, responseListener, true, true);

	}

	// Created with the instance, so it is already non-null when initArguments assigns it to
	// handler. Messages whose what is not 0 fall through the switch untouched.
	private Handler handler12 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// Both InputPublisherFragment flags are set before the send. msg.obj must be the
				// comment String, because it is cast directly.
				InputPublisherFragment.markGalleryOpened();
				String comment11 = (String) msg.obj;

				InputPublisherFragment.markPhotoOpened();

				QueueCommend.OnResponseListener listener = new QueueCommend.OnResponseListener() {
					public final void onResponse(BaseRequest request,
							JsonValue result, BaseRequestModel model) {
						if (Methods.checkResponse(request,
								(JsonObject) result)) {
							Methods.showToast(replyTarget
									+ RenrenApplication.getApplication()
											.getResources()
											.getString(R.string.action_toast),
									true);

							// Other request models always update the count. For a
							// ShareRequestModel, the completion whose getSourceType
							// returns 1 skips the update.
							if (!(model instanceof ShareRequestModel)
									|| ((ShareRequestModel) model)
											.getSourceType() != 1) {
								runOnUiThread2(new Runnable() {
									public void run() {
										String tag11 = "shareCunt before: "
												+ publisherMode
														.getAtIndex();
										// Adds one to the publisher's current index and writes the
										// result back to both publisherMode and the publisher. For
										// example, an index of 3 becomes 4 in all three places.
										setDataMode(publisherMode
												.getAtIndex() + 1);
										publisherMode
												.setAtIndex(getDataMode());
										publisher
												.setShareCount(getDataMode());
									}
								});
							}
						}
					}
				};
				// replyTarget is the share_publish_send_title resource set in initArguments.
				// forwardType is 0 only when that text equals the literal 分享, and the same value
				// goes to buildShareParams.
				final int forwardType;
				if (replyTarget.equals("分享")) {
					forwardType = 0;
				} else {
					forwardType = 1;
				}
				// The share is sent with getSourceType() as its first argument, and listener
				// reports back through QueueCommend.
				ServiceProvider.sendInBackground(getSourceType(),
						getUserId(), getOwnerId(), 6, forwardType,
						comment11, null, 0, 0, null, false, listener,
						buildShareParams(forwardType));
				break;
			}
		}
	};

	// Used as the publisher's second-click action. When editable it only shows hintText; otherwise
	// it sends a comment whose text is the share_comment_photo_upload_error_toast_hint resource.
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (editable) {
				Methods.showToast(hintText, false);
			} else {
				sendComment(RenrenApplication
						.getApplication()
						.getResources()
						.getString(
								(R.string.share_comment_photo_upload_error_toast_hint)));
			}
		}

	};

	// 表示是从站内消息的卡片进入本页面的
	private boolean fromMessage;

}
