/*
 * Linear layout that can return a snapshot of a rectangular part of itself, cut from the view's
 * drawing cache at cacheStartX and cacheStartY with size cacheWidth × cacheHeight. The setters
 * choose the region, but each layout pass resets it to the full layout size at origin 0. Custom
 * values must therefore be set after the last layout and before getCachedBitmap.
 */
package com.meltavex.concept.android.plugin.imagemerge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ImageCacheLayout extends LinearLayout {
	
	 /**
     * 要缓存的部分的宽，高，左上角坐标
     */
     private int cacheWidth;
     private int cacheHeight;
     private int cacheStartX;
     private int cacheStartY;
	
	public ImageCacheLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	private int getCacheWidth() {
		return cacheWidth;
	}
	private int getCacheHeight() {
		return cacheHeight;
	}
	private int getCacheStartX() {
		return cacheStartX;
	}
	private int getCacheStartY() {
		return cacheStartY;
	}
	public void setmWidth(int width) {
		cacheWidth = width;
	}
	public void setmHeight(int height) {
		cacheHeight = height;
	}
	public void setmStartX(int startX) {
		cacheStartX = startX;
	}
	public void setmStartY(int startY) {
		cacheStartY = startY;
	}
    public final Bitmap getCachedBitmap() {
    	setDrawingCacheEnabled(true);  
        // Destroying and rebuilding the cache makes the snapshot reflect the current drawing
        // rather than an earlier cached one.
        destroyDrawingCache();  
        buildDrawingCache();  
        // Bitmap.createBitmap throws IllegalArgumentException when the region extends beyond the
        // cache bitmap.
        Bitmap bmp = Bitmap.createBitmap(getDrawingCache(), cacheStartX, cacheStartY, cacheWidth, cacheHeight);
        String logStr = " getBitmap width: " + cacheWidth + " height: "  + cacheHeight
        		+ " startX: " + cacheStartX + " startY: " + cacheStartY;
        return bmp;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	super.onLayout(changed, l, t, r, b);
        // Every layout resets the crop to the full size of the drawing cache, replacing
        // any values set through the setters.
        cacheWidth = r - l;
        cacheHeight = b - t;
        cacheStartX = 0;
        cacheStartY = 0;
        String logStr = "width: " + cacheWidth + " height: " + cacheHeight
        		+ " startX: " + cacheStartX + " startY: " + cacheStartY;
    }
}
