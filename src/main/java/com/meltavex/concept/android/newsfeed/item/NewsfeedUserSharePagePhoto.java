/*
 * Adapts a NewsfeedItem for a shared-photo feed entry to the NewsfeedEvent hooks, reading the
 * first photo from index 0 of the item's array getters (getImageUrls, getTagUrls, getTagIds,
 * getThumbnailIds). onHolderBound wires the first flip image to the photo viewer and the content
 * layout to SharePhotoCommentFragment. Both listeners build a SharePhotoCommentModel when the
 * click happens, and bindContent wires the repost and quote actions. getSecondaryClickListener
 * lazily supplies a viewer listener that takes no model. Unlike the blog variant, a voice id on
 * the item shapes the Xiang model, the comment stat flag and, for the content-layout path only,
 * the comment model's audio info.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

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
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedUserSharePagePhoto extends NewsfeedEvent {
	/**
	 * Created on the first getSecondaryClickListener call and returned unchanged afterwards.
	 */
	private OnClickListener clickListener;

	private NewsfeedUserSharePagePhoto(NewsfeedItem item) {
		super(item);
	}

	public NewsfeedUserSharePagePhoto(NewsfeedItem item,
			MiniPublishFragment miniPublishFragment) {
		super(item, miniPublishFragment);
	}

	@Override
	protected final MessageHistory getChatHistory() {
		MessageHistory history = new MessageHistory();
		history.type = MessageType.FEED_TO_TALK;
		history.feedTalk = new FeedTalk();
		history.feedTalk.type = Integer.toString(item.getType());

		// data0 carries FeedTalk's class name alongside the message; the blog variant leaves it
		// unset.
		history.data0 = FeedTalk.class.getName();

		history.feedTalk.feedId = Long.toString(item.getTime());
		history.feedTalk.userId = Long.toString(item.getActorId());
		history.feedTalk.sourceId = Long.toString(item.getSourceId());
		history.feedTalk.userName = item.getActorName();
		// content, mainUrl and mediaId each read index 0 of an array getter, so those arrays need
		// at least one element when this runs.
		history.feedTalk.content = item.getImageUrls()[0];
		// Prefers the first tag id and falls back to the first tag url only when that id is null
		// or empty, so a tag id of "" yields getTagUrls()[0].
		history.feedTalk.mainUrl = TextUtils.isEmpty(item.getTagIds()[0]) ? item.getTagUrls()[0]
				: item.getTagIds()[0];
		history.feedTalk.mediaId = String.valueOf(item.getThumbnailIds()[0]);
		history.feedTalk.isFoward = "1";
		history.feedTalk.goodId = item.getLikeGid();
		// 赞的次数 int
		history.feedTalk.likeCount = Integer.toString(item.getLikeCount());
		// Inverse of isExpanded(): an expanded item gives "0", otherwise "1".
		history.feedTalk.isLike = !item.isExpanded() ? "1" : "0";
		return history;
	}

	@Override
	public final XiangModel getXiangModel() {
		String headUrl = item.getPoiAddress();
		long uid = item.getModifyTime();
		// Voice info is attached only for a nonzero getVoiceId(), and photo info only when
		// getDisplayUrls() is non-null; otherwise each is passed as null.
		String[] urls = getDisplayUrls();
		XiangVoiceInfo voiceInfo = null;
		XiangPhotoInfo photoInfo = null;
		if (item.getVoiceId() != 0)
			voiceInfo = new XiangVoiceInfo(item.getVoiceId(),
					item.getVoiceUrl(), item.getVoiceLength(),
					item.getVoiceCount(), item.getVoiceSize(),
					item.getVoiceRate());
		if (urls != null)
			photoInfo = new XiangPhotoInfo(urls, item.getThumbnailIds(),
					item.getPendingImage(), item.getLastSeen(),
					item.getImageUrls() != null ? item.getImageUrls()[0] : null,
					item.getImageWidths(), item.getImageHeights());
		XiangModel model = new XiangSharePhotoModel(System.currentTimeMillis(),
				headUrl, uid, photoInfo, null, voiceInfo);
		return model;
	}

	@Override
	public final void requestComment(Message msg, INetResponse response) {
		// The stat flag is true only when getVoiceId() is 0, so a post carrying voice sends false.
		ServiceProvider.addShareComment(item.getActorId(), item.getActorId(), item.getSourceId(),
				(String) msg.obj, response,
				Methods.buildStatParamsWithFlag(VarComponent.getActivity(),
						0, item.getVoiceId() == 0, 0), buildCommentLog((String) msg.obj));
	}

	@Override
	public final void onHolderBound(NewsfeedHolder holder) {
		// Before launching the viewer, the bitmap in the clicked view is cached on the application
		// object, and the viewer then receives the view and the model.
		holder.flipImage.setImageViewOnClickListener(0,new OnClickListener() {

			
			@Override
			public void onClick(View v) {
				if(!clickDisabled){
					((RenrenApplication) VarComponent.getActivity().getApplication()).setCachedBitmap(Methods
							.getBitmapFromImageView(v));
					
					SharePhotoCommentModel shareModel = new SharePhotoCommentModel(item.getTitle(), item.getActorName(), 0, false,
							getTimeSpan(), item.getOriginPageId(), item.getCommentCount(), item.getDisplayCount(), 0, getPlainContent().toString(), 
							getSubtitleSpan().toString(), item.getImageUrls()[0], item.getTagUrls()[0], item.getPendingImage(), item.getActorId(),
							item.getSourceId(), item.getModifyTime(), item.getThumbnailIds()[0], item.getLastSeen(), item.getPoiId(),
							item.getPoiPid(), item.getPoiName(), item.getPoiAddress(), item.getLongitude(), item.getLatitude(),
							0, false, item.getType());
					// From here on item is the local from getItem(), shadowing the field for the
					// setters below.
					NewsfeedItem item =getItem();
					shareModel.setLikeInfo(item.getLikeGid(),item.isExpanded(),item.getLikeCount(),item.getActorId(),item.getTagTexts(),item.getLabelTexts(),item.getTagLongIds());
					shareModel.setImgLargeWidth(item.getSingleImageWidth());
					shareModel.setImgLargeHeight(item.getSingleImageHeight());
					shareModel.setFooterText(item.getFooterText());
					shareModel.setPictureSizes(item.getPictureSizes());
					// NewsfeedUserSharePagePhoto.this.item names the field, not the local declared
					// above.
					RenrenPhotoActivity.launchPhotoWithModel(VarComponent.getActivity(),
							NewsfeedUserSharePagePhoto.this.item.getModifyTime(), NewsfeedUserSharePagePhoto.this.item.getPoiAddress(),
							0L, "", NewsfeedUserSharePagePhoto.this.item.getThumbnailIds()[0], 0, v, shareModel);
				}
				
			}
		});
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!clickDisabled){
					SharePhotoCommentModel shareModel = new SharePhotoCommentModel(item.getTitle(), item.getActorName(), 0, false,
							getTimeSpan(), item.getOriginPageId(), item.getCommentCount(), item.getDisplayCount(), 0, getPlainContent().toString(), 
							getSubtitleSpan().toString(), item.getImageUrls()[0], item.getTagUrls()[0], item.getPendingImage(), item.getActorId(),
							item.getSourceId(), item.getModifyTime(), item.getThumbnailIds()[0], item.getLastSeen(), item.getPoiId(),
							item.getPoiPid(), item.getPoiName(), item.getPoiAddress(), item.getLongitude(), item.getLatitude(),
							0, false, item.getType());
					// Audio is set only when the voice id is nonzero and the voice url is neither
					// null nor empty; the flip-image path never sets audio.
					if(item.getVoiceId() != 0 && item.getVoiceUrl()!= null && !"".equals(item.getVoiceUrl()))
						shareModel.setAudioInfo(item.getVoiceId(), item.getVoiceUrl(), item.getVoiceLength(), item.getVoiceCount(), item.getVoiceSize(), item.getVoiceRate());
					
					// Shadows the field with getItem()'s result for the like info and size
					// setters.
					NewsfeedItem item =getItem();
					shareModel.setLikeInfo(item.getLikeGid(),item.isExpanded(),item.getLikeCount(),item.getActorId(),item.getTagTexts(),item.getLabelTexts(),item.getTagLongIds());	
					shareModel.setImgLargeWidth(item.getSingleImageWidth());
					shareModel.setImgLargeHeight(item.getSingleImageHeight());
					shareModel.setFooterText(item.getFooterText());
					shareModel.setPictureSizes(item.getPictureSizes());
					SharePhotoCommentFragment.launchFromModel(VarComponent.getActivity(), shareModel);
				}
			
				
			}
		};
		
		// The content area opens the comment screen with the model, not the photo viewer.
		holder.contentLayout.setOnClickListener(listener);
		holder.contentLayout.setOnClickListener(listener);
	}

	@Override
	public final void bindViews(NewsfeedHolder holder, Context context) {
		super.bindViews(holder, context);
		// Runs after the superclass binding, so highlightColor replaces any text color set there.
		holder.contentText.setTextColor(highlightColor);
	}

	@Override
	protected final boolean matchesEvent(NewsfeedEvent event) {
		// Checks run in order and the first failure ends the chain: feed type, getLastSeen(),
		// getModifyTime(), both id lists non-null and non-empty, then equal first elements. Two
		// events equal in type and times still don't match if either id list is empty.
		boolean matched = false;
		if (this.getFeedType() != event.getFeedType()) {
			String msg = this.getClass().getSimpleName()
					+ " type match fail:real type = " + this.getFeedType()
					+ ",fake type = " + event.getFeedType();
		} else {
			if (item.getLastSeen() != event.getItem()
					.getLastSeen()) {
				String msg = this.getClass().getSimpleName()
						+ " SourceId match fail:real SourceId = "
						+ item.getLastSeen()
						+ ",fake SourceId = "
						+ event.getItem().getLastSeen();
			} else if (item.getModifyTime() != event
					.getItem().getModifyTime()) {
				String msg = this.getClass().getSimpleName()
						+ " FromId match fail:real FromId() = "
						+ item.getModifyTime() + ",fake FromId() = "
						+ event.getItem().getModifyTime();
			} else if (getIdList() == null
					|| event.getIdList() == null
					|| getIdList().length == 0
					|| event.getIdList().length == 0) {
				String msg = this.getClass().getSimpleName()
						+ " urls match fail: real MediaIdOfAttachement == "
						+ (getIdList() == null ? "null," : getIdList().length + ",")
						+ ",fake MediaIdOfAttachement =="
						+ (event.getIdList() == null ? "null" : event.getIdList().length);
			} else if (getIdList()[0] != event.getIdList()[0]) {
				String msg = this.getClass().getSimpleName()
						+ " url fail:real url = " + getIdList()[0]
						+ ",fake url = " + event.getIdList()[0];
			} else {
				matched = true;
			}
		}

		return matched;
	}

	@Override
	protected final SpannableStringBuilder buildExtraSpan(Context context) {
		return new SpannableStringBuilder(
				context.getString(R.string.newsfeed_extra_share_other_photo));
	}

	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		holder.repostLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repost passes 22 with the source id, actor id and two labels.
				forward(VarComponent.getActivity(), 22, item.getSourceId(),
						item.getActorId(), "分享照片", "分享");
			}
		});
		holder.quoteContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new mode object is built on each click of the quote area.
				MiniPublisherMode mode = new MiniPublisherMode(true, 100,
						false, true, null, false, -1,
						-1);
				publishWithMode(mode, false);

			}
		});
	}

	@Override
	public final SpannableStringBuilder buildBodyText() {
		SpannableStringBuilder text = new SpannableStringBuilder();
		// The first image url is run through the link and emotion parser, whose result replaces
		// the builder; a null or empty url skips the parser and returns an empty builder.
		if (!TextUtils.isEmpty(item.getImageUrls()[0])) {
			text.append(item.getImageUrls()[0]);
			text = LinkAndEmotionParserUtil.getInstance().parseText(
					VarComponent.getSecondaryActivity(),
					text.toString());
		}

		return text;
	}

	@Override
	protected final void onPrepare() {
		// Collect maps to the chat listener and comment to a forward with 22; block and delete
		// follow the same conditions as the blog variant.
		extraMap.put(collectLabel, createChatListener());
		extraMap.put(commentLabel, new OnClickListener() {

			@Override
			public void onClick(View v) {
				forward(VarComponent.getActivity(), 22, item.getSourceId(),
						item.getActorId(), "收藏照片", "收藏");
			}
		});
		// Block is offered only for unread items whose cursor differs from
		// Variables.userId.
		if(!item.isRead() && !(item.getActorId() == Variables.userId)){
			extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
		}
		// Delete needs the actor to be the current user while block needs them to differ, so both
		// are never added together.
		if (item.isEnabled() && item.getActorId() == Variables.userId){
			extraMap.put(shareLabel, createDeleteListener());
		}
	}

	@Override
	protected final boolean isTextOnly() {
		return true;
	}

	@Override
	protected final OnClickListener getSecondaryClickListener() {
		// Lazily builds a listener that caches the clicked view's bitmap on the application
		// object, then opens the viewer with the first thumbnail id and no comment model.
		if (clickListener == null) {
			clickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!clickDisabled){
						((RenrenApplication) VarComponent.getActivity().getApplication()).setCachedBitmap(Methods
								.getBitmapFromImageView(v));
						RenrenPhotoActivity.launchPhoto(VarComponent.getActivity(),
								item.getModifyTime(), item.getPoiAddress(), 0L, "",
								item.getThumbnailIds()[0], 0, v);
					}
				}
			};
		}
		return clickListener;
	}
}
