/*
 * Receives the result of one image load and queues its display on the application's handler. The
 * loader reports success through onTaggedBitmap and failure through onFailure. Each outcome
 * becomes a small Runnable (SetBitmapTask or HideProgressTask) that reads this object's imageView
 * and progressBar when it runs.
 */
package com.meltavex.concept.android.friends.nearby;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class PictureLoadCallback extends TagResponse {

    private PictureViewerAdapter adapter;
    /**
     * Package-visible and final so the posted tasks can read the views directly.
     */
    final ImageView imageView;
    final ProgressBar progressBar;

    /**
     * The URL passed to the superclass becomes the tag that onTaggedBitmap later receives.
     */
    PictureLoadCallback(String url, ImageView imageview, ProgressBar progressbar) {
        super(url);        
        this.imageView = imageview;
        this.progressBar = progressbar;
    }

    private void showBitmap(Bitmap bitmap, String url) {
        // The adapter tags each image view with the URL it is currently showing. If the view was
        // reused for another URL before this load finished, the tags differ and the bitmap is
        // dropped. A null bitmap is dropped as well, so the spinner stays visible.
        if(bitmap != null && url.equals(imageView.getTag()))
            RenrenApplication.getHandler().post(new SetBitmapTask(this, bitmap));
    }

    @Override
    public final void onFailure() {
    	// The image view was cleared before the load started, so after a failure it stays empty
    	// and only the spinner goes away.
    	RenrenApplication.getHandler().post(new HideProgressTask(this));
    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object obj) {
        // The tag is the URL given to the constructor and is read back as a String.
        String url = (String)obj;
        showBitmap(bitmap, url);
    }
}
