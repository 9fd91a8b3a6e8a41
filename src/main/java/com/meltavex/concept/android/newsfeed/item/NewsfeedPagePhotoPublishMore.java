/*
 * Turns a multi-photo share item into the data and click handling its feed card needs. It builds a
 * chat record and a share model, and it posts comments through ServiceProvider. onHolderBound and
 * bindContent attach listeners to the holder's views, and those listeners read the item only when
 * clicked. onPrepare fills extraMap with menu actions keyed by the inherited labels. The number of
 * thumbnail ids decides between the album path and the single-photo path in both getXiangModel and
 * forwarding.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.AlbumCommentModel;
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
import com.meltavex.concept.android.newsfeed.xiang.XiangSharePhotoModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangVoiceInfo;
import com.meltavex.concept.android.photo.AlbumCommentFragment;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

/**
 * 用户多图分享的Newsfeed
 */
public class NewsfeedPagePhotoPublishMore extends NewsfeedEvent {
	//@formatter:off
	private View.OnClickListener clickListener;

	/**
	 * Takes only the item and passes no mini publisher to super; being private, it cannot be
	 * called from other classes.
	 */
	private NewsfeedPagePhotoPublishMore(final NewsfeedItem item) {
		super(item);
	}
	
	public NewsfeedPagePhotoPublishMore(final NewsfeedItem item, final MiniPublishFragment miniPublish) {
		super(item, miniPublish);
	}
	
	@Override
	protected final MessageHistory getChatHistory() {
		// Builds a FEED_TO_TALK history entry whose feedTalk fields are all assigned strings, so
		// numeric item values go through toString or valueOf first.
		MessageHistory messageHistory = new MessageHistory();
		messageHistory.type = MessageType.FEED_TO_TALK;
		messageHistory.feedTalk = new FeedTalk();
		messageHistory.feedTalk.type =		Integer.toString(this.item.getType());
		messageHistory.data0 =				FeedTalk.class.getName();		
		// The feed id sent to chat is the item's getTime() value, not a separate id field.
		messageHistory.feedTalk.feedId =	Long.toString(this.item.getTime());
		messageHistory.feedTalk.userId =	Long.toString(this.item.getActorId());
		messageHistory.feedTalk.sourceId =	Long.toString(this.item.getSourceId());
		messageHistory.feedTalk.userName =	this.item.getActorName();
		messageHistory.feedTalk.title =		this.item.getPendingImage();
		// Index 0 of getTagIds() and getThumbnailIds() is read without a length check, so both
		// arrays must hold at least one element here.
		messageHistory.feedTalk.mainUrl =	this.item.getTagIds()[0];
		messageHistory.feedTalk.mediaId =	String.valueOf(this.item.getThumbnailIds()[0]);
		// The content line is a formatted string resource with getAlbumCount() as its single
		// argument.
		messageHistory.feedTalk.content =	VarComponent.getActivity().getString(R.string.feed2talk_dialog_hint_2, this.item.getAlbumCount());
		messageHistory.feedTalk.isFoward =	"0";
		messageHistory.feedTalk.goodId =	this.item.getLikeGid();
		messageHistory.feedTalk.likeCount =	Integer.toString(this.item.getLikeCount());
		// isLike is the inverse of isExpanded(), so true gives "0" and false gives "1"; isFoward
		// above is always "0".
		messageHistory.feedTalk.isLike =	this.item.isExpanded() ? "0" : "1";
		return messageHistory;
	}
	
	@Override
	public final XiangModel getXiangModel() {
		final String author = this.item.getActorName();
		final long authorID = this.item.getActorId();

		// getImageUrls() may be null here, and then the text argument becomes null; otherwise only
		// its first element is used.
		final XiangPhotoInfo info = new XiangPhotoInfo(this.item.getTagUrls(), this.item.getThumbnailIds(), this.item.getPendingImage(),
			this.item.getSourceId(), this.item.getImageUrls() != null ? this.item.getImageUrls()[0] : null, this.item.getImageWidths(), this.item.getImageHeights());
		// More than one thumbnail id yields an album model with no voice. For example, 3 ids give
		// XiangShareAlbumModel, while 1 id gives XiangSharePhotoModel, which can carry voice info.
		if (this.item.getThumbnailIds().length > 1) {
			return new XiangShareAlbumModel(System.currentTimeMillis(), author, authorID, info, null);
		} else {
			// Voice info is built only for a nonzero voice id and is null otherwise.
			final XiangVoiceInfo voice = this.item.getVoiceId() != 0 ? new XiangVoiceInfo(this.item.getVoiceId(), this.item.getVoiceUrl(),
				this.item.getVoiceLength(), this.item.getVoiceCount(), this.item.getVoiceSize(), this.item.getVoiceRate()) : null;
			return new XiangSharePhotoModel(System.currentTimeMillis(), author, authorID, info, null, voice);
		}
	}
	
