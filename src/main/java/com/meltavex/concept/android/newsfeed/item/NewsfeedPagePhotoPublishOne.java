/*
 * Turns a single-photo share item into the data and click handling its feed card needs, and it
 * also reacts to voice playback as a VoiceStatusStatiticsListener. The photo is identified
 * throughout by getThumbnailIds()[0]: in the chat record, the comment request, the comment screen
 * and forwarding. onStatusChanged posts a state update and broadcast to mainHandler, then reports
 * the play through ServiceProvider. Listeners attached in onHolderBound, bindContent and onPrepare
 * read the item only when they fire.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.PhotoCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.music.ugc.VoiceStatusStatiticsListener;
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
import com.meltavex.concept.android.photo.PhotoCommentFragment;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

/**
 * 用户单张照片分享的News feed
 */
public class NewsfeedPagePhotoPublishOne extends NewsfeedEvent implements VoiceStatusStatiticsListener {
	//@formatter:off
	private NewsfeedHolder holder;
	/**
	 * Takes only the item and passes no mini publisher to super; being private, it cannot be
	 * called from other classes.
	 */
	private NewsfeedPagePhotoPublishOne(final NewsfeedItem item) {
		super(item);
	}
	
	public NewsfeedPagePhotoPublishOne(final NewsfeedItem item, final MiniPublishFragment miniPublish) {
		super(item, miniPublish);
	}
	
	@Override
	protected final MessageHistory getChatHistory() {
		MessageHistory messageHistory = new MessageHistory();
		messageHistory.type = MessageType.FEED_TO_TALK;
		messageHistory.feedTalk = new FeedTalk();
		messageHistory.feedTalk.type = Integer.toString(this.item.getType());
		messageHistory.data0 = FeedTalk.class.getName();		
		messageHistory.feedTalk.feedId = Long.toString(this.item.getTime());
		messageHistory.feedTalk.userId = Long.toString(this.item.getActorId());
		// sourceId and mediaId both carry the first thumbnail id, whereas the multi-photo variant
		// uses getSourceId() for sourceId.
		messageHistory.feedTalk.sourceId = String.valueOf(this.item.getThumbnailIds()[0]);
		messageHistory.feedTalk.userName = this.item.getActorName();
		// The content is the first image url, the same string buildBodyText renders, so
		// getImageUrls() must be non-null and non-empty here.
		messageHistory.feedTalk.content = this.item.getImageUrls()[0];
		messageHistory.feedTalk.mainUrl = this.item.getTagIds()[0];
		messageHistory.feedTalk.mediaId = String.valueOf(this.item.getThumbnailIds()[0]);
		messageHistory.feedTalk.isFoward = "0";
		messageHistory.feedTalk.goodId = this.item.getLikeGid();
		messageHistory.feedTalk.likeCount = Integer.toString(this.item.getLikeCount());
		messageHistory.feedTalk.isLike = this.item.isExpanded() ? "0" : "1";
		return messageHistory;
	}
	
	@Override
	public final XiangModel getXiangModel() {
		final String author = this.item.getActorName();
		final long authorID = this.item.getActorId();

		final XiangPhotoInfo info = new XiangPhotoInfo(this.item.getTagUrls(), this.item.getThumbnailIds(), 
				this.item.getPendingImage(), this.item.getSourceId(), this.item.getImageUrls() != null ? 
				this.item.getImageUrls()[0] : null,this.item.getImageWidths(), this.item.getImageHeights());

		// Voice info is built only for a nonzero voice id and is null otherwise.
		final XiangVoiceInfo voice = this.item.getVoiceId() != 0 ? 
				new XiangVoiceInfo(this.item.getVoiceId(), this.item.getVoiceUrl(), 
						this.item.getVoiceLength(), this.item.getVoiceCount(), 
						this.item.getVoiceSize(), this.item.getVoiceRate()) : null;
		// Always a photo model, whatever the number of thumbnail ids.
		return new XiangSharePhotoModel(System.currentTimeMillis(), author, authorID, info, null, voice);
	}
	
