/*
 * Image view that remembers what it was last asked to load and repeats that load each time it is
 * attached to a window. The load methods first store either one URL or a URL array, together with
 * options and a listener, and then start the load. Storing one kind of request clears the other.
 * Attaching replays the stored request, or reapplies the last resource image when nothing is
 * stored. Detaching cancels the task that was kept.
 */
package com.meltavex.concept.android.img.recycling;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meltavex.concept.android.R;

import java.util.concurrent.Future;

public class AutoAttachRecyclingImageView extends RecyclingImageView {
    /**
     * Last resource id passed to setImageResource, including one taken from the layout attribute.
     * It is reapplied on attach when no URL is stored.
     */
    private int placeholderResId = 0;

    public AutoAttachRecyclingImageView(Context context) {
        super(context);
    }

    public AutoAttachRecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoAttachRecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoRecyclingImageView, defStyle, 0);
        // Reads index 0 of the styleable; a value of 0 means the attribute is absent.
        int resId = array.getResourceId(0, 0);
        if (resId > 0) {
            setImageResource(resId);
        }
        array.recycle();
    }

    private void loadUrls(String[] urls) {
        loadImages(urls,null,null);
    }

    private void setUrl(String url) {
        setUrlAndOptions(url,null,null);
    }

    private void setUrls(String[] urls) {
        storeLoadParams(urls, null, null);
    }

    private void storeLoadParams(String[] urls, LoadOptions loadOptions, ImageLoadingListener loadingListener) {
        imageUrl = null;
        imageUrls = urls;
        this.loadOptions = loadOptions;
        this.loadingListener = loadingListener;
    }

    private String imageUrl;
    private LoadOptions loadOptions;
    private ImageLoadingListener loadingListener;
    private Future loadTask;
    private String[] imageUrls;

    public final Future loadImage(String url, LoadOptions loadOptions, ImageLoadingListener loadingListener){
        setUrlAndOptions(url, loadOptions, loadingListener);
        return RecyclingImageLoader.displayImage(this,url,loadOptions,loadingListener) ;
    }
    public final Future loadImages(String[] urls, LoadOptions loadOptions, ImageLoadingListener loadingListener){
        storeLoadParams(urls, loadOptions, loadingListener);
        RecyclingMultiImageLoader.loadFirstAvailable(this, urls, loadOptions, loadingListener);
        // Multi-URL loads return no Future, so onAttachedToWindow keeps null for them and
        // detaching has nothing to cancel.
        return null;
    }
    public final void loadImageUrl(String url) {
        loadImage(url, null, null);
    }
    public final void setUrlAndOptions(String url, LoadOptions loadOptions, ImageLoadingListener loadingListener){
        imageUrl = url;
        imageUrls = null;
        this.loadOptions = loadOptions;
        this.loadingListener = loadingListener;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A stored single URL wins. setUrlAndOptions and storeLoadParams each null the other
        // field, so at most one branch has data.
        if (!TextUtils.isEmpty(imageUrl)){
            loadTask = loadImage(imageUrl,loadOptions,loadingListener);
        }else if (imageUrls != null){
            loadTask = loadImages(imageUrls,loadOptions,loadingListener);
        }else{
            // Nothing to load here, so the resource image is restored. RecyclingImageView drops a
            // recycling drawable on detach, which is why it must be set again.
            if (placeholderResId > 0){
                setImageResource(placeholderResId);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadTask != null) {
            // Passing false lets a load that is already running finish, but stops one that is
            // still queued.
            loadTask.cancel(false);
            loadTask = null;
        }
    }

    @Override
    public void setImageResource(int resId) {
        placeholderResId = resId;
        super.setImageResource(resId);
    }
}