	@Override
	public final void requestComment(final Message message, final INetResponse callBack) {
		// The album is addressed by getSourceId() as the first id with 0 as the second. The
		// stat flag is true only when there is no audio.
		ServiceProvider.addPhotoComment(this.item.getSourceId(), 0, this.item.getActorId(), 0, (String) message.obj, message.arg1, 
				callBack, false, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 
					0, this.item.getVoiceId() == 0, this.item.getVoiceLength()), 
				this.buildCommentLog((String) message.obj));
	}
	
	@Override
	public final void onHolderBound(final NewsfeedHolder holder) {
		// One listener instance serves both the comment tail and the whole card, so either tap
		// opens the same album comment screen.
		final View.OnClickListener clickItem = new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				// clickDisabled is read at click time, not at bind time, so a later change to it
				// still takes effect.
				if (!clickDisabled) {
					if (item.isCached()) {
						StatisticsManager.logHorizNews();
					}
					// The model is filled positionally; the literal 0s, false and null sit in
					// fixed argument slots, so reordering the getters shifts every later value.
					final AlbumCommentModel commentModel = new AlbumCommentModel(item.getTitle(), item.getActorName(), 0, 
							Boolean.valueOf(false), getTimeSpan(), item.getOriginPageId(), item.getCommentCount(), 
							item.getDisplayCount(), 0, item.getPendingImage(), item.getTagUrls(), 
							item.getImageUrls(), item.getPhotoCount(), item.getPoiId(), 
							item.getPoiPid(), item.getPoiName(), item.getPoiAddress(),
							item.getLongitude(), item.getLatitude(), item.getActorId(), 
							item.getSourceId(), null, item.getThumbnailIds(), item.hasAudio(), false, 
							item.getType(), item.getImageWidths(), item.getImageHeights());
					// This local shadows the outer item field; calls from here on go through
					// getItem() instead.
					final NewsfeedItem item = getItem();
					commentModel.setLikeInfo(item.getLikeGid(), item.isExpanded(), 
							item.getLikeCount(), item.getActorId(), 
							item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
					// Each setter here is paired with a getter whose name does not match it; keep
					// each pairing when changing either side, because the comment screen reads the
					// values through these setters.
					commentModel.setPageIndex(item.getSingleImageWidth());
					commentModel.setTotal(item.getSingleImageHeight());
					commentModel.setCursor(item.getFooterText());
					commentModel.setTagIds(item.getPictureSizes());
					AlbumCommentFragment.startFromModel(VarComponent.getActivity(), commentModel);
				}
			}
		};
		holder.tailLayout.setOnClickListener(clickItem);//评论部分可点击
		holder.itemView.setOnClickListener(clickItem);
	}
	
	@Override
	protected final boolean isForwardable() {
		return true;
	}
	
	@Override
	protected final void bindContent(final NewsfeedHolder holder) {
		holder.quoteContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				// Opens the mini publisher with a fixed mode; the single-photo variant passes
				// different flags and true to publishWithMode.
				final MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
				publishWithMode(mode, false);
			}
		});

		holder.repostLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				// Fewer than two thumbnails forwards type 22 with the first thumbnail id;
				// otherwise it forwards type 136 with getSourceId().
				if (item.getThumbnailIds().length < 2) {
					// The first thumbnail id is read even when the count is 0, so at least one id
					// must be present.
					forward(VarComponent.getActivity(), 22, item.getThumbnailIds()[0], item.getActorId(), RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedPagePhotoPublish_java_1), "分享");
				} else {
					forward(VarComponent.getActivity(), 136, item.getSourceId(), item.getActorId(), RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedPagePhotoPublish_java_2), "分享");
				}
			}
		});
	}

	@Override
	public final SpannableStringBuilder buildBodyText() {
		// Body text is the first image url, falling back to the second when the first is empty.
		// For example, ["", "hi"] gives "hi". Unlike getXiangModel, this does not tolerate a null
		// array.
		String text = item.getImageUrls()[0];
		if (TextUtils.isEmpty(text) && item.getImageUrls().length > 1) {
			text = item.getImageUrls()[1];
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// When both candidates are empty, an empty builder is returned rather than null.
		if(!TextUtils.isEmpty(text)) {
			builder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), text));
		}
		return builder;
	}

	@Override
	protected final void onPrepare() {
		// The chat listener goes under collectLabel, and a "收藏" forward goes under commentLabel.
		this.extraMap.put(collectLabel, this.createChatListener());
		this.extraMap.put(commentLabel, new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
				// The favourite action splits on thumbnail count exactly as the repost listener
				// does: type 22 with the first thumbnail id, or type 136 with getSourceId().
				if (item.getThumbnailIds().length < 2) {
					forward(VarComponent.getActivity(), 22, item.getThumbnailIds()[0], item.getActorId(), RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedPagePhotoPublish_java_3), "收藏");
				} else {
					forward(VarComponent.getActivity(), 136, item.getSourceId(), item.getActorId(), RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedPagePhotoPublish_java_4), "收藏");
				}
			}
		});
		
		// The block-user action is offered only for unread items whose getActorId() differs from
		// Variables.userId.
		if (!item.isRead() && item.getActorId() != Variables.userId) {
			this.extraMap.put(likeLabel, this.createUserBlockListener(getPageId(), item.getActorName()));
		}
		// The delete action needs both isEnabled() and the item being the user's own.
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
		// The listener is created on the first call and cached in clickListener, so later calls
		// return the same instance.
		if (this.clickListener == null) {
			this.clickListener = new View.OnClickListener() {
				@Override
				public final void onClick(final View view) {
					// Before launching the photo viewer, the bitmap shown in the tapped view is
					// stored on the application object.
					if (!clickDisabled) {
						((RenrenApplication) VarComponent.getActivity().getApplication()).setCachedBitmap(Methods.getBitmapFromImageView(view));
						// A modify time of 0 falls back to getPageId(), and an empty modify name
						// falls back to getActorName().
						RenrenPhotoActivity.launchPhotoWithTitle(
							VarComponent.getActivity(),
							item.getModifyTime() != 0 ? item.getModifyTime() : getPageId(),
							TextUtils.isEmpty(item.getModifyName()) ? item.getActorName() : item.getModifyName(),
							getUserId(), getPageName(), getIdList()[0], 
							0, item.getOriginTitle(), view);
					}
				}
			};
		}
		return clickListener;
	}
}
