/*
 * Builds the newsfeed entry for a shared album on top of NewsfeedEvent, reading all of its data
 * from the superclass's `item`. onPrepare fills extraMap with the menu actions, bindContent and
 * onHolderBound attach click handlers, and buildBodyText makes the bracketed album title a
 * clickable span. requestComment posts a comment, while getXiangModel and getChatHistory turn the
 * same item into a Xiang model and a chat message. Handlers read `item` when clicked, not when
 * bound, so they see its state at click time; the photo and comment-screen launches do nothing
 * while clickDisabled is set.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.comment.ShareAlbumCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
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
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

public class NewsfeedPageShareAlbum extends NewsfeedEvent {
	
	private NewsfeedPageShareAlbum(NewsfeedItem item) {
		super(item);
	}
	public NewsfeedPageShareAlbum(NewsfeedItem item, MiniPublishFragment fragment) {
		super(item, fragment);
	}
	
	@Override
	protected final boolean isTextOnly(){
		return true;
	}
	
	@Override
	protected final void onPrepare(){
		// Each put pairs a label with an action; a later put with the same label would replace the
		// earlier listener.
		extraMap.put(collectLabel, createChatListener());
		extraMap.put(commentLabel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				forward(VarComponent.getActivity(), 136, item.getSourceId(), item.getActorId(), "收藏相册", "收藏");
			}
		});
		// Skipped for read items and when the cursor equals Variables.userId.
		if (!item.isRead() && item.getActorId() != Variables.userId) {
			extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
		}
		// The condition here and the one above cannot both hold, because one needs the actor to
		// differ from Variables.userId and the other needs them equal, so an entry gets at most
		// one of the block and delete actions.
		if (item.isEnabled() && item.getActorId() == Variables.userId) {
			extraMap.put(shareLabel, createDeleteListener());
		}
	}
	@Override
	protected final boolean isForwardable(){
		return true;
	}
	@Override
	protected final SpannableStringBuilder buildExtraSpan(Context context) {
		return new SpannableStringBuilder(context.getString(R.string.vc_0_0_1_newsfeed_share_album));
	}
	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		holder.quoteContainer.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The quote box opens the mini publisher with a fixed mode; the second argument to
                // publishWithMode is always false here.
                MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
                publishWithMode(mode, false);
            }
        });
		holder.repostLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				forward(VarComponent.getActivity(), 136, item.getSourceId(), item.getActorId(), "分享相册", "分享");
			}
		});
	}
	@Override
	public final  SpannableStringBuilder buildBodyText(){
		SpannableStringBuilder sbuilder = new SpannableStringBuilder();
		// The builder is empty at this point, so start is always 0.
		int start = sbuilder.length();
		// For a title "Trip" the text becomes "【Trip】", so start = 0 and end = 6, and the brackets
		// are part of the clickable range.
		sbuilder.append("【" + item.getPendingImage() + "】");
		int end = sbuilder.length();
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the span;
		// clicks go to the shared secondary listener in highlightColor.
		sbuilder.setSpan(new TextViewClickableSpan(highlightColor, getSecondaryClickListener()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sbuilder;
	}
	
	@Override
	protected final View.OnClickListener getSecondaryClickListener() {
		// The listener is created on first request and cached in contentClickListener, so every
		// caller gets the same instance.
		if (contentClickListener == null) {
			contentClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!clickDisabled) {
						PhotosNew.launchPhotos(VarComponent.getActivity(), item.getModifyTime(), item.getModifyName(), item.getLastSeen(), 0, item.getPendingImage(), null, null,null, null, null, null, null, 0, null, 0, 0, -100);
					}
				}
			};
		}
		return contentClickListener;
	}
	
	private View.OnClickListener contentClickListener;
	@Override
	public final void requestComment(Message message, INetResponse response) {
		ServiceProvider.addShareComment(
				item.getActorId(),
				item.getActorId(),
				item.getSourceId(),
				(String) message.obj,
				response,
				Methods.buildStatParamsWithFlag(VarComponent.getActivity(),
						0, true, 0), buildCommentLog((String) message.obj));
	}
	
	@Override
	public final void onHolderBound(NewsfeedHolder viewHolder){
		// A handler is put on the first image only when the id list is null or empty or its first
		// id is 0; in any other case this method leaves that image's listener unchanged.
		if ((getIdList() == null || getIdList().length <= 0 || getIdList()[0] == 0) ) {
			viewHolder.flipImage.setImageViewOnClickListener(0, new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!clickDisabled) {
						if (item.isCached()) {
							StatisticsManager.logHorizNews();
						}
						PhotosNew.launchPhotos(VarComponent.getActivity(), item.getModifyTime(), item.getModifyName(), item.getLastSeen(), 0, item.getPendingImage(), null, null,null, null, null, null, null, 0, null, 0, 0, -100);
					}
				}
			});
		}
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!clickDisabled) {
					if (item.isCached()) {
						StatisticsManager.logHorizNews();
					}
					// The model is built inside onClick, so the title, counts and image lists are
					// the ones current at click time.
					ShareAlbumCommentModel model = new ShareAlbumCommentModel(
							item.getTitle(),
							item.getActorName(),
							0,
							false,
							getTimeSpan(),
							item.getOriginPageId(),
							item.getCommentCount(),
							item.getDisplayCount(),
							0,
							getPlainContent()
									.toString(),
							getSubtitleSpan().toString(),
							item.getPendingImage(),
							getDisplayUrls(),
							item.getImageUrls(),
							0,
							item.getActorId(), // user id
							item.getSourceId(),
							item.getModifyTime(),
							item.getLastSeen(),
							0,
							false, item.getType(),item.getImageWidths(),item.getImageHeights());
					// Like info, indexes and extra info come from getItem() rather than the `item`
					// field.
					NewsfeedItem model2 = getItem();
					model.setLikeInfo(model2.getLikeGid(),
							model2.isExpanded(), model2.getLikeCount(),
							model2.getActorId(), model2.getTagTexts(),
							model2.getLabelTexts(), model2.getTagLongIds());
					// The selected index and page index take the values returned by
					// getSingleImageWidth and getSingleImageHeight.
					model.setSelectedIndex(model2.getSingleImageWidth());
					model.setPageIndex(model2.getSingleImageHeight());
					model.setExtraInfo(model2.getFooterText());
					model.setPhotoIds(item.getThumbnailIds());
					ShareAlbumCommentFragment.startShareAlbumComment(VarComponent.getActivity(), model);
				}
			}
		};
		viewHolder.tailLayout.setOnClickListener(listener);
		// The tail and the whole row share one listener, so both open the same comment screen.
		viewHolder.itemView.setOnClickListener(listener);
	}
	
	@Override
	public final XiangModel getXiangModel() {
		String name = item.getModifyName();
		long time = item.getModifyTime();
		
		String[] imageUrls = getDisplayUrls();
		// photoInfo stays null when there are no display URLs; otherwise the first raw image URL
		// is passed, or null if getImageUrls returns null.
		XiangPhotoInfo photoInfo = (imageUrls != null) ? new XiangPhotoInfo(imageUrls,
				item.getThumbnailIds(), item.getPendingImage(), item.getLastSeen(),
				item.getImageUrls()!= null ? item.getImageUrls()[0] : null,item.getImageWidths() ,item.getImageHeights()) : null;
		// The first argument is the wall-clock time of this call in milliseconds, so two calls
		// give models with different values.
		return new XiangShareAlbumModel(
				System.currentTimeMillis(), name, time, photoInfo,null);
	}
	
	@Override
	protected final MessageHistory getChatHistory() {
		MessageHistory history = new MessageHistory();
		history.type = MessageType.FEED_TO_TALK;
		history.feedTalk = new FeedTalk();
		history.feedTalk.type = Integer.toString(item.getType());
		history.data0 = FeedTalk.class.getName(); // classname
		history.feedTalk.feedId = Long.toString(item.getTime());
		history.feedTalk.userId = Long.toString(item.getActorId());
		history.feedTalk.sourceId = Long.toString(item.getSourceId());
		history.feedTalk.userName = item.getActorName();
		history.feedTalk.title = item.getPendingImage(); // album title
		// The main URL is the first tag id, falling back to the first tag URL when that is null or
		// "" (TextUtils.isEmpty covers both). The tag id, tag URL and thumbnail id arrays must
		// each have at least one element.
		String mainUrl = item.getTagIds()[0]; // main url
		if (TextUtils.isEmpty(mainUrl)) {
			mainUrl = item.getTagUrls()[0];
		}
		history.feedTalk.mainUrl = mainUrl;
		history.feedTalk.mediaId = String.valueOf(item.getThumbnailIds()[0]);
		Resources res = VarComponent.getResources();
		// The message text is a string resource formatted with the album count.
		history.feedTalk.content = res.getString(
				R.string.feed2talk_dialog_hint_2,
				item.getAlbumCount());
		history.feedTalk.isFoward = "1";
		history.feedTalk.goodId = item.getLikeGid();
		history.feedTalk.likeCount = Integer.toString(item.getLikeCount());
		// isLike is "0" when isExpanded() is true and "1" otherwise; isFoward is fixed at "1" for
		// this entry type.
		history.feedTalk.isLike = item.isExpanded() ? "0" : "1";
		return history;
	}
}
