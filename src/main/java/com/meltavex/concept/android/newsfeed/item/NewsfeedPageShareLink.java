/*
 * Models a newsfeed card for a shared link, driven entirely by the wrapped NewsfeedItem. bindViews
 * fills the toolbar strip with the title span, an optional first-image thumbnail and the body
 * span. Taps go one of two ways: the item click listener opens the string from getCommentText as a
 * web link, while tail and whole-item taps open ShareLinkCommentFragment. getChatHistory,
 * getXiangModel and requestComment turn the same item fields into chat, Xiang and comment-request
 * payloads, and onPrepare fills extraMap with menu actions. The two lazily cached listener fields
 * share one web-link listener instance.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.ShareLinkCommentModel;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareLinkModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedPageShareLink extends NewsfeedEvent {
    /**
     * Created on first use by either getLinkClickListener or getItemClickListener. Whichever of
     * the two runs first builds it, and the other reuses that same instance.
     */
    private View.OnClickListener linkClickListener;
    /**
     * Set only in getItemClickListener, and always to the same object as linkClickListener, so
     * both fields point at one listener.
     */
    private View.OnClickListener defaultClickListener;

    private NewsfeedPageShareLink(NewsfeedItem item) {
        super(item);
    }

    public NewsfeedPageShareLink(NewsfeedItem item, MiniPublishFragment publishFragment) {
        super(item, publishFragment);
    }

    /**
     * Returns the cached web-link listener, building it on the first call.
     */
    private View.OnClickListener getLinkClickListener() {
        if (linkClickListener == null) {
            linkClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // clickDisabled is read when the tap happens, not when the listener is built,
                    // so toggling it later still takes effect on an existing listener.
                    if (!clickDisabled) {
                        Methods.openWebLink(item.getCommentText(), VarComponent.getActivity());
                    }
                }
            };
        }
        return linkClickListener;
    }

    @Override
    public final boolean canRepost() {
        return false;
    }

    @Override
    public final boolean canForward() {
        return false;
    }

    @Override
    public final boolean canOpenDetail() {
        return false;
    }

    /**
     * Builds a FEED_TO_TALK message from the item. feedId comes from getTime(), and both title and
     * content come from getPendingImage().
     */
    @Override
    protected final MessageHistory getChatHistory() {
        MessageHistory temp = new MessageHistory();
        temp.type = MessageType.FEED_TO_TALK;
        temp.feedTalk = new FeedTalk();
        temp.feedTalk.type = Integer.toString(item.getType());
        temp.data0 = FeedTalk.class.getName();
        temp.feedTalk.feedId = Long.toString(item.getTime());
        temp.feedTalk.userId = Long.toString(item.getActorId());
        temp.feedTalk.sourceId = Long.toString(item.getSourceId());
        temp.feedTalk.userName = item.getActorName();
        temp.feedTalk.title = item.getPendingImage();
        // Guards against a null or empty tag-name array. In either case mainUrl is set to null
        // instead of reading index 0.
        if (item.getTagNames() != null && item.getTagNames().length > 0) {
            temp.feedTalk.mainUrl = item.getTagNames()[0];
        } else {
            temp.feedTalk.mainUrl = null;
        }

        // The same getCommentText() string that the click listeners open as a web link is sent
        // here as the share URL.
        temp.feedTalk.shareUrl = item.getCommentText();
        temp.feedTalk.content = item.getPendingImage();
        temp.feedTalk.isFoward = "1";

        // 点赞
        temp.feedTalk.goodId = item.getLikeGid();
        temp.feedTalk.likeCount = Integer.toString(item.getLikeCount());
        // The flag is inverted against isExpanded(): an expanded item sends "0", and any other
        // item sends "1".
        temp.feedTalk.isLike = item.isExpanded() ? "0" : "1";

        return temp;
    }

    @Override
    public final XiangModel getXiangModel() {
        XiangPhotoInfo photoInfo = null;
        String imageUrls[] = getDisplayUrls();
        // Only null is checked here, so an empty URL array still produces a XiangPhotoInfo. The
        // model is stamped with the time at which this method is called.
        if (imageUrls != null) {
            photoInfo = new XiangPhotoInfo(imageUrls);
        }
        return new XiangShareLinkModel(System.currentTimeMillis(), null, item.getPendingImage(), item.getPendingSummary(), item.getCommentText(), photoInfo);
    }

    @Override
    public final void requestComment(Message msg, INetResponse netResponse) {
        // msg.obj must carry the comment text as a String, because it is cast twice: once for the
        // body and once for buildCommentLog. The actor id fills both of the first two arguments,
        // and the stat flag is always true.
        ServiceProvider.addShareComment(item.getActorId(), item.getActorId(), item.getSourceId(), (String)msg.obj,
                netResponse, Methods.buildStatParamsWithFlag(VarComponent.getActivity(),
                                                             0, true, 0), buildCommentLog((String)msg.obj));
    }

    @Override
    public final void onHolderBound(NewsfeedHolder holder) {
        // One listener serves both the tail layout and the whole item view. The comment model is
        // built at tap time, so it reflects the item's state when the tap happens, not when the
        // view was bound.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!clickDisabled) {
                    // The statistics call runs only for cached items; the comment screen opens
                    // either way.
                    if (item.isCached()) {
                        StatisticsManager.logHorizNews();
                    }
                    ShareLinkCommentModel commentModel = new ShareLinkCommentModel(
                            item.getTitle(), item.getActorName(), 0,
                            false, getTimeSpan(), item.getOriginPageId(),
                            item.getCommentCount(), item.getDisplayCount(), 0,
                            getPlainContent().toString(), item.getShareComment(), item.getPendingImage(),
                            item.getTagNames(), item.getPendingSummary(), item.getActorId(), item.getSourceId(),
                            item.getCommentText(), 0,
                            false, item.getType());

                    // Like info is read through getItem(), while the constructor arguments above
                    // come from the item field directly.
                    NewsfeedItem xItem = getItem();
                    commentModel.setLikeInfo(xItem.getLikeGid(), xItem.isExpanded(),
                            xItem.getLikeCount(), xItem.getActorId(), xItem.getTagTexts(),
                            xItem.getLabelTexts(), xItem.getTagLongIds());
                    ShareLinkCommentFragment.startShareLink(VarComponent.getActivity(), commentModel);
                }
            }
        };
        holder.tailLayout.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public final void bindViews(NewsfeedHolder holder, Context context) {
        // super.bindViews runs first so that the visibility and listener settings below override
        // whatever the base class set.
        super.bindViews(holder, context);

        holder.toolbarStrip.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getTitleSpan())) {
            holder.timeView.setVisibility(View.VISIBLE);
            // The click listener is cleared so taps on link spans go to CustomLinkMovementMethod.
            // The SPANNABLE buffer type keeps those spans.
            holder.timeView.setOnClickListener(null);
            holder.timeView.setText(item.getTitleSpan(), TextView.BufferType.SPANNABLE);
            holder.timeView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        String[] imageUrls;
        // Image mode 1 hides the thumbnail. Because the condition short-circuits, getDisplayUrls()
        // is not called in that mode. Only the first URL is ever loaded, and null or empty arrays
        // also hide the image.
        if (NewsFeedImageController.getInstance().getCurrentImageMode() != 1
                && (imageUrls = getDisplayUrls()) != null
                && imageUrls.length > 0) {
            holder.toolbarImage.setVisibility(View.VISIBLE);
            // 缩放图片
            int targetSize = context.getResources().getDimensionPixelSize(R.dimen.news_feed_link_toolbar_thumb_size);
            LoadOptions options = new LoadOptions();
            options.setTargetSize(targetSize, targetSize);
            options.failResId = R.drawable.common_default_head;
            options.loadingResId = R.drawable.similar_icon_default;
            holder.toolbarImage.loadImage(imageUrls[0], options, null);
        } else {
            holder.toolbarImage.setVisibility(View.GONE);
        }

        // An empty or null body span hides the toolbar text entirely, rather than showing an empty
        // line.
        if (!TextUtils.isEmpty(item.getBodySpan())) {
            holder.toolbarText.setVisibility(View.VISIBLE);
            holder.toolbarText.setText(item.getBodySpan());
        } else {
            holder.toolbarText.setVisibility(View.GONE);
        }
    }

    @Override
    protected final View.OnClickListener getItemClickListener() {
        // Returns the web-link listener. It reuses the one from getLinkClickListener if that
        // already exists, and creates it otherwise.
        if (defaultClickListener == null) {
            if (linkClickListener == null) {
                linkClickListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (!clickDisabled) {
                            Methods.openWebLink(item.getCommentText(), VarComponent.getActivity());
                        }
                    }
                };
            }
            defaultClickListener = linkClickListener;
        }
        return defaultClickListener;
    }

    @Override
    protected final boolean isForwardable() {
        return true;
    }

    @Override
    protected final SpannableStringBuilder buildExtraSpan(Context context) {
        return new SpannableStringBuilder(context.getString(R.string.news_feed_link_action_forward_title));
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        // Repost opens comment input with type 21, the source and actor ids, and the link URL.
        holder.repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // 分享链接
                openCommentInput(VarComponent.getActivity(), 21, item.getSourceId(),
                        item.getActorId(), item.getCommentText(), "分享");
            }
        });
        // The quote container always opens the mini publisher with the same fixed mode.
        holder.quoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MiniPublisherMode publishMode = new MiniPublisherMode(
                        true, 100,
                        false,
                        true, null,
                        false,
                        -1, -1);
                publishWithMode(publishMode, false);
            }
        });
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        // The pending-image text is parsed for links and emotions against the secondary activity,
        // and the result becomes the body.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(),
                                                                        item.getPendingImage()));
        return builder;
    }

    /**
     * collect and comment extras are always added. like is added only when the item is unread and
     * its cursor differs from Variables.userId. share, which holds the delete listener, is
     * added only when the item is enabled and shows its header.
     */
    @Override
    protected final void onPrepare() {
        extraMap.put(collectLabel, createChatListener());
        // The comment label opens the same comment input as the repost button above, differing
        // only in the final label string.
        extraMap.put(commentLabel, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openCommentInput(VarComponent.getActivity(), 21, item.getSourceId(), item.getActorId(), item.getCommentText(), "收藏");
            }
        });
        if (!item.isRead() && item.getActorId() != Variables.userId) {
            // The like label carries a user-block listener, built from the page id and the actor's
            // name.
            extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
        }
        // The delete action is offered only on the current user's own items that are enabled.
        if (item.isEnabled() && item.getActorId() == Variables.userId) {
            extraMap.put(shareLabel, createDeleteListener());
        }
    }
}
