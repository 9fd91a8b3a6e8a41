/*
 * Binds a chat row that shows a photo from a FeedDataModel. bindFeedContent themes the bubble by
 * message direction, toggles the preview layouts, fills the title and source line, starts the
 * image load and attaches click listeners. Each loader tags the view with its key before
 * requesting. The ChatItemFacade_OnlyPhoto$1, ChatItemFacade_OnlyPhoto$2 and
 * ChatItemFacade_OnlyPhoto$3 responses compare that tag when a result arrives, so a rebound view
 * ignores stale results. A failed local load falls back to loadRemoteImage with the low-res url,
 * but only while the view still carries the local key.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.LocalImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

public class ChatItemFacade_OnlyPhoto extends ChatItemFacade_Feed {

    /**
     * Long presses get a new ChatItemFacade_Feed$OnCommonLongClickImpl, the same type the text
     * facade uses.
     */
    @Override
    protected final View.OnLongClickListener createLongClickListener(
            FeedDataModel message, ChatListAdapter adapter) {
        return new ChatItemFacade_Feed$OnCommonLongClickImpl(adapter, message);
    }

    /**
     * Returns a new ChatItemFacade_OnlyPhoto$4 per call, holding feedModel so a tap opens the
     * image viewer for that model.
     */
    @Override
    public final View.OnClickListener createClickListener(
            FeedDataModel feedModel, final ChatListAdapter adapter) {

        return new ChatItemFacade_OnlyPhoto$4(this, adapter, feedModel);
    }

    @Override
    public final View.OnClickListener getClickListener() {

        return new ChatItemFacade_OnlyPhoto$5(this);
    }

    @Override
    public final void bindFeedContent(View view, FeedDataModel feedModel,
            ChatListAdapter adapter) {
        View photoDetailLayout = view.findViewById(R.id.photo_detail_content);
        FrameLayout bubbleLayout = (FrameLayout) view.findViewById(R.id.bubble_content);
        // The background is chosen on every bind, so a recycled row never keeps the other
        // direction's bubble.
        if (feedModel.message.isReceived()) {
            ThemeManager.getInstance().applyToView(bubbleLayout, "setBackgroundDrawable", R.drawable.from_item_bubble, Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(bubbleLayout, "setBackgroundDrawable", R.drawable.to_item_bubble, Drawable.class);
        }
        photoDetailLayout.setVisibility(View.VISIBLE);

        TextView titleView = (TextView) photoDetailLayout.findViewById(R.id.title); // title
        TextView subDescriptionView = (TextView) photoDetailLayout.findViewById(R.id.description);
        ImageView imageView = (ImageView) photoDetailLayout.findViewById(R.id.image);

        View previewLayout = photoDetailLayout.findViewById(R.id.preview_layout);
        View linkPreviewLayout = photoDetailLayout.findViewById(R.id.link_preview_layout);
        // Both layouts are set on each bind, with exactly one visible, so a recycled row carries
        // no leftover preview state.
        if (feedModel.isShowPreview()) {
            linkPreviewLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
        } else {
            linkPreviewLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
        }
        
        titleView.setText(feedModel.getAppTitle());

        // Stored in the inherited imageLoader field, which the load methods below read. The
        // failure fallback in ChatItemFacade_OnlyPhoto$1$2 calls loadRemoteImage later and relies
        // on this field still being set.
        imageLoader = ImageLoaderManager
                .getInstanceForContext(3, adapter.activity);

        // A non-empty getExtraData1 is the local image key and takes priority; getLowResUrl is
        // loaded directly only when that key is empty.
        if (!TextUtils.isEmpty(feedModel.getExtraData1())) {
            // the local image is tried first; on failure the response loads the low-res url
            String localImageTag = feedModel.getExtraData1();
            String imageUrl = feedModel.getLowResUrl();
            if (!TextUtils.isEmpty(localImageTag)) {
                imageView.setTag(localImageTag);
                LocalImageRequest localImageRequest = new LocalImageRequest(
                        localImageTag);

                // The key is passed twice: once as the TagResponse tag and once as tag6, which
                // results and the view tag are checked against. imageUrl is kept for the failure
                // fallback.
                ChatItemFacade_OnlyPhoto$1 tagResponse = new ChatItemFacade_OnlyPhoto$1(
                        this, localImageTag, localImageTag, imageView, imageUrl);

                // A bitmap returned here is set directly and tagResponse goes unused; otherwise
                // load is handed tagResponse to report through.
                Bitmap cachedBmp = imageLoader.fetchBitmap(localImageRequest);
                if (cachedBmp != null) {
                    imageView.setImageBitmap(cachedBmp);
                } else {
                    imageLoader.load(localImageRequest, tagResponse);
                }
            }

        } else {
            // With neither a local key nor a low-res url, no image call is made on this bind.
            if (!TextUtils.isEmpty(feedModel.getLowResUrl())) {
                loadRemoteImage(imageView, feedModel.getLowResUrl());
            }
        }

        if (feedModel.isShowLink()) {
            subDescriptionView.setVisibility(View.VISIBLE);
            subDescriptionView.setText(RenrenApplication.getApplication().getString(R.string.share_platform_from, feedModel.getAppName()));
        } else {
            subDescriptionView.setVisibility(View.GONE);
        }

        View bubbleView = photoDetailLayout.findViewById(R.id.bubble_content);
        bubbleView.setOnLongClickListener(createLongClickListener(
                feedModel, adapter));
        bubbleView.setOnClickListener(createClickListener(feedModel,
                adapter));
        if (feedModel.isShowLink()) {
            subDescriptionView.setOnClickListener(getClickListener());
        }
    }
    
    /**
     * Tags imageView with imageUrl and requests it as an HttpImageRequest. An immediate bitmap is
     * shown with CENTER_CROP; otherwise a ChatItemFacade_OnlyPhoto$2 response applies it the same
     * way. Empty or null urls are ignored.
     */
    public final void loadRemoteImage(final ImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setTag(imageUrl);
            final HttpImageRequest rq = new HttpImageRequest(imageUrl, true);
            ChatItemFacade_OnlyPhoto$2 tag = new ChatItemFacade_OnlyPhoto$2(this, imageUrl, imageUrl, imageView);

            Bitmap cachedBmp = imageLoader.fetchBitmap(rq);
            if (cachedBmp != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(cachedBmp);
            } else {
                imageLoader.load(rq, tag);
            }
        }
    }
    
    /**
     * Same flow as loadRemoteImage, but the bitmap becomes the view's background through a
     * BitmapDrawable, delivered by a ChatItemFacade_OnlyPhoto$3 response when it is not returned
     * at once.
     */
    private void loadRemoteBackground(final View view, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            view.setTag(imageUrl);
            final HttpImageRequest rq = new HttpImageRequest(imageUrl, true);
            ChatItemFacade_OnlyPhoto$3 tag = new ChatItemFacade_OnlyPhoto$3(this, imageUrl, imageUrl, view);

            Bitmap cachedBmp = imageLoader.fetchBitmap(rq);
            if (cachedBmp != null) {
                view.setBackgroundDrawable(new BitmapDrawable(cachedBmp));
            } else {
                imageLoader.load(rq, tag);
            }
        }
    }
    
    /**
     * Repeats the local branch of bindFeedContent. It tags the view with localImageUrl and uses a
     * ChatItemFacade_OnlyPhoto$1 response whose failure falls back to loadRemoteImage with
     * imageUrl.
     */
    private void loadLocalImage(final ImageView imageView, String localImageUrl, final String imageUrl) {
        if (!TextUtils.isEmpty(localImageUrl)) {
	        imageView.setTag(localImageUrl);
	        final LocalImageRequest rq = new LocalImageRequest(localImageUrl);
	        ChatItemFacade_OnlyPhoto$1 tag = new ChatItemFacade_OnlyPhoto$1(this, localImageUrl, localImageUrl, imageView, imageUrl);
	
	        Bitmap cachedBmp = imageLoader.fetchBitmap(rq);
	        if (cachedBmp != null) {
	            imageView.setImageBitmap(cachedBmp);
	        } else {
	            imageLoader.load(rq, tag);
	        }
        }
    }
}
