/*
 * Renders a promotional newsfeed entry whose body is the pending-image text wrapped in 【】 and made
 * clickable. Taps on the body, the first flip image and the share layout pass the pending-extra
 * URL to openInDesktop. Taps on the toolbar strip pass the share URL instead. When the item's
 * timestamp equals 1, each handler appends the session key as an sid parameter before opening the
 * URL. bindContent opens a comment input from the quote container, but requestComment sends
 * nothing.
 */
package com.meltavex.concept.android.newsfeed.item;

import com.meltavex.concept.android.service.ServiceProvider;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

public class NewsfeedEDM extends NewsfeedEvent {

    private static String TAG = "yh_NewsfeedEDM";

    public NewsfeedEDM(NewsfeedItem item) {
        super(item);
    }

    @Override
    protected final void bindContent(NewsfeedHolder views) {
        views.quoteContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String placeholder = RenrenApplication.getApplication()
                        .getResources().getString(R.string.NewsfeedChewenNews_java_1);
                String title = RenrenApplication.getApplication()
                        .getResources().getString(R.string.publisher_share);
                // Unlike the article entry, this passes the pending-extra field where that entry
                // passes the comment text.
                openCommentInput(VarComponent.getActivity(), 6,
                        item.getSourceId(), item.getActorId(),
                        item.getPendingExtra(), title);
            }
        });
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        int pos = 0;
        SpannableStringBuilder body = new SpannableStringBuilder();
        pos = body.length();
        // Each bracket adds one character, so "Sale" becomes "【Sale】" and the span covers 0 to 6.
        // String concatenation turns a null field into the literal text null.
        body.append("【" + item.getPendingImage() + "】");
        int end = body.length();
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.getPendingExtra();
                // The parameter is joined with "&", so a URL ending in ?id=5 becomes ?id=5&sid=
                // followed by the key. A URL with no existing query keeps no "?".
                if (1 == item.getTimestamp()) {
                    url = url + "&sid=" + ServiceProvider.sessionKey;
                }
                openInDesktop(url);
            }
        };

        body.setSpan(new TextViewClickableSpan(nameColor, onClick), pos,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return body;
    }

    @Override
    public final void onHolderBound(NewsfeedHolder views) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.getPendingExtra();
                if (1 == item.getTimestamp()) {
                    url = url + "&sid=" + ServiceProvider.sessionKey;
                }
                openInDesktop(url);
            }
        };
        views.flipImage.setImageViewOnClickListener(0, onClickListener);
        // The flip image and the share layout share one listener instance, so both open the same
        // pending-extra URL.
        views.shareLayout.setOnClickListener(onClickListener);


        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.getShareUrl();
                if (1 == item.getTimestamp()) {
                    url = url + "&sid=" + ServiceProvider.sessionKey;
                }
                openInDesktop(url);
            }
        };
        // The toolbar strip opens the share URL, not the pending-extra URL, under the same
        // timestamp rule.
        views.toolbarStrip.setOnClickListener(shareListener);

    }

    @Override
    public final void requestComment(Message msg,
                                     INetResponse netResponse) {
    }
}