	@Override
	public final void onStatusChanged(final int status) {
		// each call counts a single play, whatever the status passed in
		final int incCount = 1;
		new StringBuilder("dev, @onStartDownloadVoice, incCount=").append(incCount).toString();
		// The state update and broadcast run later on mainHandler's thread, while reportVoicePlay
		// below runs immediately on the calling thread, so the report may be sent first.
		this.mainHandler.post(new Runnable() {
			@Override
			public final void run() {
				// setItemState runs before the extras are read, so the broadcast carries whatever
				// getVoiceCount() returns after the update.
				setItemState(incCount);
				Intent intent = new Intent(
						"UPDATE_FEED_VOICE_COUNT_ACTION");
				// Receivers filter on the action string and read these two extras: the feed id
				// from getTime() and the count from getVoiceCount().
				intent.putExtra("UPDATE_FEED_ID", item.getTime());
				intent.putExtra("UPDATE_FEED_VOICE_COUNT", item.getVoiceCount());
				VarComponent.getActivity().sendBroadcast(intent);
			}
		});
		// The first entry of getAttachmentSizes() is passed as the first id to reportVoicePlay; a
		// null or empty array skips the report but not the broadcast.
		final long[] voiceID = this.item.getAttachmentSizes();
		if (voiceID != null && voiceID.length > 0) {
			ServiceProvider.reportVoicePlay(voiceID[0], 
					this.item.getVoiceId(), incCount,
					null);
		}
	}
	@Override
	public final void onTick() {
		// Records a fixed action code on every tick.
		Methods.recordAction("10912");
	}
	//@formatter:on
	
	@Override
	public final void requestComment(final Message message, final INetResponse callBack) {
		// Unlike the multi-photo variant, the first id is 0 and the photo is addressed by the
		// first thumbnail id; the voice length argument is always 0.
		ServiceProvider.addPhotoComment(0, this.item.getThumbnailIds()[0], 
				this.item.getActorId(), 0, (String) message.obj, message.arg1,
				callBack, false, Methods.buildStatParamsWithFlag(
						VarComponent.getActivity(), 0, 
						this.item.getVoiceId() == 0, 0),
						this.buildCommentLog((String) message.obj));
	}

