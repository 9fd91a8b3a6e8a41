/*
 * Receives the result of one avatar image load and shows it only if the row still wants that
 * image. onTaggedBitmap accepts the bitmap only when the load's tag equals both the expected URL
 * and the ImageView's current tag, and the bitmap is not null. It then posts the view update to
 * the application handler. Failures are ignored and leave the view's current image.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class SearchResultFragment$SearchResultAdapter$4 extends ImageLoader.TagResponse {
    private String expectedUrl;
    final ImageView imageView;
    private SearchResultFragment$SearchResultAdapter adapter;

    SearchResultFragment$SearchResultAdapter$4(SearchResultFragment$SearchResultAdapter searchResultAdapter, String tag, String url, ImageView imageView) {
        super(tag);
        this.expectedUrl = url;
        this.imageView = imageView;
    }

    private void setBitmapIfMatches(Bitmap bitmap, String tag) {
        if (tag.equals(this.expectedUrl) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new SearchResultFragment$SearchResultAdapter$4$1(this, bitmap));
        }
    }

    @Override
    public final void onFailure() {
    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object obj) {
        String str = (String) obj;
        // Example: a row bound to URL A is reused for URL B before A arrives, so the view's tag is
        // now B and A's bitmap is dropped.
        if (str.equals(this.expectedUrl) && str.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new SearchResultFragment$SearchResultAdapter$4$1(this, bitmap));
        }
    }
}
