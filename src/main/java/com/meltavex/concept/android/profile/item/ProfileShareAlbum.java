/*
 * Presents a profile feed entry for a shared album and wires its click, comment, repost and delete
 * actions. onPrepare fills extraMap with extra menu actions: a forward action when the feed type
 * is 1, and a delete action when the item is enabled. The delete action asks for confirmation
 * first, then calls deleteShare. deleteShare sends the request and, on success, broadcasts an
 * intent so other screens can drop the entry. getSecondaryClickListener builds one listener that
 * opens the photo viewer, and both the body text span and the first image reuse it.
 */
package com.meltavex.concept.android.profile.item;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.ShareAlbumCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareAlbumModel;
import com.meltavex.concept.android.photo.PhotosNew;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class ProfileShareAlbum extends NewsfeedEvent {

	private ProfileShareAlbum(NewsfeedItem entry) {
		super(entry);
	}
	
	public ProfileShareAlbum(NewsfeedItem entry, MiniPublishFragment fragment) {
		super(entry, fragment);
	}
	
	/**
	 * Sends the delete request. The callback logs the deletion, shows a toast and broadcasts only
	 * when the server reports success.
	 */
	private void deleteShare() {
		INetResponse delagentionnResponse = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue jsonValue) {
				// A response that is not a JSON object is ignored, with no toast and no broadcast.
				if (jsonValue instanceof JsonObject) {
					JsonObject outerObject = (JsonObject) jsonValue;
					// A failed check hands the error object to the current activity's
					// handleResponse instead of broadcasting.
					if (Methods.checkResponse(request, outerObject)) {
						// Only a result of exactly 1 counts as success; any other value does
						// nothing.
						if ((int) outerObject.getLong("result") == 1) {
							StatisticsManager.logDelete(1, String.valueOf(NewsfeedEvent.defaultPageSize), String.valueOf(item.getTime()),
									String.valueOf(item.getType()));
							String msg = "删除成功";
							Methods.showToast(msg, false);
							// The action and extra key must follow the same getLinkCount()==1 test
							// as idType below. A link count of 1 gives DELETE_PROFILE_SHARE with
							// key DELETE_PROFILE_SHARE_ID, while 2 gives the COLLECTION pair.
							String ACTION = item.getLinkCount() == 1 ? 
									"com.meltavex.concept.android.DELETE_PROFILE_SHARE" : "com.meltavex.concept.android.DELETE_PROFILE_COLLECTION";
							String KEY = item.getLinkCount() == 1 ? 
									"DELETE_PROFILE_SHARE_ID" : "DELETE_PROFILE_COLLECTION_ID";
							Intent intentProfileShare = new Intent(ACTION);
							// Receivers identify the entry by the item's time under KEY and by its
							// bucket id under "PID".
							intentProfileShare.putExtra(KEY, item.getTime());
							intentProfileShare.putExtra("PID", item.getBucketId());
							VarComponent.getActivity().sendBroadcast(intentProfileShare);

						}
					} else {
						VarComponent.getActivity().handleResponse(outerObject);
					}
				}
			}
		};
		// 0 targets a share and 1 a collection, so a link count of 1 sends 0 and any other count
		// sends 1.
		int idType = item.getLinkCount() == 1 ? 0 : 1;
		ServiceProvider.deleteShare(item.getSourceId(), idType, delagentionnResponse, false);
	}

	/**
	 * 返回分享相册模型
	 */
	@Override
	public final XiangModel getXiangModel() {
		// Builds the share model from the modify name and time; photoInfo stays null when
		// getDisplayUrls returns null.
		String albumName = item.getModifyName();
		long time = item.getModifyTime();
		String[] albumCovers = getDisplayUrls();
		XiangPhotoInfo photoInfo = null;
		if (albumCovers != null) {
			photoInfo = new XiangPhotoInfo(albumCovers, item.getThumbnailIds(), item.getPendingImage(), item.getLastSeen(), 
					item.getImageUrls() != null ? item.getImageUrls()[0] : null, item.getImageWidths(), item.getImageHeights());
		}
		// The first argument is the current wall-clock time, so each call yields a new stamp.
		return new XiangShareAlbumModel(System.currentTimeMillis(), albumName, time, photoInfo, null, 1);
	}

	@Override
	public final void requestComment(Message msg, INetResponse response) {
		// The actor id fills both of the first two parameters, and the comment text comes from
		// msg.obj.toString(), so msg.obj must be non-null.
		ServiceProvider.postShareComment(item.getActorId(), item.getActorId(), item.getSourceId(), msg.obj.toString(), 
				response, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), 
				buildCommentLog(msg.obj.toString()));
	}
	
	@Override
	public final void onHolderBound(NewsfeedHolder holder) {
		// When the id list is null, empty or starts with 0, image 0 gets the photo-viewer
		// listener; otherwise the holder's existing image listener is left unchanged.
		if (getIdList() == null || getIdList().length <= 0 || getIdList()[0] == 0) {
			holder.flipImage.setImageViewOnClickListener(0, getSecondaryClickListener());
		}
		
		// The comment model is rebuilt on every click, so it reflects the item's state at click
		// time rather than at bind time.
		OnClickListener commentClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareAlbumCommentModel mShareAlbumCommentModel = new ShareAlbumCommentModel(item.getTitle(),
						item.getActorName(), 0, false, getTimeSpan(), item.getOriginPageId(), item.getCommentCount(),
						item.getDisplayCount(), 0, getPlainContent().toString(), getSubtitleSpan().toString(),
						item.getPendingImage(), item.getTagNames(), item.getImageUrls(), 0, item.getActorId(), item.getSourceId(),
						item.getModifyTime(), item.getLastSeen(), 0, false, item.getType(), item.getImageWidths(),
						item.getImageHeights());
				// Like info and the extra fields are read through getItem(), then set on the model
				// after construction.
				final NewsfeedItem entry = getItem();
				mShareAlbumCommentModel.setLikeInfo(entry.getLikeGid(), entry.isExpanded(), 
						entry.getLikeCount(), entry.getActorId(), entry.getTagTexts(), entry.getLabelTexts(), 
						entry.getTagLongIds());
				// The selected index takes getSingleImageWidth() and the page index takes
				// getSingleImageHeight(), exactly as the item provides them.
				mShareAlbumCommentModel.setSelectedIndex(entry.getSingleImageWidth());
				mShareAlbumCommentModel.setPageIndex(entry.getSingleImageHeight());
				mShareAlbumCommentModel.setExtraInfo(entry.getFooterText());
				ShareAlbumCommentFragment.startShareAlbumComment(VarComponent.getActivity(), mShareAlbumCommentModel);
			}
		};
		// A tap on either the tail area or the whole item view opens the same comment screen.
		holder.tailLayout.setOnClickListener(commentClickListener);
		holder.itemView.setOnClickListener(commentClickListener);
	}


	/**
	 * Created lazily and then kept for the lifetime of this event object.
	 */
	private View.OnClickListener clickListener;

	@Override
	protected final View.OnClickListener getSecondaryClickListener() {
		// The null check means the body span and the image click always share one listener
		// instance.
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the photo list with the modify time, name, last-seen value and pending
					// image; every other argument is null or zero, and the last is -100.
					PhotosNew.launchPhotos(VarComponent.getActivity(), item.getModifyTime(), item.getModifyName(), 
							item.getLastSeen(), 0L, item.getPendingImage(), null, null, null, null, null, null, 
							null, 0, null, 0, 0, -100);
				}
			};
		}
		return clickListener;
	}

	@Override
	protected final SpannableStringBuilder buildExtraSpan(Context context) {
		return new SpannableStringBuilder(context.getString(R.string.shares_album));
	}

	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		OnClickListener repostClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the quote area opens the mini publisher in this fixed mode, without a
				// confirmation flag.
				MiniPublisherMode publisherMode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
				publishWithMode(publisherMode, false);
			}
		};
		holder.quoteContainer.setOnClickListener(repostClickListener);
		
		holder.repostLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwarding uses type 8 with share wording; onPrepare uses the same type with
				// collect wording.
				forward(VarComponent.getActivity(), 8, item.getSourceId(), item.getActorId(), "分享相册", "分享");
			}
		});
	}

	@Override
	public final SpannableStringBuilder buildBodyText() {
		SpannableStringBuilder title = new SpannableStringBuilder();
		// The getPendingImage value is wrapped in 【】 and run through the link and emotion parser
		// before it becomes the body text.
		CharSequence albumTitle = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), 
				"【" + item.getPendingImage() + "】");
		title.append(albumTitle);
		// The span covers the whole parsed title, so a tap anywhere on it opens the photo viewer.
		title.setSpan(new TextViewClickableSpan(highlightColor, getSecondaryClickListener()), 
				0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return title;
	}

	@Override
	protected final void onPrepare() {
		/**
		 * 类型为1时添加收藏选项
		 */
		if (item.getFeedType() == 1) {
			// Only feed type 1 gets this extra entry, stored under commentLabel.
			extraMap.put(commentLabel, new OnClickListener() {
				@Override
				public void onClick(View v) {
					forward(VarComponent.getActivity(), 8, item.getSourceId(), item.getActorId(), "收藏相册", "收藏");
				}
			});
		}
		if (item.isEnabled()) {
			// Enabled items get a delete entry under shareLabel; deleteShare runs only from the
			// dialog's positive button, and cancel just closes the dialog.
			extraMap.put(shareLabel, new OnClickListener() {
				@Override
				public void onClick(View v) {
					new RenrenConceptDialog.Builder(VarComponent.getSecondaryActivity()).setMessage(R.string.delete_confirm_str)
							.setPositiveButton(RenrenApplication.getApplication().getResources().getString(R.string.common_ok), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									deleteShare();
								}
							}).setNegativeButton(RenrenApplication.getApplication().getResources().getString(R.string.common_cancel),
									(View.OnClickListener) null).create().show();
				}
			});
		}
	}

	@Override
	protected final boolean isTextOnly() {
		// Always true, so this event is treated as text-only.
		return true;
	}

}
