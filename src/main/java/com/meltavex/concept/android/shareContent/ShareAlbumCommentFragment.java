/*
 * Shows the comment page for a shared photo album: it builds a feed-style header and sends
 * comments or reshares. startShareAlbumComment packs the model's fields into a Bundle and passes
 * the model in an object map under a key that matches the mShareAlbumModel field name.
 * initArguments copies the bundle into inherited fields and ensures mShareAlbumModel is non-null.
 * When fromMessage is false, createHeaderView binds the header straight from the model. Otherwise
 * onAnimationStart batches a comments load with a share-detail request, and that request's
 * response fills the model and then calls bindHeader on the UI thread. Posted comments go through
 * handler10, whose listener shows a toast and bumps the share count.
 */
package com.meltavex.concept.android.shareContent;

import com.meltavex.concept.android.newsfeed.NewsFeedAssembler;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.ui.base.MenuEvent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.FlipperHeadMenu;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.comment.CommentHeadController;
import com.meltavex.concept.android.comment.ShareAlbumCommentModel;
import com.meltavex.concept.android.comment.ShareCommentFragment;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.LongClickMenuListener;
import com.meltavex.concept.android.newsfeed.NewsFeedAssembler.PictureType;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareAlbumModel;
import com.meltavex.concept.android.photo.PhotosNew;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.publisher.InputPublisherFragment;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.QueueCommend.OnResponseListener;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.MenuEvent.ExitCallback;
import com.meltavex.concept.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.concept.android.ui.base.MenuEvent.ReturnTopCallback;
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

/**
 * Pairs each head-menu handler method name with the string id at the same position, so the three
 * entries must stay in the same order in both arrays.
 */
@FlipperHeadMenu(titles = { "onHeadMenuClick2", "onHeadMenuClick3", "onHeadMenuClick4" }, ids = {
		R.string.head_menu_favorites, R.string.menu_return_top, R.string.menu_refresh })
