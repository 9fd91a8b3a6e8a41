/*
 * Base for chat rows that show a shared feed: the final bindContent takes the message's
 * FeedDataModel and hands it to the subclass's bindFeedContent, which fills the view. Subclasses
 * also supply click and long-click listeners through the abstract factory methods. Shared helpers
 * load a remote image into an ImageView with a URL tag that guards against recycled views, and set
 * title or content text after link and emotion parsing.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;

public abstract class ChatItemFacade_Feed extends ChatItemFacade {
    /**
     * Starts as the shared loader; subclasses may replace it before calling loadImage, which reads
     * the field at call time.
     */
    protected ImageLoader imageLoader = ImageLoaderManager
            .getInstance();

    /**
     * A null or empty URL does nothing, leaving the view's current image. Otherwise the view is
     * tagged with the URL, a cache hit is shown at once, and a miss queues a request whose
     * response posts the bitmap only if the view's tag still equals this URL.
     */
    public final void loadImage(final ImageView view, final String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            view.setTag(imgUrl);
            ImageLoader.HttpImageRequest imageRequest = new ImageLoader.HttpImageRequest(
                    imgUrl, true);
            ImageLoader.TagResponse imageResponse = new ImageLoader.TagResponse(
                    imgUrl) {

                @Override
                protected void onTaggedBitmap(Bitmap bitmap, Object tag) {
                    String str = (String) tag;
                    postBitmap(bitmap, str);
                }

                // Failures leave the view untouched; no placeholder is set here.
                @Override
                public void onFailure() {
                }

                private void postBitmap(final Bitmap bitmap, String tag) {
                    if (tag.equals(imgUrl) && tag.equals(view.getTag())) {
                        if (bitmap != null) {
                            RenrenApplication.getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    // Clearing the background resource first removes whatever
                                    // background drawable the view showed before the image
                                    // arrived.
                                    view.setBackgroundResource(0);
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                }
            };
            final Bitmap bitmap = imageLoader.fetchBitmap(imageRequest);
            if (bitmap != null) {
                view.setBackgroundResource(0);
                view.setImageBitmap(bitmap);
            } else {
                imageLoader.loadWithoutView(imageRequest, imageResponse);
            }
        }
    }

    protected abstract View.OnClickListener createClickListener(
            FeedDataModel model, ChatListAdapter adapter);

    protected View.OnClickListener getClickListener() {
        return null;
    }

    protected abstract void bindFeedContent(View v, FeedDataModel model,
            ChatListAdapter adapter);

    protected abstract View.OnLongClickListener createLongClickListener(
            FeedDataModel model, ChatListAdapter adapter);

    @Override
    protected final void bindContent(View v, ChatMessageModel model,
            ChatListAdapter adapter) {
        FeedDataModel feed = model.getFeedData();
        bindFeedContent(v, feed, adapter);
    }

    protected final void bindText(TextView textView, FeedDataModel feed,
            ChatListAdapter adapter) {
        setLinkedText(textView, feed.getTitle(), adapter);
    }

    protected final void bindSubText(TextView textView, FeedDataModel feed,
            ChatListAdapter adapter) {
        setLinkedText(textView, feed.getContent(), adapter);
    }

    /**
     * Null or empty text returns without touching the view, so it keeps any text from an earlier
     * bind. If the parser returns null, the raw string is shown unstyled.
     */
    private static void setLinkedText(final TextView textView, String text,
            ChatListAdapter adapter) {
        if (!TextUtils.isEmpty(text)) {
            LinkAndEmotionParserUtil tagUtil = LinkAndEmotionParserUtil.getInstance();
            SpannableStringBuilder stringBuilder = tagUtil.parseChatText(
                    adapter.activity, text);
            if (stringBuilder != null) {
                textView.setText(stringBuilder);
            } else {
                textView.setText(text);
            }
        }
    }
}
