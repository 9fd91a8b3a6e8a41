/*
 * Holds the width and height of one photo slot, taken from the slot view's measured size.
 * reloadBitmaps and the drag-release swap pass them to the decoder as the target size, and
 * reloadBitmaps treats a zero as not yet measured.
 */
package com.meltavex.concept.android.plugin.imagemerge;

class ImageMergeViewTemplate$MultiTouchRect {
    /**
     * 可以操作的拼图区域尺寸
     */
    private int width;
    private int height;

    private ImageMergeViewTemplate owner;
    public ImageMergeViewTemplate$MultiTouchRect( ImageMergeViewTemplate template, int width, int height )
    {
        this.width = width;
        this.height = height;
    }

    private void setWidth( int width )
    {
        this.width = width;
    }

    private void setHeight( int height )
    {
        this.height = height;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        return this.height;
    }
}