@BackTop(value = "backTop")
public class ShareAlbumCommentFragment extends ShareCommentFragment implements
		MenuEvent.ExitCallback, MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback {

	private AutoAttachRecyclingImageView thumbnailView;
	private TextView userNameView;
	private TextView sourceNameView;
	private TextView contentView9;
    private TextView timeView;
    private TextView extraTextView;
    private TextView subtitleView;
    private ImageView sourceIconView;
    private TextView albumTitleView;

    String albumName;
    String title;
    String ownerName;
    long albumId;
    // Starts empty so that bindHeader's isEmpty check falls through to the default share-album
    // text until a detail response sets a forward comment.
    String forwardComment = "";
    // Chooses the header's data source: true means the server detail response fills it, false
    // means mShareAlbumModel does. initArguments defaults it to true when the bundle lacks the
    // key.
    private boolean fromMessage;
    @ProguardKeep
    ShareAlbumCommentModel mShareAlbumModel;
    // Slot 0 holds the first comments page and slot 1 the share-detail request, and both are
    // handed to ServiceProvider.runBatch together.
    private INetRequest[] requests = new INetRequest[2];

	@Override
	protected final boolean isSoundEnabled() {
		return false;
	}

	@Override
	protected final int getSourceType2() {
		return 3;
	}
	
	@Override
	protected final void showCommentCount() {
		// Relies on createHeaderView having already assigned commentContainer and extraTextView;
		// calling this before the header exists would dereference null fields.
		commentContainer.setVisibility(View.VISIBLE);
		extraTextView.setText(getCountText());
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}


	@Override
	public final void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		if (this.hasFlipperView()) {
			this.showFlipperView();
		}
		// When fromMessage is false, createHeaderView has already bound the header from the model,
		// so only the refresh needs finishing; refreshData repeats this same branch.
		if (fromMessage) {
			// 请求第一页评论和转发的内容
			requests[0] = loadComments();
			requests[1] = createShareDetailRequest();
			ServiceProvider.runBatch(requests);
			createShareDetailRequest();
		} else {
			onRefreshFinished();
		}
	}

	// Maps model fields to bundle keys that initArguments reads back: privateFlag becomes
	// "from_message" and flags becomes "feedType", which ends up in totalCount. If the activity is
	// not a BaseActivity, nothing is navigated.
	public static void startShareAlbumComment(Activity activity, ShareAlbumCommentModel m) {
		Bundle bundle = new Bundle();
		bundle.putLong("uid", m.getUid());
		bundle.putLong("sourceId", m.getSourceId());
		bundle.putString("title", m.getDescription());
		bundle.putString("user_name", m.authorName);
		bundle.putBoolean("from_message", m.privateFlag);
		bundle.putLong("owner_id", m.getOwnerId());
		bundle.putLong("album_id", m.getAlbumId());
		bundle.putInt("type", m.ownerType);
		bundle.putInt("feedType", m.flags);
		HashMap<String, Object> objs = new HashMap<String, Object>();
		objs.put("mShareAlbumModel", m);
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).navigateTo(ShareAlbumCommentFragment.class, bundle, objs);
		}
	}

	// Passes a "time" value, which initArguments turns into cursor, and passes no model, so
	// initArguments builds the placeholder. With no "from_message" key, fromMessage defaults to
	// true and the header is filled from the server response.
	@SuppressWarnings("unused")
	private static void launchFromParams(Activity activity, String albumComment, long uid,
			long sourecId, long owner_id, long albumId, String title, String time, int type) {
		Bundle bundle = new Bundle();
		bundle.putLong("uid", uid);
		bundle.putLong("sourceId", sourecId);
		bundle.putString("title", title);
		bundle.putString("user_name", albumComment);
		bundle.putString("time", time);
		bundle.putLong("owner_id", owner_id);
		bundle.putLong("album_id", albumId);
		bundle.putInt("type", type);
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).navigateTo(ShareAlbumCommentFragment.class, bundle, null);
		}
	}

	@Override
	protected final void initArguments(Bundle bundle) {
		// The bundle keys map as read here: "uid" goes to feedId, "sourceId" to userId, "time" to
		// cursor and "feedType" to totalCount. A null bundle leaves every field, including
		// mShareAlbumModel, untouched.
		if (bundle != null) {
			this.setAuthorName(bundle.getString("user_name"));
			this.feedId = bundle.getLong("uid", 0);
			this.userId = bundle.getLong("sourceId", 0);
			this.cursor = bundle.getString("time");
			this.totalCount = bundle.getInt("feedType");
			this.title = bundle.getString("title");
			this.ownerId = bundle.getLong("owner_id", 0);
			this.albumId = bundle.getLong("album_id", 0);
			this.shareType = bundle.getInt("type", 0);
			this.pendingText = RenrenApplication.getApplication().getResources()
					.getString(R.string.profile_type_album);
			// Points the inherited handler at handler10, whose message 0 sends the typed comment.
			this.handler = handler10;
			this.setCustomTitle(RenrenApplication.getApplication().getResources().getString(R.string.user_action_comment));
			this.fromMessage = bundle.getBoolean("from_message", true);
			// This placeholder keeps mShareAlbumModel non-null. bindHeader and getXiangModel
			// dereference it without a check.
			if (mShareAlbumModel == null) {
				mShareAlbumModel = new ShareAlbumCommentModel("", authorName, 0, false, null, 0, 0, 0, 0, null, null,
						pendingText, null, null, 0, feedId, userId, ownerId, albumId, 0, true, 0, null, null);
			}

		}
	}

	private void refreshData() {
		if (fromMessage) {
			// 请求第一页评论和转发的内容
			requests[0] = loadComments();
			requests[1] = createShareDetailRequest();
			ServiceProvider.runBatch(requests);
			createShareDetailRequest();
		} else {
			onRefreshFinished();
		}
	}

	// The returned request is not sent here; callers run it, for example in the batch with
	// loadComments. The callback ignores any response that is not a JsonObject and moves to the UI
	// thread, because it writes view-bound fields and ends in bindHeader.
	private INetRequest createShareDetailRequest() {
		// 获取当前分享的内容
		INetResponse response = new INetResponse() {

			@Override
			public final void onResponse(INetRequest request, JsonValue jsonValue) {
				if (jsonValue instanceof JsonObject) {
					hostActivity.runOnUiThread(new Runnable() {
						public void run() {
							JsonObject json = (JsonObject) jsonValue;
							if (Methods.checkResponse(request, json)) {
								// Server values only fill title and cursor when the bundle left
								// them null or empty, so launch-time values take precedence.
								if (title == null || title.equals("")) {
									title = json.getString("title");
								}
								setShareContent(json.getString("source_owner_name"));
								setOwnerId(json.getLong("source_owner_id"));
								forwardComment = json.getString("forward_comment");
								albumId = json.getLong("source_id");
								if (getCursor() == null || getCursor().equals("")) {
									setCursor(DateFormat.formatRelativeTime(json.getLong("time")));
								}

								// With photo_list present, four parallel arrays are filled per
								// photo index. For example, three photos give three large-image
								// URLs, three ids, three widths (stored as photoSizes) and three
								// heights (stored as layoutIds). Each long is cast to int.
								JsonArray result = json.getJsonArray("photo_list");
								if (result != null) {
									String urls[] = new String[result.size()];
									long[] ids = new long[result.size()];
									int[] sizes = new int[result.size()];
									int[] layouts = new int[result.size()];
									for (int i = 0; i < result.size(); i++) {
										urls[i] = ((JsonObject) result.get(i)).getString("img_large");
										ids[i] = ((JsonObject) result.get(i)).getLong("id");
										sizes[i] = (int) ((JsonObject) result.get(i)).getLong("img_large_width");
										layouts[i] = (int) ((JsonObject) result.get(i)).getLong("img_large_height");
									}
									if (mShareAlbumModel != null) {
										mShareAlbumModel.setTagNames(urls);
										mShareAlbumModel.setPhotoIds(ids);
										mShareAlbumModel.photoSizes = sizes;
										mShareAlbumModel.layoutIds = layouts;
									}
								} else {
									// Without photo_list, a one-element array holds album_info's
									// main_img, or "" when it is absent, so bindHeader takes its
									// single-photo path.
									JsonObject obj = json.getJsonObject("album_info");
									String url = "";
									if (obj != null) {
										if (obj.getString("main_img") != null) {
											url = obj.getString("main_img");
										}
									}
									String[] urls = { url };
									if (mShareAlbumModel != null) {
										mShareAlbumModel.setTagNames(urls);
									}
								}

								// bindHeader runs last so the header reads the tag names and
								// fields set just above.
								parseLikeData(json, mShareAlbumModel);
								bindHeader();
							}
						}
					});
				}

			}
		};
		return ServiceProvider.getShare(userId, feedId, shareType, 1, -1, -1, -1, response, true, true);
	}

	// Binds every header view from either the model or the detail-response fields, depending on
	// fromMessage. The content text is chosen by precedence: the model's shareTitle (only when not
	// fromMessage), then forwardComment, then the default share-album string. The chosen text also
	// becomes commentHint.
	final void bindHeader() {
		if (fromMessage || mShareAlbumModel == null) {
			userNameView.setText(authorName);
			setAuthorClickListener(userNameView);
		} else {
			userNameView.setText(mShareAlbumModel.authorName);
			setAuthorClickListener(userNameView);
		}

		// 正文
		String content;
		if (!fromMessage && mShareAlbumModel != null && !TextUtils.isEmpty(mShareAlbumModel.shareTitle)) {
			content = mShareAlbumModel.shareTitle;
		} else if (!TextUtils.isEmpty(forwardComment)) {
			content = forwardComment;
		} else {
			content = getActivity().getString(R.string.vc_0_0_1_newsfeed_share_album);
		}
        LinkAndEmotionParserUtil linkEmotionParser = LinkAndEmotionParserUtil.getInstance();
        Spanned spanContent = linkEmotionParser.parseText(hostActivity, content);
        contentView9.setText(spanContent, BufferType.SPANNABLE);
		contentView9.setVisibility(View.VISIBLE);
        contentView9.setMovementMethod(CustomLinkMovementMethod.getInstance());
        contentView9.setOnLongClickListener(new LongClickMenuListener(hostActivity, content));
        commentHint = content;

     // 分享的人。
		if (!fromMessage && mShareAlbumModel != null) {
			sourceNameView.setVisibility(View.VISIBLE);
			ownerName = mShareAlbumModel.ownerName;
		} else {
			sourceNameView.setVisibility(View.VISIBLE);
			ownerName = shareContent;
		}
        // The owner name's whole length is made clickable and opens a name card for getOwnerId().
        // ownerName must be non-null here, or the SpannableString constructor and length() will
        // throw.
        SpannableString sourceNameString = new SpannableString(ownerName);
        Methods.setClickableSpanFromStart(sourceNameString, 0, ownerName.length(), new OnClickListener() {

            @Override
            public void onClick(View v) {
            	NameCardDialog.start(hostActivity, getOwnerId(), ownerName, 0);
            }
            
        });
        sourceNameView.setText(sourceNameString, BufferType.SPANNABLE);
        sourceNameView.setMovementMethod(LinkMovementMethod.getInstance());
        if (!fromMessage && mShareAlbumModel != null) {
        	albumName = mShareAlbumModel.getDescription();
        } else {
        	albumName = title;
        }
        // Wrapping adds two characters, so for albumName "Trip" the builder holds 6 characters and
        // the clickable span covers all 6. The icon goes in at index 1, just after the opening
        // bracket.
        SpannableStringBuilder builder = new SpannableStringBuilder("【" + albumName + "】");
		int contentLength = builder.length();
		// 可点击的区域
		builder.setSpan(new TextViewClickableSpan(sHighlightColor, createAlbumClickListener()), 0, contentLength,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 图标
		appendIconSpan(builder, 1, createAlbumClickListener());
		// 标题: 设置高亮标题，并添加点击事件
		albumTitleView.setText(builder, BufferType.SPANNABLE);
		albumTitleView.setVisibility(View.VISIBLE);
		albumTitleView.setMovementMethod(LinkMovementMethod.getInstance());
		// 图片
		int length = (mShareAlbumModel != null && mShareAlbumModel.getTagNames() != null && mShareAlbumModel.getTagNames().length != 0) ? mShareAlbumModel
				.getTagNames().length : 1;
		String[] photoArrays = mShareAlbumModel != null && mShareAlbumModel.getTagNames() != null ? mShareAlbumModel
				.getTagNames() : null;
		// For a single photo, a non-empty extraInfo replaces the tag-name URL. photoArrays is the
		// array returned by getTagNames(), so this writes into that array.
		if (photoArrays != null && photoArrays.length == 1) {
			if (TextUtils.isEmpty(mShareAlbumModel.getExtraInfo())) {
				photoArrays[0] = mShareAlbumModel.getTagNames()[0];
			} else {
				photoArrays[0] = mShareAlbumModel.getExtraInfo();
			}
		}
		View.OnClickListener[] listeners = null;
		// One entry opens the whole album through PhotosNew. Several entries each open the photo
		// id at their own index in RenrenPhotoActivity, using 0 when the id array is missing or
		// shorter than the index, and they first cache the clicked view's bitmap.
		if (length == 1) {
			listeners = new View.OnClickListener[] { new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PhotosNew.launchPhotos((BaseActivity) hostActivity, getOwnerId(), ownerName, albumId, 0,
							albumName, null, null, null, null, null, null, null, 0, null, 0, 0, -1);
				}

			} };
		} else {
			// 多张照片生成下标点击事件
			listeners = new View.OnClickListener[length];
			for (int i = 0; i < listeners.length; i++) {
				final int index = i;
				listeners[i] = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RenrenApplication renrenApplication = ((RenrenApplication) VarComponent.getActivity()
								.getApplication());
						renrenApplication.setCachedBitmap(Methods.getBitmapFromImageView(v));
						RenrenPhotoActivity.launchPhoto(VarComponent.getActivity(), getOwnerId(), getAuthorName(),
								getUserId(), mShareAlbumModel != null ? mShareAlbumModel.description : "",
								mShareAlbumModel != null && mShareAlbumModel.getPhotoIds() != null && index < mShareAlbumModel.getPhotoIds().length ? mShareAlbumModel
										.getPhotoIds()[index] : 0, 0, v);

					}

				};
			}
		}

		// 时间
		if (fromMessage || mShareAlbumModel == null) {
			if (cursor != null && !cursor.equals("")) {
				subtitleView.setText(cursor);
			}
		} else {
			bindSpannableText(mShareAlbumModel.styledContent, mShareAlbumModel.createTime, 
					sourceIconView, subtitleView);
		}
		subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
		// totalCount carries the bundle's "feedType" value. photoSizes and layoutIds are the width
		// and height arrays filled from photo_list.
		headController
				.setPhotos(true, totalCount, false, false, photoArrays, null, mShareAlbumModel.photoSizes, mShareAlbumModel.layoutIds, listeners);
		// The picture type follows the photo count: null or 0 gives NONE, 1 gives SINGLE, and more
		// than 1 gives MULTI.
		NewsFeedAssembler.PictureType pType = null;
		if (photoArrays == null || photoArrays.length == 0) {
			pType = NewsFeedAssembler.PictureType.NONE_PICTURE_EVENT;
		} else {
			if (photoArrays.length > 1) {
				pType = NewsFeedAssembler.PictureType.MULTI_PICTURE_EVENT;
			} else {
				if (photoArrays.length == 1) {
					pType = NewsFeedAssembler.PictureType.SINGLE_PICTURE_EVENT;
				}
			}
		}
		headController.updateHeadState(true, pType);
	}

	// A new listener is built on each call. It differs from the single-photo listener in
	// bindHeader only in launchPhotos' final argument, -100 here against -1 there.
	private View.OnClickListener createAlbumClickListener() {
        // 打开相册
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotosNew.launchPhotos((BaseActivity) hostActivity, getOwnerId(), ownerName, albumId, 0,
						albumName, null, null, null, null, null, null, null, 0, null, 0, 0, -100);
			}

		};
    }

	// Handles only message 0, whose obj carries the comment text. The type sent is 1 unless
	// replyTarget equals the literal on the compare line, in which case it is 0.
	private Handler handler10 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				InputPublisherFragment.markGalleryOpened();

				String commentText = (String) msg.obj;
				InputPublisherFragment.markPhotoOpened();
				QueueCommend.OnResponseListener listener = new QueueCommend.OnResponseListener() {

					public final void onResponse(BaseRequest request, JsonValue response,
							BaseRequestModel requestModel) {
						JsonObject jsonObject = (JsonObject) response;
						// On success, a toast names replyTarget. A ShareRequestModel whose
						// getSourceType() returns 1 stops there; every other success increments
						// the share count on the UI thread, so an atIndex of 4 becomes 5 in the
						// data mode, the publisher mode and the publisher. Error code 20300
						// instead shows the failure toast.
						if (Methods.checkResponse(request, jsonObject)) {
							Context context = RenrenApplication.getApplication();
							String str = replyTarget + context.getResources().getString(R.string.BlogCommentFragment_java_1);
							Methods.showToast(str, true);
							if (requestModel instanceof ShareRequestModel) {
								// When getSourceType returns 1, the method returns
								// before the share count is bumped.
								if (((ShareRequestModel) requestModel).getSourceType() == 1) {
									return;
								}
							}
							// 更新分享次数
							runOnUiThread2(new Runnable() {
								public void run() {
									String shareCunt = "shareCunt before: " + publisherMode.getAtIndex();
									setDataMode(publisherMode.getAtIndex() + 1);
									publisherMode.setAtIndex(getDataMode());
									publisher.setShareCount(getDataMode());
								}
							});
						} else if ((int) jsonObject.getLong("error_code") == 20300) {
							Context context = RenrenApplication.getApplication();
							String str = context.getResources().getString(R.string.PhotoCommentFragment_java_1) + replyTarget;
							Methods.showToast(str, false);
						}
					}
				};
				int type = 1;
				if (replyTarget.equals("分享")) {
					type = 0;
				} 
				ServiceProvider.sendInBackground(getModelText(), getUserId(), getFeedId(),
						8, type, commentText, null, 0, 0, null, false, listener,
						buildShareParams(type));
			}
		}
	};

	// Attached as the publisher's second click listener. While editable is true it only shows
	// hintText; otherwise it sends a comment labelled with the share action string.
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			if (editable) {
				Methods.showToast(hintText, false);
			} else {
				sendComment(RenrenApplication.getApplication().getResources()
						.getString(R.string.user_action_share));
			}
		}
	};

	@Override
	public final MiniPublisherMode createPublisherMode(String feedType, long uid, long feedId,
			boolean isEditable) {
		// The model is bound after the superclass builds the mode, so the publisher reflects
		// mShareAlbumModel, including initArguments' placeholder when no model was passed.
		publisherMode = super.createPublisherMode(feedType, uid, feedId, isEditable);
		bindCommentModel(publisherMode, mShareAlbumModel);
		publisherMode.setSecondClickListener(clickListener);
		return publisherMode;
	}

	/*
	 * 创建header View
	 */
	@Override
	protected final ViewGroup createHeaderView() {
		LayoutInflater layoutInflater = hostActivity.getLayoutInflater();
		ViewGroup headView = (ViewGroup) layoutInflater.inflate(R.layout.newsfeed_item, null);
		headView.setVisibility(View.INVISIBLE);
		headController = new CommentHeadController(getActivity(), headView, this);
		// 头像
		thumbnailView = (AutoAttachRecyclingImageView) headView.findViewById(R.id.feed_head_icon);
		// setAuthorClickListener runs before the null check on thumbnailView.
		setAuthorClickListener(thumbnailView);
		if (thumbnailView != null) {
			thumbnailView.setVisibility(View.VISIBLE);
			if (fromMessage || mShareAlbumModel == null) {
				loadAvatar(thumbnailView);
			} else {
				loadImageWithOptions(thumbnailView, mShareAlbumModel.content);
			}
		}
		userNameView = (TextView) headView.findViewById(R.id.feed_head_name);
		if (authorName != null) {
			userNameView.setText(authorName);
			setAuthorClickListener(userNameView);
		}
		userNameView.setVisibility(View.VISIBLE);
		contentView9 = (TextView) headView.findViewById(R.id.share_content);
		// 分享的人
		sourceNameView = (TextView) headView.findViewById(R.id.share_user_name);
		sourceNameView.setVisibility(View.VISIBLE);
		albumTitleView = (TextView) headView.findViewById(R.id.album_title);
        headView.findViewById(R.id.iv_source_type_icon);
        subtitleView = (TextView) headView.findViewById(R.id.tv_source_content);
        subtitleView.setVisibility(View.VISIBLE);
        sourceIconView = (ImageView) headView.findViewById(R.id.iv_user_head_icon);

		commentContainer = (LinearLayout) headView.findViewById(R.id.feed_comment_holder);
		// 评论和赞的个数
		extraTextView = (TextView) headView.findViewById(R.id.feed_comment_extra_text);
		commentContainer.setVisibility(View.VISIBLE);
		// In message mode bindHeader is deferred until the share-detail response arrives, because
		// the fields it reads are not filled yet.
		if (!fromMessage) {
			bindHeader();
		}
		emptyErrorView = new EmptyErrorView(hostActivity, headView, listView, false);
		return headView;
	}

	@Override
	protected final int getAdapterType() {
		return 0;
	}

	// The owner name is chosen the same way as in bindHeader. Photo info is attached only when tag
	// names exist, with the first thumbnail URL or null. getTagNames is called directly on
	// mShareAlbumModel, which relies on initArguments having set it.
	@Override
	public final XiangModel getXiangModel() {
		String ownerName = !fromMessage && mShareAlbumModel != null ? mShareAlbumModel.ownerName : shareContent;
		long ownerId = this.ownerId;
		XiangPhotoInfo xiangInfo = null;
		if(mShareAlbumModel.getTagNames() != null){
			xiangInfo = new XiangPhotoInfo(mShareAlbumModel.getTagNames(), mShareAlbumModel.getPhotoIds(), 
					mShareAlbumModel.getDescription(), mShareAlbumModel.getAlbumId(), 
					mShareAlbumModel.getThumbUrls() != null ? mShareAlbumModel.getThumbUrls()[0] : null, mShareAlbumModel.photoSizes, mShareAlbumModel.layoutIds);
		}
		return new XiangShareAlbumModel(System.currentTimeMillis(), ownerName, ownerId, xiangInfo, null);
	}
}
