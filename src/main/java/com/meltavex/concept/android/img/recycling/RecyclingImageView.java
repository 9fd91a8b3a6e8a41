/*
 * Image view that tells RecyclingBitmapDrawables when it starts and stops showing them, so their
 * bitmaps can be recycled once unused. It loads resource images through RecyclingImageLoader's
 * cache.
 */
package com.meltavex.concept.android.img.recycling;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static void updateDrawableDisplayState(Drawable drawable,boolean state){
        if (drawable instanceof RecyclingBitmapDrawable){
            ((RecyclingBitmapDrawable)drawable).updateDisplayCount(state);
        }else if (drawable instanceof LayerDrawable){
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int layerCount = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < layerCount;++i){
                updateDrawableDisplayState(layerDrawable.getDrawable(i),state);
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        Drawable drawable = getDrawable();
        // Only a recycling drawable is dropped on detach, which releases its display count; other
        // drawables stay set.
        if (drawable instanceof RecyclingBitmapDrawable)
            setImageDrawable(null);//去掉标示
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable previousDrawable = getDrawable();
        super.setImageDrawable(drawable);
        // The new drawable is counted before the old one is released. Setting the same drawable
        // again goes +1 then -1 and never reaches zero in between.
        updateDrawableDisplayState(drawable,true);
        updateDrawableDisplayState(previousDrawable,false);
    }

    @Override
    public void setImageResource(int resourceId) {
        // Routed through the loader's cache, so it must run on the main thread. An id of 0 or less
        // is ignored and leaves the current image in place.
        RecyclingImageLoader.displayLocalResource(this,resourceId,null);
    }

}
