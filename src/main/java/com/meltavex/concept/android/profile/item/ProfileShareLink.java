/*
 * Renders a profile feed entry for a shared link and wires its click actions, on top of
 * NewsfeedEvent. onPrepare puts label-keyed listeners into extraMap: a comment-input action for
 * feed type 1 and, for enabled items, a delete confirmation dialog. Confirming the dialog calls
 * getTitleText, which sends the delete request and, on success, broadcasts an intent carrying the
 * item's time and bucket id. bindViews fills the toolbar strip with the title span, an optional
 * thumbnail and the body span. bindContent and onHolderBound attach taps that open a comment
 * input, a mini publisher or the share-link comment screen.
 */
package com.meltavex.concept.android.profile.item;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.ShareLinkCommentModel;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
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
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class ProfileShareLink extends NewsfeedEvent {
    /**
     * Both listener fields are filled lazily on first use, and getItemClickListener makes them
     * reference one object.
     */
    private View.OnClickListener linkClickListener;
    private View.OnClickListener defaultClickListener;

    private ProfileShareLink(NewsfeedItem newsFeedItem) {
        super(newsFeedItem);
    }

    public ProfileShareLink(NewsfeedItem newsFeedItem, MiniPublishFragment fragment) {
        super(newsFeedItem, fragment);
    }

    /**
     * Builds the listener once and reuses it. Because the comment text is read inside onClick,
     * each tap opens the item's current comment text as a web link in the current activity.
     */
    private View.OnClickListener getLinkClickListener() {
        if (linkClickListener == null) {
            linkClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Methods.openWebLink(item.getCommentText(),
                            VarComponent.getActivity());
                }
            };
        }
        return linkClickListener;
    }

    @Override
    protected final void onPrepare() {
        // Only feed type 1 gets a comment-label action here; for other types this method leaves
        // that key of extraMap as it is.
        if (item.getFeedType() == 1) {
            extraMap.put(commentLabel, new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Same call as the repost tap in bindContent, with the same mode value 6 and
                    // item ids; only the final label string differs.
                    openCommentInput(VarComponent.getActivity(),
                            6, item.getSourceId(), item.getActorId(), item.getCommentText(), "收藏");
                }
            });
        }
        // Only enabled items get the share-label action, and it asks for delete confirmation
        // before any request is sent.
        if (item.isEnabled()) {
            extraMap.put(shareLabel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(
                            VarComponent.getActivity());
                    builder.setTitle(R.string.profile_sure_to_delete_item);
                    builder.setPositiveButton(RenrenApplication.getApplication()
                                    .getResources().getString(
                                            R.string.common_ok_ensure),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The delete request goes out only from this positive button;
                                    // the negative button has a null listener and just closes the
                                    // dialog.
                                    getTitleText();

                                }
                            });
                    builder.setNegativeButton(RenrenApplication.getApplication()
                            .getResources().getString(R.string.common_cancel),
                            (View.OnClickListener) null);
                    builder.create().show();
                }
            });
        }
    }

    /**
     * Sends the delete through ServiceProvider.deleteShare and handles the reply asynchronously.
     * item.getLinkCount chooses both the request type below and the broadcast action inside the
     * handler, so the two branches must stay in step.
     */
    private void getTitleText() {
        INetResponse response = new INetResponse() {

            @Override
            public final void onResponse(INetRequest req, JsonValue json) {
                // A reply that is not a JSON object is dropped with no toast and no broadcast.
                if (!(json instanceof JsonObject)) {
                    return;
                }
                JsonObject jObj = (JsonObject) json;
                // A failed check hands the object to the activity's generic handler and returns,
                // so no broadcast is sent.
                if (!Methods.checkResponse(req, jObj)) {
                    VarComponent.getActivity().handleResponse(jObj);
                    return;
                }
                // Only a result of 1 counts as success; any other value ends without feedback. The
                // int cast turns a number such as 1.0 into 1.
                if ((int) jObj.getNumber("result") == 1) {
                    StatisticsManager.logDelete(1, "" + defaultPageSize, item.getTime() + "",
                            item.getUserId() + "");
                    Methods.showToast("删除成功", false);
                    String actionStr;
                    String idStr;
                    // For example, a link count of 1 sends DELETE_PROFILE_SHARE with key
                    // DELETE_PROFILE_SHARE_ID. A count of 0, 2 or anything else sends the
                    // collection action and key. In both cases the item time is the id value and
                    // the bucket id goes under PID.
                    if (item.getLinkCount() == 1){
                        actionStr = "com.meltavex.concept.android.DELETE_PROFILE_SHARE";
                        idStr = "DELETE_PROFILE_SHARE_ID";
                    } else {
                        actionStr = "com.meltavex.concept.android.DELETE_PROFILE_COLLECTION";
                        idStr = "DELETE_PROFILE_COLLECTION_ID";
                    }
                    Intent intent = new Intent(actionStr);
                    intent.putExtra(idStr, item.getTime());
                    intent.putExtra("PID", item.getBucketId());
                    VarComponent.getActivity().sendBroadcast(intent);
                }
            }
        };
        int inFeedType;
        // A link count of 1 maps to request type 0 and every other count to 1, matching the action
        // chosen in the response handler.
        if (item.getLinkCount() == 1) {
            inFeedType = 0;
        } else {
            inFeedType = 1;
        }
        ServiceProvider.deleteShare(item.getSourceId(), inFeedType, response, false);

    }



    @Override
    protected final void bindContent(final NewsfeedHolder holder) {
        // Replaces any listener a recycled holder kept on the repost area, so it acts on this
        // item.
        holder.repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentInput(VarComponent.getActivity(), 6,
                        item.getSourceId(), item.getActorId(), item.getCommentText(), "分享");
            }
        });

        OnClickListener clickAction = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh mode from fixed literal arguments and passes false to
                // publishWithMode.
                final MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true,
                        null, false, -1, -1);
                publishWithMode(mode, false);
            }
        };
        holder.quoteContainer.setOnClickListener(clickAction);
    }

    @Override
    public final void bindViews(NewsfeedHolder holder, Context context) {
        // The superclass binds first, so the visibility and listener settings below override what
        // it set on these shared holder views.
        super.bindViews(holder, context);
        holder.toolbarStrip.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getTitleSpan())) {
            holder.timeView.setVisibility(View.VISIBLE);
            // Clears any listener left from earlier use of this holder, so taps on the title span
            // go through the link movement method alone.
            holder.timeView.setOnClickListener(null);
            holder.timeView.setText(item.getTitleSpan(), TextView.BufferType.SPANNABLE);
            holder.timeView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        } else {
            // Each branch sets visibility explicitly because holders are reused across items;
            // skipping one would leave the previous item's content showing.
            holder.timeView.setVisibility(View.GONE);
        }
        int mode = NewsFeedImageController.getInstance().getCurrentImageMode();
        String[] urls;
        // urls is assigned only when the image mode is not 1. So in mode 1 getDisplayUrls is never
        // called and the image is hidden. Only the first URL is loaded, scaled to a square from
        // the link image width dimension.
        if (mode != 1 && (urls = getDisplayUrls()) != null && urls.length > 0) {
            holder.toolbarImage.setVisibility(View.VISIBLE);
            final int size = context.getResources().getDimensionPixelSize(
                    R.dimen.newsfeed_image_link_image_width);
            final LoadOptions options = new LoadOptions();
            options.setTargetSize(size, size);
            options.failResId = R.drawable.common_loading_failed;
            options.loadingResId = R.drawable.common_default_icon;
            holder.toolbarImage.loadImage(
                    urls[0], options, null);
        }else {
            holder.toolbarImage.setVisibility(View.GONE);
        }
        // The body span text is shown only when non-empty; otherwise the text view is removed from
        // layout.
        if (!TextUtils.isEmpty(item.getBodySpan())) {
            holder.toolbarText.setVisibility(View.VISIBLE);
            holder.toolbarText.setText(item.getBodySpan());
        } else {
            holder.toolbarText.setVisibility(View.GONE);
        }

    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        // An empty pending-image string returns an empty builder. Otherwise that text is parsed
        // for links and emoticons, and the parser's result replaces the builder.
        SpannableStringBuilder headline = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getPendingImage())) {
            headline.append(item.getPendingImage());
            headline = LinkAndEmotionParserUtil.getInstance().parseSpannable(VarComponent.getActivity(), headline);
        }
        return headline;
    }

    @Override
    public final void onHolderBound(final NewsfeedHolder holder) {
        // One handler serves both the tail area and the whole item view, so tapping either opens
        // the same share-link comment screen.
        final OnClickListener handler = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is built at click time, so it reflects the item's values when tapped
                // rather than when bound.
                ShareLinkCommentModel model = new ShareLinkCommentModel(item.getTitle(),
                        item.getActorName(), 0, false, getTimeSpan(), item.getOriginPageId(),
                        item.getCommentCount(), item.getDisplayCount(), 0, getPlainContent(),
                        item.getShareTitle(), item.getPendingImage(), item.getTagNames(),
                        item.getPendingSummary(), item.getActorId(), item.getSourceId(),
                        item.getCommentText(), 0, false, item.getType());
                // This local shadows the item field with getItem(); the like info below is read
                // from that result.
                NewsfeedItem item = getItem();
                model.setLikeInfo(item.getLikeGid(), item.isExpanded(), item.getLikeCount(), item.getActorId(),
                        item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
                ShareLinkCommentFragment.startShareLink(VarComponent.getActivity(), model);
            }
        };
        holder.tailLayout.setOnClickListener(handler);
        holder.itemView.setOnClickListener(handler);
    }


    @Override
    protected final SpannableStringBuilder buildExtraSpan(Context context) {
        // The extra span is always the same fixed string resource, whatever the item holds.
        return new SpannableStringBuilder(context.getString(R.string.newsfeed_share_item_title));
    }

    @Override
    protected final OnClickListener getItemClickListener() {
        // This caches the same instance that getLinkClickListener keeps, so both fields hold one
        // listener.
        if (defaultClickListener == null) {
            defaultClickListener = getLinkClickListener();
        }
        return defaultClickListener;
    }


    @Override
    public final XiangModel getXiangModel() {
        // A null URL array gives null photo info, while an empty array still creates one. The
        // timestamp is the call time, so each call returns a new model.
        final String[] urls = getDisplayUrls();
        XiangPhotoInfo mInfo = urls != null ? new XiangPhotoInfo(urls) : null;
        return new XiangShareLinkModel(System.currentTimeMillis(),
                null,
                item.getPendingImage(),
                item.getPendingSummary(),
                item.getCommentText(),
                mInfo
        );
    }

    @Override
    public final boolean canRepost() {
        // Repost, open-detail and forward all return false for this entry type.
        return false;
    }

    @Override
    public final boolean canOpenDetail() {
        return false;
    }

    @Override
    public final boolean canForward() {
        return false;
    }

    @Override
    public final void requestComment(Message msg, INetResponse callback) {
        // msg.obj must be non-null, or toString throws a NullPointerException. Its string form is
        // both the comment body and the logged text, and the actor id fills the first two
        // arguments.
        ServiceProvider.addShareComment(item.getActorId(),
                item.getActorId(),
                item.getSourceId(),
                msg.obj.toString(), callback,
                Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0),
                buildCommentLog(msg.obj.toString())
        );
    }
}
