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

public class NewsfeedChewenNews extends NewsfeedEvent {

    public NewsfeedChewenNews(NewsfeedItem item) {
        super(item);
    }

    @Override
    protected final void bindContent(NewsfeedHolder views) {
        views.commentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // get placeholder
                String placeholder = RenrenApplication.getApplication()
                        .getResources().getString(2131166320);
                // get title
                String title = RenrenApplication.getApplication()
                        .getResources().getString(2131165954);
                openCommentInput(VarComponent.getActivity(), 6,
                        feedItem.getStartOffset(), feedItem.getCursor(),
                        feedItem.getCommentText(), title);
            }
        });
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        int pos = 0;
        SpannableStringBuilder body = new SpannableStringBuilder();
        pos = body.length();
        if (!TextUtils.isEmpty(feedItem.getPendingImage())) {
            body.append(feedItem.getPendingImage());
        } else {
            String fullContent = feedItem.getCommentText() == null ? "" : feedItem.getCommentText();
            body.append(fullContent);
        }
        int end = body.length();
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(feedItem.getCommentText());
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
                openLink(feedItem.getCommentText());
            }
        };

        views.imageLayout.setImageViewOnClickListener(0, onClick);
        if (feedItem.getTagNames() != null && (feedItem.getTagNames().length == 1)) {
            views.singleImageLayout.setOnClickListener(onClick);
        } else {
            views.multiImageLayout.setOnClickListener(onClick);
        }

        View.OnClickListener Listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareLinkCommentModel model = new ShareLinkCommentModel(feedItem.getHeadUrl(),
                        feedItem.getPendingUrl(), 0, false,
                        getTimeSpan(), feedItem.getPageStamp(), feedItem.getPendingCount(),
                        feedItem.getDisplayCount(), 0, getContentText().toString(),
                        feedItem.getLinkTitle(), feedItem.getPendingImage(), feedItem.getTagNames(),
                        feedItem.getLinkDescription(), feedItem.getCursor(), feedItem.getStartOffset(),
                        feedItem.getCommentText(), 0, false, feedItem.getRetryCount());
                NewsfeedItem item = getItem();
                model.setLikeInfo(item.getAudioUrl(), item.isExpanded(),
                        item.getExpandState(), item.getCursor(),
                        item.getTagTexts(), item.getLabelTexts(),
                        item.getTagLongIds());
                ShareLinkCommentFragment.start(VarComponent.getActivity(), model);
            }
        };
        views.commentCountView.setOnClickListener(Listener);
        views.contentLayout.setOnClickListener(Listener);

    }

    @Override
    public final void requestComment(Message msg,
                                     INetResponse netResponse) {
        ServiceProvider.sendComment(feedItem.getCursor(),
                feedItem.getCursor(), feedItem.getStartOffset(),
                (String) msg.obj, netResponse,
                Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, (feedItem.getAudioLength() == 0),
                        0), buildCommentLog((String) msg.obj));
    }
}
