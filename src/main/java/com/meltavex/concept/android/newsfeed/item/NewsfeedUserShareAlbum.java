/*
 * Adapts a shared-album newsfeed item to the same event hooks as the single-photo feed: a chat
 * record, a xiang model, a share comment request, a comment-page listener, publisher and forward
 * listeners, and menu actions in extraMap. Matching, the album viewer and the xiang model identify
 * the album by getLastSeen() together with getModifyTime() and getModifyName(). Commenting,
 * forwarding and collecting use getSourceId() instead. The listener that opens the album viewer is
 * created once and cached, so the clickable body span and the flip image share one instance.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class NewsfeedUserShareAlbum extends NewsfeedEvent {
    /**
     * Set lazily by getSecondaryClickListener and never reset. Because it reads item only at click
     * time, it still sees the current field values.
     */
    private View.OnClickListener cachedClickListener;

    public NewsfeedUserShareAlbum(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    public NewsfeedUserShareAlbum(NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishFragment) {
        super(newsfeedItem, miniPublishFragment);
    }

    @Override
    protected final MessageHistory getChatHistory() {
        // getTagIds() and getThumbnailIds() must be non-empty for the index-0 reads. The title is
        // getPendingImage(), the same text the body shows in brackets.
        MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;
        messageHistory.feedTalk = new FeedTalk();
        messageHistory.feedTalk.type = Integer.toString(item.getType());
        messageHistory.data0 = FeedTalk.class.getName();
        messageHistory.feedTalk.feedId = Long.toString(item.getTime());
        messageHistory.feedTalk.userId = Long.toString(item.getActorId());
        // Unlike the single-photo feed, sourceId is getSourceId(), content is the formatted
        // comment count, and isFoward is "1".
        messageHistory.feedTalk.sourceId = Long.toString(item.getSourceId());
        messageHistory.feedTalk.userName = item.getActorName();
        messageHistory.feedTalk.title = item.getPendingImage();
        messageHistory.feedTalk.mainUrl = item.getTagIds()[0];
        messageHistory.feedTalk.mediaId = String.valueOf(item.getThumbnailIds()[0]);
        // content is a formatted string resource filled with getAlbumCount().
        messageHistory.feedTalk.content = VarComponent.getResources().getString(
                R.string.newsfeed_contact_comment_count, item.getAlbumCount());
        messageHistory.feedTalk.isFoward = "1";
        messageHistory.feedTalk.goodId = item.getLikeGid();
        messageHistory.feedTalk.likeCount = Integer.toString(item.getLikeCount());
        messageHistory.feedTalk.isLike = item.isExpanded() ? "0" : "1";
        return messageHistory;
    }

    /**
     * The name and id come from getModifyName() and getModifyTime(). Photo info is built only when
     * getDisplayUrls() is non-null. getLastSeen() takes the slot where the photo feed passes
     * getSourceId(). No voice info is attached.
     */
    @Override
    public final XiangModel getXiangModel() {
        String name = item.getModifyName();
        long id = item.getModifyTime();
        String[] urls = getDisplayUrls();
        XiangPhotoInfo photo = (urls != null) ? new XiangPhotoInfo(urls, item.getThumbnailIds(),
                item.getPendingImage(), item.getLastSeen(), (item.getImageUrls() != null) ?
                item.getImageUrls()[0] : null, item.getImageWidths(), item.getImageHeights()) : null;
        return new XiangShareAlbumModel(System.currentTimeMillis(), name, id, photo, null);
    }

    @Override
    public final void requestComment(Message msg, INetResponse response) {
        // getActorId() is passed as both of the first two ids, and the album is getSourceId().
        // msg.obj must be the comment String. msg.arg1 is not used, and the stat flag is always
        // true.
        ServiceProvider.addShareComment(item.getActorId(), item.getActorId(), item.getSourceId(),
                (String) msg.obj, response, Methods.buildStatParamsWithFlag(VarComponent.getActivity(),
                        0, true, 0), buildCommentLog((String) msg.obj));
    }

    @Override
    public final void onHolderBound(NewsfeedHolder holder) {
        // The flip image gets the viewer listener only when getIdList() is null, empty or starts
        // with 0. Otherwise the flip image is left unchanged.
        if (getIdList() != null && getIdList().length > 0 && getIdList()[0] != 0L) {
        } else {
            holder.flipImage.setImageViewOnClickListener(0, getSecondaryClickListener());
        }
        View.OnClickListener commentListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                    // The same shared listener goes on tailLayout and itemView. It checks
                    // clickDisabled at click time and passes image sizes and display URLs so the
                    // comment page can lay out the album.
                    ShareAlbumCommentModel model = new ShareAlbumCommentModel(item.getTitle(),
                            item.getActorName(), 0, false, getTimeSpan(), item.getOriginPageId(),
                            item.getCommentCount(), item.getDisplayCount(), 0,
                            getPlainContent(), getSubtitleSpan().toString(), item.getPendingImage(), getDisplayUrls(),
                            item.getImageUrls(), 0, item.getActorId(), item.getSourceId(), item.getModifyTime(), item
                            .getLastSeen(), 0, false, item.getType(), item.getImageWidths(), item.getImageHeights());
                    NewsfeedItem item = getItem();
                    model.setLikeInfo(item.getLikeGid(), item.isExpanded(),
                            item.getLikeCount(), item.getActorId(), item.
                            getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
                    model.setSelectedIndex(item.getSingleImageWidth());
                    model.setPageIndex(item.getSingleImageHeight());
                    model.setExtraInfo(item.getFooterText());
                    // The outer field is named explicitly because the local item declared above
                    // shadows it.
                    model.setPhotoIds(NewsfeedUserShareAlbum.this.item.getThumbnailIds());
                    ShareAlbumCommentFragment.startShareAlbumComment(VarComponent.getActivity(), model);
                }
            }
        };
        holder.tailLayout.setOnClickListener(commentListener);
        holder.itemView.setOnClickListener(commentListener);
    }

    /**
     * A match needs equal feed types, equal getLastSeen() and equal getModifyTime(), checked in
     * that order, and the first difference yields false. For example, the same type and lastSeen
     * with a different modifyTime gives false. Unlike the photo feed, URLs are not compared.
     */
    @Override
    protected final boolean matchesEvent(NewsfeedEvent xiangEvent) {
        boolean match = false;
        int type = getFeedType();
        if (type != xiangEvent.getFeedType()) {
            String msg = getClass().getSimpleName() + " type match fail:real type = " + type + ",fake type = " + xiangEvent.getFeedType();
        } else if (item.getLastSeen() != xiangEvent.getItem().getLastSeen()) {
            String msg = getClass().getSimpleName() + " SourceId match fail:real SourceId = " + item.getLastSeen() + ",fake SourceId = " + xiangEvent.getItem().getLastSeen();
        } else if (item.getModifyTime() != xiangEvent.getItem().getModifyTime()) {
            String msg = getClass().getSimpleName() + " FromId match fail:real FromId() = " + item.getModifyTime() + ",fake FromId() = " + xiangEvent.getItem().getModifyTime();
        } else {
            match = true;
        }
        return match;
    }

    @Override
    protected final SpannableStringBuilder buildExtraSpan(Context context) {
        // The extra span is a fixed string resource and takes no data from the item.
        return new SpannableStringBuilder(context.getString(R.string.newsfeed_share_album_format));
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.quoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mode differs from the photo feed's in its first and third flags, and
                // publishWithMode gets false as its second argument.
                MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
                publishWithMode(mode, false);
            }
        });
        holder.repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward type 8 passes getSourceId() as its id, the same as the collect action
                // in onPrepare.
                forward(VarComponent.getActivity(), 8, item.getSourceId(),
                        item.getActorId(), "分享相册", "分享");
            }
        });
    }

    /**
     * Wraps getPendingImage() in brackets and makes the whole bracketed run clickable in
     * highlightColor, opening the album viewer. For example, "Trip" becomes "【Trip】" with a span
     * from 0 to 6. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
     */
    @Override
    public final SpannableStringBuilder buildBodyText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The builder is still empty, so length is 0 and the span starts at the beginning.
        int length = ssb.length();
        ssb.append("【" + item.getPendingImage() + "】");
        int len = ssb.length();
        ssb.setSpan(new TextViewClickableSpan(highlightColor, getSecondaryClickListener()), length, len,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    protected final void onPrepare() {
        // As in the photo feed, collectLabel gets the chat listener. commentLabel forwards type 8
        // with getSourceId(), the same id the repost action uses.
        extraMap.put(collectLabel, createChatListener());
        extraMap.put(commentLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward(VarComponent.getActivity(), 8, item.getSourceId(), item.getActorId(), "收藏相册", "收藏");
            }
        });
        // Same rules as the photo feed: block only for unread items whose cursor differs from
        // Variables.userId, and delete only when enabled and the user's own.
        if (!item.isRead() && (item.getActorId() != Variables.userId)) {
            extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
        }
        if (item.isEnabled() && item.getActorId() == Variables.userId) {
            extraMap.put(shareLabel, createDeleteListener());
        }
    }

    @Override
    protected final boolean isTextOnly() {
        return true;
    }

    /**
     * Returns the cached listener, creating it on first use. The viewer receives the owner from
     * getModifyTime() and getModifyName(), the album from getLastSeen() and the title from
     * getPendingImage(). All other arguments are null, 0 or the literal -100.
     */
    @Override
    protected final View.OnClickListener getSecondaryClickListener() {
        if (cachedClickListener == null) {
            cachedClickListener = new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (!clickDisabled) {
                        PhotosNew.launchPhotos(VarComponent.getActivity(), item.getModifyTime(),
                                item.getModifyName(), item.getLastSeen(), 0L, item.getPendingImage(),
                                null, null, null, null, null, null, null, 0, null, 0, 0, -100);
                    }
                }
            };
        }
        return cachedClickListener;
    }
}