	@Override
	public final void onHolderBound(final NewsfeedHolder holder) {
		// One listener instance serves both the comment tail and the whole card, so either tap
		// opens the photo comment screen.
		final View.OnClickListener clickItem = new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				if (!clickDisabled) {
					if (item.isCached()) {
						StatisticsManager.logHorizNews();
					}
					final PhotoCommentModel model = new PhotoCommentModel(item.getTitle(), item.getActorName(), item.getActorId(),
						0, Boolean.valueOf(false), getTimeSpan(), item.getOriginPageId(), item.getCommentCount(), item.getDisplayCount(), 0,
						item.getImageUrls(), item.getTagUrls(), item.getTagNames(), item.getThumbnailIds()[0], null, 
						item.getPendingImage(), item.getPoiId(), item.getPoiPid(), item.getPoiName(), 
						item.getPoiAddress(), item.getLongitude(), item.getLatitude(), item.getSourceId(), 
						false, item.getType());
					// Owner voice info is attached only when the voice id is nonzero and the url
					// is non-null and non-empty.
					if (item.getVoiceId() != 0 && item.getVoiceUrl() != null && !"".equals(item.getVoiceUrl())) {
						model.setOwnerInfo(item.getVoiceId(), item.getVoiceUrl(), item.getVoiceLength(), item.getVoiceCount(), item.getVoiceSize(), item.getVoiceRate());
					}
					// This local shadows the outer item field; calls from here on go through
					// getItem() instead.
					final NewsfeedItem item = getItem();
					model.setLikeInfo(item.getLikeGid(), item.isExpanded(), 
							item.getLikeCount(), 
							item.getActorId(), 
							item.getTagTexts(),
							item.getLabelTexts(),
							item.getTagLongIds());
					
					// Each setter here is paired with a getter whose name does not match it; keep
					// each pairing when changing either side.
					model.setSelectedIndex(item.getSingleImageWidth());
					model.setPageIndex(item.getSingleImageHeight());
					model.setExtraInfo(item.getFooterText());
					model.setTagIds(item.getPictureSizes());
					
					PhotoCommentFragment.startFromModel(VarComponent.getActivity(), model);
				}
			}
		};
		holder.tailLayout.setOnClickListener(clickItem);//评论部分可点击
		holder.itemView.setOnClickListener(clickItem);
	}
	//@formatter:on
	
	@Override
	protected final boolean isForwardable() {
		return true;
	}
	
	@Override
	protected final void bindContent(final NewsfeedHolder holder) {

		holder.quoteContainer.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public final void onClick(final View view) {
						
						// The mode flags and the true passed to publishWithMode differ from the
						// multi-photo variant's (true, 100, false, ...) and false.
						final MiniPublisherMode mode = new MiniPublisherMode(
								false, 100, true, true, null, false, -1, -1);
						publishWithMode(mode, true);
					}
				}
		);
		
		holder.repostLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				// Always forwards type 2 with the first thumbnail id, with no split on the number
				// of thumbnails.
				forward(VarComponent.getActivity(), 2,
						item.getThumbnailIds()[0],
						item.getActorId(), "分享照片", "分享");
			}
		});
		
	}

	@Override
	public final SpannableStringBuilder buildBodyText() {
		
		// Only the first image url is used, with no fallback to a second entry.
		final String text = item.getImageUrls()[0];

		SpannableStringBuilder builder = new SpannableStringBuilder();
		if(!TextUtils.isEmpty(text)) {
			builder.append(text);
			// The builder is replaced by parseText's result instead of being appended to, so the
			// returned object comes from the parser.
			builder = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), builder.toString());
		}
		return builder;
	}

	@Override
	protected final void onPrepare() {
		this.extraMap.put(collectLabel, this.createChatListener());
		this.extraMap.put(commentLabel, new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				// The favourite action forwards the same type 2 and photo id as repost, with "收藏"
				// labels.
				forward(VarComponent.getActivity(), 2, item.getThumbnailIds()[0], 
						item.getActorId(), "收藏照片", "收藏");
			}
		});
		
		// The block-user action is offered only for unread items whose getActorId() differs from
		// Variables.userId.
		if (!item.isRead() && item.getActorId() != Variables.userId) {
			this.extraMap.put(likeLabel, this.createUserBlockListener(this.getPageId(), this.item.getActorName()));
		}
		// Delete is offered only when isEnabled() is true and the item belongs to
		// Variables.userId.
		if (item.isEnabled() && item.getActorId() == Variables.userId) {
			this.extraMap.put(shareLabel, this.createDeleteListener());
		}
	}

	@Override
	protected final boolean isTextOnly() {
		return true;
	}

	@Override
	protected final View.OnClickListener getSecondaryClickListener() {
		// A new listener is created on every call, unlike the multi-photo variant, which caches
		// one in a field.
		return new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				if (!clickDisabled) {
					((RenrenApplication) VarComponent.getActivity().getApplication()).setCachedBitmap(Methods.getBitmapFromImageView(view));
					RenrenPhotoActivity.launchPhotoWithTitle(
						VarComponent.getActivity(),
						item.getModifyTime() != 0 ? item.getModifyTime() : getPageId(),
						TextUtils.isEmpty(item.getModifyName()) ? item.getActorName() : item.getModifyName(),
						getUserId(), 
						getPageName(), getIdList()[0], 
						0, item.getOriginTitle(), view);
				}
			}
		};
	}

}
