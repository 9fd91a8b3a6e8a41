/*
 * Turns a newsfeed item that shares a page album into a feed entry. The body text is the album
 * name wrapped in two delimiter characters, under a clickable span whose listener opens the photo
 * viewer. Row taps open the share-album comment screen, and the first flip image launches the
 * photo viewer when the id list has no usable first id. The photo-viewer listener is cached in one
 * field. matchesEvent treats two events as equal when type, getLastSeen and getModifyTime all
 * agree. Every click handler returns early while clickDisabled is set.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.R;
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
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import android.text.Spanned;

public class NewsfeedUserSharePageAlbum extends NewsfeedEvent {

	/**
	 * Cached photo-viewer listener. getSecondaryClickListener creates it, and the clickable span
	 * in buildBodyText uses it.
	 */
	private View.OnClickListener clickListener;

	/**
	 * Only the two-argument constructor, which also takes a publish handler, is public.
	 */
	private NewsfeedUserSharePageAlbum(NewsfeedItem newsfeedItem) {
		super(newsfeedItem);
	}

	public NewsfeedUserSharePageAlbum(NewsfeedItem item, MiniPublishFragment handler) {
		super(item, handler);
	}

	@Override
    protected final MessageHistory getChatHistory()
	{
        MessageHistory history = new MessageHistory();
		history.type = MessageType.FEED_TO_TALK;
        history.feedTalk = new FeedTalk();
        history.feedTalk.type = Integer.toString(this.item.getType());
        history.data0 = FeedTalk.class.getName();
        history.feedTalk.feedId = Long.toString(this.item.getTime());
        history.feedTalk.userId = Long.toString(this.item.getActorId());
        history.feedTalk.sourceId = Long.toString(this.item.getSourceId());
        history.feedTalk.userName = this.item.getActorName();
        history.feedTalk.title = this.item.getPendingImage();
        // mainUrl tries the footer text, then the first tag id, then the first tag URL, each only
        // if the previous value is null or empty. For example, footer "" and tag id "x" give "x".
        history.feedTalk.mainUrl = this.item.getFooterText();
        if (TextUtils.isEmpty(history.feedTalk.mainUrl))
        {
            history.feedTalk.mainUrl = this.item.getTagIds()[0];
        }
        if (TextUtils.isEmpty(history.feedTalk.mainUrl))
        {
            history.feedTalk.mainUrl = this.item.getTagUrls()[0];
        }
        // mediaId is the first thumbnail id rendered as a string.
        history.feedTalk.mediaId = String.valueOf(this.item.getThumbnailIds()[0]);
        // The content is the share_page_album_count resource formatted with the album count.
        history.feedTalk.content = VarComponent.getResources().getString(R.string.share_page_album_count, this.item.getAlbumCount());
        history.feedTalk.isFoward = "1";
        history.feedTalk.goodId = this.item.getLikeGid();
        history.feedTalk.likeCount = Integer.toString(this.item.getLikeCount());
        // The flag is inverted from isExpanded: true gives "0" and false gives "1".
        history.feedTalk.isLike = this.item.isExpanded() ? "0" : "1";
        return history;
	}

	@Override
    protected final boolean isTextOnly()
	{
		return true;
	}

	@Override
    public final SpannableStringBuilder buildBodyText()
	{
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		// The builder is empty, so the span runs from 0 to the end. For example, a 4-character
		// name gives a 6-character text with the span over 0 to 6. SPAN_EXCLUSIVE_EXCLUSIVE keeps
		// text later inserted at either edge outside the span.
		int startPosition = spannableStringBuilder.length();
		spannableStringBuilder.append("\u3010" + this.item.getPendingImage() + "\u3011");
		int endPosition = spannableStringBuilder.length();
		spannableStringBuilder.setSpan(new TextViewClickableSpan(highlightColor, getSecondaryClickListener()), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableStringBuilder;
	}

	@Override
    public final XiangModel getXiangModel()
	{
		// The album's name and id come from getModifyName and getModifyTime. Photo info is built
		// only when display URLs exist, and it uses the first image URL or null.
		String name = this.item.getModifyName();
		long id = this.item.getModifyTime();
		String[] imageUrls = this.getDisplayUrls();
		XiangPhotoInfo xiangPhotoInfo = null;
		if (imageUrls != null)
		{
			xiangPhotoInfo = new XiangPhotoInfo(imageUrls, this.item.getThumbnailIds(), this.item.getPendingImage(), this.item.getLastSeen(), (this.item.getImageUrls() != null) ? this.item.getImageUrls()[0] : null, this.item.getImageWidths(), this.item.getImageHeights());
		}
		return new XiangShareAlbumModel(System.currentTimeMillis(), name, id, xiangPhotoInfo, null);
	}

	@Override
    public final void requestComment(Message msg, INetResponse iNetResponse)
	{
		// The actor id fills both user-id arguments. msg.obj must hold the comment text as a
		// String.
		ServiceProvider.addShareComment(this.item.getActorId(), this.item.getActorId(), this.item.getSourceId(), (String) msg.obj, iNetResponse, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), buildCommentLog((String) msg.obj));
	}

	@Override
    protected final boolean matchesEvent(NewsfeedEvent newsFeed)
	{
		boolean matched = true;
		// The checks run in order (type, then getLastSeen, then getModifyTime), and the first
		// mismatch makes the result false.
		if (this.getFeedType() != newsFeed.getFeedType())
		{
			String name = this.getClass().getSimpleName() + " type match fail:real type = " + this.getFeedType() + ",fake type = " + newsFeed.getFeedType();
			matched = false;
		}
		else if (this.item.getLastSeen() != newsFeed.getItem().getLastSeen())
		{
			String name = this.getClass().getSimpleName() + " SourceId match fail:real SourceId = " + this.item.getLastSeen() + ",fake SourceId = " + newsFeed.getItem().getLastSeen();
			matched = false;
		}
		else if (this.item.getModifyTime() != newsFeed.getItem().getModifyTime())
		{
			String name = this.getClass().getSimpleName() + " FromId match fail:real FromId() = " + this.item.getModifyTime() + ",fake FromId() = " + newsFeed.getItem().getModifyTime();
			matched = false;
		}
		else
		{
			matched = true;
		}
		return matched;
	}

	@Override
    public final void onHolderBound(NewsfeedHolder holder)
	{
		// Flip image 0 gets its own photo-launch listener only when the id list is null, empty, or
		// starts with 0; otherwise this method leaves that image's listener unchanged.
		if (this.getIdList() == null || this.getIdList().length <= 0 || this.getIdList()[0] == 0L)
		{
			holder.flipImage.setImageViewOnClickListener(0, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
			        if (NewsfeedUserSharePageAlbum.this.clickDisabled)
			        {
			            return;
			        }
					// The photo viewer gets the modify time, modify name, last-seen value, 0L, the
					// album name, and fixed null, zero and -100 arguments;
					// getSecondaryClickListener makes the same call.
					PhotosNew.launchPhotos(VarComponent.getActivity(), NewsfeedUserSharePageAlbum.this.item.getModifyTime(), NewsfeedUserSharePageAlbum.this.item.getModifyName(), NewsfeedUserSharePageAlbum.this.item.getLastSeen(), 0L, NewsfeedUserSharePageAlbum.this.item.getPendingImage(), null, null, null, null, null, null, null, 0, null, 0, 0, -100);
				}
			});
		}
		// A single listener serves both the tail layout and the whole row. The model is built at
		// tap time, and plain content and subtitle are converted to strings.
		View.OnClickListener clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                if (NewsfeedUserSharePageAlbum.this.clickDisabled)
                {
                    return;
                }
				ShareAlbumCommentModel model = new ShareAlbumCommentModel(NewsfeedUserSharePageAlbum.this.item.getTitle(), NewsfeedUserSharePageAlbum.this.item.getActorName(), 0, false, NewsfeedUserSharePageAlbum.this.getTimeSpan(), NewsfeedUserSharePageAlbum.this.item.getOriginPageId(), NewsfeedUserSharePageAlbum.this.item.getCommentCount(), NewsfeedUserSharePageAlbum.this.item.getDisplayCount(), 0, NewsfeedUserSharePageAlbum.this.getPlainContent().toString(), NewsfeedUserSharePageAlbum.this.getSubtitleSpan().toString(), NewsfeedUserSharePageAlbum.this.item.getPendingImage(), NewsfeedUserSharePageAlbum.this.getDisplayUrls(), NewsfeedUserSharePageAlbum.this.item.getImageUrls(), 0, NewsfeedUserSharePageAlbum.this.item.getActorId(), NewsfeedUserSharePageAlbum.this.item.getSourceId(), NewsfeedUserSharePageAlbum.this.item.getModifyTime(), NewsfeedUserSharePageAlbum.this.item.getLastSeen(), 0, false, NewsfeedUserSharePageAlbum.this.item.getType(), NewsfeedUserSharePageAlbum.this.item.getImageWidths(), NewsfeedUserSharePageAlbum.this.item.getImageHeights());
				NewsfeedItem item = NewsfeedUserSharePageAlbum.this.getItem();
				model.setLikeInfo(item.getLikeGid(), item.isExpanded(), item.getLikeCount(), item.getActorId(), item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
				// The photo count and total come from the single-image width and height getters.
				model.setPhotoCount(item.getSingleImageWidth());
				model.setPhotoTotal(item.getSingleImageHeight());
				model.setFooterText(item.getFooterText());
				model.setThumbnailIds(NewsfeedUserSharePageAlbum.this.item.getThumbnailIds());
				ShareAlbumCommentFragment.startShareAlbumComment(VarComponent.getActivity(), model);
			}
		};
		holder.tailLayout.setOnClickListener(clickListener);
		holder.itemView.setOnClickListener(clickListener);
	}

	@Override
    protected final View.OnClickListener getSecondaryClickListener()
	{
		// Created on first call and cached, so the body span and later calls share one instance.
		if (this.clickListener == null)
		{
			this.clickListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
                    if (NewsfeedUserSharePageAlbum.this.clickDisabled)
                    {
                        return;
                    }
					PhotosNew.launchPhotos(VarComponent.getActivity(), NewsfeedUserSharePageAlbum.this.item.getModifyTime(), NewsfeedUserSharePageAlbum.this.item.getModifyName(), NewsfeedUserSharePageAlbum.this.item.getLastSeen(), 0L, NewsfeedUserSharePageAlbum.this.item.getPendingImage(), null, null, null, null, null, null, null, 0, null, 0, 0, -100);
				}
			};
		}
		return this.clickListener;
	}

	@Override
    protected final SpannableStringBuilder buildExtraSpan(Context context)
	{
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		// The extra span holds only the modify_album_share_flag string resource.
		spannableStringBuilder.append(context.getString(R.string.modify_album_share_flag));
		return spannableStringBuilder;
	}

	@Override
    protected final void bindContent(NewsfeedHolder holder)
	{
		holder.quoteContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    MiniPublisherMode model = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
				publishWithMode(model, false);
			}
		});
		// Repost calls forward with type 136, the source and actor ids and two fixed labels.
		holder.repostLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				forward(VarComponent.getActivity(), 136, NewsfeedUserSharePageAlbum.this.item.getSourceId(), NewsfeedUserSharePageAlbum.this.item.getActorId(), "\u5206\u4eab\u76f8\u518c", "\u5206\u4eab");
			}
		});
	}

	@Override
    protected final void onPrepare() {
		// Fills extraMap. The collect label opens chat sharing and the comment label calls forward
		// with type 136 and different fixed labels.
		this.extraMap.put(collectLabel, createChatListener());
		this.extraMap.put(commentLabel, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				forward(VarComponent.getActivity(), 136, NewsfeedUserSharePageAlbum.this.item.getSourceId(), NewsfeedUserSharePageAlbum.this.item.getActorId(), "\u6536\u85cf\u76f8\u518c", "\u6536\u85cf");
			}
		});
		// The block entry is added for unread items from another user, and the delete entry for
		// enabled items from the current user. Because the actor-id conditions are opposite, no
		// item gets both.
		if (!this.item.isRead() && this.item.getActorId() != Variables.userId) {
			this.extraMap.put(likeLabel, createUserBlockListener(this.getPageId(), this.item.getActorName()));
		}
        if (this.item.isEnabled() && this.item.getActorId() == Variables.userId)
        {
            this.extraMap.put(shareLabel, createDeleteListener());
        }
	}

}
