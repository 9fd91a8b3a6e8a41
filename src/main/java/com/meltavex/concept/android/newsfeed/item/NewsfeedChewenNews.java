/*
 * Renders a newsfeed entry that links to an article. Its body is the pending-image text, or the
 * comment text when that is empty, and tapping the body opens the comment text as a URL.
 * onHolderBound attaches the same open action to the first flip image and to either the share
 * layout or the whole flip image. Taps on the reply and content rows open a share-link comment
 * screen built from the item's fields. bindContent opens a comment input from the quote container,
 * and requestComment posts the message text through ServiceProvider.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.ShareLinkCommentModel;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

public class NewsfeedChewenNews extends NewsfeedEvent {

    public NewsfeedChewenNews(NewsfeedItem item) {
        super(item);
    }

    @Override
    protected final void bindContent(NewsfeedHolder views) {
        views.quoteContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // get placeholder
                String placeholder = RenrenApplication.getApplication()
                        .getResources().getString(R.string.NewsfeedChewenNews_java_1);
                // get title
                String title = RenrenApplication.getApplication()
                        .getResources().getString(R.string.publisher_share);
                // Passes the fixed value 6 with the source id, actor id, comment text and the
                // localized share title. The placeholder string is not passed on.
                openCommentInput(VarComponent.getActivity(), 6,
                        item.getSourceId(), item.getActorId(),
                        item.getCommentText(), title);
            }
        });
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        int pos = 0;
        SpannableStringBuilder body = new SpannableStringBuilder();
        pos = body.length();
        // TextUtils.isEmpty treats null and "" alike. The fallback turns null comment text into
        // "", so when both fields are empty the body is "" and the span covers 0 to 0.
        if (!TextUtils.isEmpty(item.getPendingImage())) {
            body.append(item.getPendingImage());
        } else {
            String fullContent = item.getCommentText() == null ? "" : item.getCommentText();
            body.append(fullContent);
        }
        int end = body.length();
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The span opens the comment text as the URL even when the visible text came from
                // the pending-image field.
                openUrl(item.getCommentText());
            }
        };
        body.setSpan(new TextViewClickableSpan(nameColor, onClick), pos,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return body;
    }

    @Override
    public final void onHolderBound(NewsfeedHolder views) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(item.getCommentText());
            }
        };

        views.flipImage.setImageViewOnClickListener(0, onClick);
        // With exactly one tag name, only the share layout receives the handler. With a null array
        // or any other length, for example three tags, the whole flip image receives it.
        if (item.getTagNames() != null && (item.getTagNames().length == 1)) {
            views.shareLayout.setOnClickListener(onClick);
        } else {
            views.flipImage.setOnClickListener(onClick);
        }

        View.OnClickListener Listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is built inside the click, so it carries the item's counts and text as
                // they are at tap time, including getMainContent converted to a String.
                ShareLinkCommentModel model = new ShareLinkCommentModel(item.getTitle(),
                        item.getActorName(), 0, false,
                        getTimeSpan(), item.getOriginPageId(), item.getCommentCount(),
                        item.getDisplayCount(), 0, getMainContent().toString(),
                        item.getShareComment(), item.getPendingImage(), item.getTagNames(),
                        item.getPendingSummary(), item.getActorId(), item.getSourceId(),
                        item.getCommentText(), 0, false, item.getType());
                // This local shadows the item field, so the like-info call below reads from
                // getItem().
                NewsfeedItem item = getItem();
                model.setLikeInfo(item.getLikeGid(), item.isExpanded(),
                        item.getLikeCount(), item.getActorId(),
                        item.getTagTexts(), item.getLabelTexts(),
                        item.getTagLongIds());
                ShareLinkCommentFragment.startShareLink(VarComponent.getActivity(), model);
            }
        };
        views.replyLayout.setOnClickListener(Listener);
        views.contentLayout.setOnClickListener(Listener);

    }

    @Override
    public final void requestComment(Message msg,
                                     INetResponse netResponse) {
        // The actor id fills both of the first two arguments. The stat flag is true only when the
        // voice id is 0. msg.obj is cast to String, so callers must put a String or null in it, or
        // the cast throws ClassCastException.
        ServiceProvider.sendComment(item.getActorId(),
                item.getActorId(), item.getSourceId(),
                (String) msg.obj, netResponse,
                Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, (item.getVoiceId() == 0),
                        0), buildCommentLog((String) msg.obj));
    }
}
