/*
 * Models a newsfeed card for a shared photo, reading most of its data from index 0 of the item's
 * image-URL, tag-URL, tag-id and thumbnail-id arrays. Taps on the first flip image, and on the
 * view from getSecondaryClickListener, put the tapped view's bitmap on the application and then
 * open RenrenPhotoActivity. Tail and whole-item taps open SharePhotoCommentFragment instead. All
 * three paths build the same SharePhotoCommentModel and then copy the like, size, footer and
 * picture-size info onto it. getChatHistory, getXiangModel and requestComment build the chat,
 * Xiang and comment payloads, and onPrepare fills extraMap with menu actions.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.SharePhotoCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangSharePhotoModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangVoiceInfo;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedPageSharePhoto extends NewsfeedEvent {

	/**
	 * Built lazily by getSecondaryClickListener and then reused on every later call.
	 */
	private View.OnClickListener photoClickListener;
	
	private NewsfeedPageSharePhoto(NewsfeedItem item) {
		super(item);
	}
	
	public NewsfeedPageSharePhoto(NewsfeedItem item, MiniPublishFragment miniPubFra) {
		super(item, miniPubFra); 
	}
	
	
	@Override
	protected final MessageHistory getChatHistory() {
		// Reads index 0 of the image-URL, tag-id, tag-URL and thumbnail-id arrays without any
		// checks. Each of those arrays must therefore be non-null and hold at least one element.
		MessageHistory messageHistory = new MessageHistory();
		messageHistory.type = MessageType.FEED_TO_TALK;
		messageHistory.feedTalk = new FeedTalk();
		
		messageHistory.feedTalk.type = Integer.toString(item.getType());
		messageHistory.data0 = FeedTalk.class.getName();
		messageHistory.feedTalk.feedId = Long.toString(item.getTime());
		messageHistory.feedTalk.userId = Long.toString(item.getActorId());
		messageHistory.feedTalk.sourceId = Long.toString(item.getSourceId());
		messageHistory.feedTalk.userName = item.getActorName();
		
		messageHistory.feedTalk.content = (item.getImageUrls())[0];
		
		// Tag id wins when it is present. For example, if tagIds[0] is "", then mainUrl falls back
		// to tagUrls[0].
		if (TextUtils.isEmpty((item.getTagIds())[0])) {
			messageHistory.feedTalk.mainUrl = (item.getTagUrls())[0];
		} else {
			messageHistory.feedTalk.mainUrl = (item.getTagIds())[0];
		}
		messageHistory.feedTalk.mediaId = String.valueOf((item.getThumbnailIds())[0]);
		messageHistory.feedTalk.isFoward = "1";
		
		//点赞
		messageHistory.feedTalk.goodId = item.getLikeGid();
		messageHistory.feedTalk.likeCount = Integer.toString(item.getLikeCount());
		// As with other feed types, the flag is inverted: "0" when isExpanded() is true, and "1"
		// otherwise.
		messageHistory.feedTalk.isLike = item.isExpanded() ? "0" : "1";
		
		return messageHistory;
	}
	
	@Override
	public final XiangModel getXiangModel() {
		XiangVoiceInfo voiceInfo = null;
		String owerName = item.getModifyName();
		long time = item.getModifyTime();
		XiangPhotoInfo photoInfo = null;
		
		// Voice info is attached only when a voice id is set; a voiceId of 0 leaves it null.
		if (item.getVoiceId() != 0) {
			voiceInfo = new XiangVoiceInfo(item.getVoiceId(), item.getVoiceUrl(),
					                item.getVoiceLength(), item.getVoiceCount(), 
					                item.getVoiceSize(), item.getVoiceRate());
		}
		String[] imageUrls = getDisplayUrls();
		String imageUrl = null;
		
		// Photo info requires non-null display URLs. Within that branch, the image URL is
		// null-checked separately and falls back to null.
		if (imageUrls != null) {
			imageUrl = item.getImageUrls() != null ? item.getImageUrls()[0] : null;
			photoInfo = new XiangPhotoInfo(imageUrls, item.getThumbnailIds(), item.getPendingImage(),
					item.getLastSeen(), imageUrl, item.getImageWidths(), item.getImageHeights());
		}
		
		// The owner name and time passed here come from the modify fields. The model itself is
		// stamped with the current time.
		return new XiangSharePhotoModel(System.currentTimeMillis(), owerName, time, photoInfo, null, voiceInfo);
	}
	
	
	@Override
	public final void requestComment(Message message, INetResponse iNetResponse) {
		// The stat flag is true only when the item has no voice (voiceId == 0). msg.obj must be
		// the comment text as a String.
		ServiceProvider.addShareComment(
				item.getActorId(), 
				item.getActorId(),
				item.getSourceId(),
				(String) message.obj, 
				iNetResponse, 
				Methods.buildStatParamsWithFlag(
						VarComponent.getActivity(), 
						0, 
						(item.getVoiceId() == 0) ? true : false, 0),
				buildCommentLog((String) message.obj)
		);
	}
	
	@Override
	public final void onHolderBound(NewsfeedHolder holder) {
		// Handles taps on the first image in the flip view. It logs cached items, then opens the
		// photo viewer.
		holder.flipImage.setImageViewOnClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!clickDisabled) {
					if (item.isCached()) {
						StatisticsManager.logHorizNews();
					} 
				    // The tapped view's bitmap is stored on the application before
				    // RenrenPhotoActivity.show is called. This ordering is kept the same in
				    // getSecondaryClickListener.
				    Bitmap viewBitmap = Methods.getBitmapFromImageView(v);
						((RenrenApplication)VarComponent.getActivity().getApplication()).setCachedBitmap(viewBitmap);
						
						final SharePhotoCommentModel model = 
								new SharePhotoCommentModel(item.getTitle(), 
										item.getActorName(), 
										0, 
										false, 
										getTimeSpan(), 
										item.getOriginPageId(), 
										item.getCommentCount(), 
										item.getDisplayCount(), 
										0, 
										getPlainContent().toString(), 
										getSubtitleSpan().toString(), 
										(item.getImageUrls())[0], 
										(item.getTagUrls())[0], 
										item.getPendingImage(), 
										item.getActorId(), 
										item.getSourceId(), 
										item.getModifyTime(), 
										(item.getThumbnailIds())[0], 
										item.getLastSeen(), 
										item.getPoiId(), 
										item.getPoiPid(), 
										item.getPoiName(), 
										item.getPoiAddress(), 
										item.getLongitude(), 
										item.getLatitude(), 
										0,false,
										item.getType());
						
						NewsfeedItem xItem = getItem();
						model.setLikeInfo(xItem.getLikeGid(), xItem.isExpanded(),
				                xItem.getLikeCount(), xItem.getActorId(), xItem.getTagTexts(),
				                xItem.getLabelTexts(), xItem.getTagLongIds());
						
						model.setImgLargeWidth(xItem.getSingleImageWidth());
						model.setImgLargeHeight(xItem.getSingleImageHeight());
						model.setFooterText(xItem.getFooterText());
						model.setPictureSizes(xItem.getPictureSizes());
						
						// The viewer is given the modify time and name, the first thumbnail id,
						// and the tapped view v, along with the fully populated model.
						RenrenPhotoActivity.show(VarComponent.getActivity(), 
								item.getModifyTime(), 
								item.getModifyName(), 
								0L, 
								"", 
								(item.getThumbnailIds())[0], 
								0, 
								v, 
								model);
				}
			}
		});
		// This tail and item listener builds the same model but opens the comment fragment. Unlike
		// the image listener, it neither logs nor caches a bitmap.
		View.OnClickListener listener = new View.OnClickListener() {
			public final void onClick(View v) {
				if (!clickDisabled) {
						SharePhotoCommentModel commentModel = new SharePhotoCommentModel(item.getTitle(), item.getActorName(), 0, false, getTimeSpan(), item.getOriginPageId(), item.getCommentCount(), item.getDisplayCount(), 0, getPlainContent().toString(), getSubtitleSpan().toString(), (item.getImageUrls())[0], (item.getTagUrls())[0], item.getPendingImage(), item.getActorId(), item.getSourceId(), item.getModifyTime(), (item.getThumbnailIds())[0], item.getLastSeen(), item.getPoiId(), item.getPoiPid(), item.getPoiName(), item.getPoiAddress(), item.getLongitude(),
								item.getLatitude(), 0, false, item.getType());
						
						NewsfeedItem feedItem = NewsfeedPageSharePhoto.this.getItem();
						commentModel.setLikeInfo(feedItem.getLikeGid(), feedItem.isExpanded(), feedItem.getLikeCount(), feedItem.getActorId(), feedItem.getTagTexts(), feedItem.getLabelTexts(), feedItem.getTagLongIds());
						commentModel.setImgLargeWidth(feedItem.getSingleImageWidth());
  				    	commentModel.setImgLargeHeight(feedItem.getSingleImageHeight());
 					   	commentModel.setFooterText(feedItem.getFooterText());
 					   	commentModel.setPictureSizes(feedItem.getPictureSizes());
						SharePhotoCommentFragment.launchFromModel(VarComponent.getActivity(),
								                    commentModel);
				}
			}
		};
		holder.tailLayout.setOnClickListener(listener);
		holder.itemView.setOnClickListener(listener);
	}
	
	@Override
	public final void bindViews(final NewsfeedHolder holder, Context context) {
		// The highlight colour is applied after the base binding, so it replaces whatever colour
		// super set on the comment text.
		super.bindViews(holder, context);
		holder.commentText.setTextColor(highlightColor);
	}
	
	@Override
	protected final boolean isForwardable() {
		return true;
	}
	
	@Override
	protected final SpannableStringBuilder buildExtraSpan(Context context) {
		return new SpannableStringBuilder(context.getString(R.string.news_feed_share_action_forward_title));
	}
	
	@Override
	protected final boolean isTextOnly() {
		return true;
	}
	
	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		// Repost forwards with type 22 and the photo-share labels.
		holder.repostLayout.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v){
				NewsfeedPageSharePhoto.this.forward(VarComponent.getActivity(), 22, item.getSourceId(), item.getActorId(), "分享照片", "分享");
			}
		});
		holder.quoteContainer.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				   // Opens the mini publisher with the same fixed mode that the link card uses.
				   MiniPublisherMode publisherMode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
				   NewsfeedPageSharePhoto.this.publishWithMode(publisherMode, false);
			}
		});
	}
	
	@Override
	public final SpannableStringBuilder buildBodyText() {
		// Uses the first image URL as the body text. If it is empty, an empty builder is returned;
		// otherwise the parser's result replaces the builder.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(item.getImageUrls()[0])) {
			spannableStringBuilder.append(item.getImageUrls()[0]);
			spannableStringBuilder = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), spannableStringBuilder.toString());
		}
		return spannableStringBuilder;
	}
	
	@Override
	protected final void onPrepare() {
		this.extraMap.put(this.collectLabel, createChatListener());
		// The comment label forwards with type 22, just as repost does, but with the collect
		// labels.
		this.extraMap.put(this.commentLabel, new View.OnClickListener() {
			public final void onClick(View v) {
				NewsfeedPageSharePhoto.this.forward(VarComponent.getActivity(), 22, item.getSourceId(), item.getActorId(), "收藏照片", "收藏");
			}
		});
		// A user-block listener is added only for unread items from other users.
		if ((!item.isRead()) && (item.getActorId() != Variables.userId)){
			extraMap.put(likeLabel, createUserBlockListener(getPageId(),item.getActorName())); } 
		// The delete action is offered only on the current user's own items that are enabled.
		if ((item.isEnabled()) && (item.getActorId() == Variables.userId)) {
			this.extraMap.put(shareLabel, createDeleteListener());
		}
	}
	
	@Override
	protected final View.OnClickListener getSecondaryClickListener() {
		// Builds the photo-viewer listener once and reuses it on later calls. It matches the
		// flip-image listener except that it skips the logHorizNews call for cached items.
		if (photoClickListener == null) {
			photoClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!clickDisabled) {
						RenrenApplication app = (RenrenApplication)
								VarComponent.
										   getActivity().
										   getApplication();
						// Bitmap caching happens before the model is built and the viewer is
						// launched, in the same order as the flip-image path.
						Bitmap bitmap = Methods.getBitmapFromImageView(v);
						app.setCachedBitmap(bitmap);
						final SharePhotoCommentModel commentModel = new SharePhotoCommentModel(
								item.getTitle(),
								item.getActorName(), 
								0, 
								false, 
								getTimeSpan(), 
								item.getOriginPageId(),
								item.getCommentCount(), 
								item.getDisplayCount(), 
								0, 
								getPlainContent().toString(),
								getSubtitleSpan().toString(), 
								(item.getImageUrls())[0],
								(item.getTagUrls())[0], 
								item.getPendingImage(),
								item.getActorId(), 
								item.getSourceId(),
								item.getModifyTime(), 
								(item.getThumbnailIds())[0], 
								item.getLastSeen(), 
								item.getPoiId(),
								item.getPoiPid(), 
								item.getPoiName(),
								item.getPoiAddress(), 
								item.getLongitude(), 
								item.getLatitude(), 
								0, 
								false, 
								item.getType()
								);
						
						NewsfeedItem xItem = getItem();
						commentModel.setLikeInfo(xItem.getLikeGid(), xItem.isExpanded(),
				                xItem.getLikeCount(), xItem.getActorId(), xItem.getTagTexts(),
				                xItem.getLabelTexts(), xItem.getTagLongIds());
						
						commentModel.setImgLargeWidth(xItem.getSingleImageWidth());
						commentModel.setImgLargeHeight(xItem.getSingleImageHeight());
						commentModel.setFooterText(xItem.getFooterText());
						commentModel.setPictureSizes(xItem.getPictureSizes());
						
						// The first thumbnail id and the tapped view are passed to the viewer, as
						// in onHolderBound.
						RenrenPhotoActivity.show(VarComponent.getActivity(), 
								item.getModifyTime(), 
								item.getModifyName(), 
								0L, 
								"",
								(item.getThumbnailIds())[0], 
								0, 
								v, 
								commentModel);
					}
				}
			};
		} 
		return photoClickListener;
	}
	
	
}
