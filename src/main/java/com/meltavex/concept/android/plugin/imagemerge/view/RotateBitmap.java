/*
 * Pairs a Bitmap with a rotation in degrees and with the width and height recorded when the bitmap
 * was set. It builds a Matrix that rotates the bitmap about its centre and scales it to those
 * recorded sizes. The recyclable flag decides whether recycle() frees the bitmap or only drops the
 * reference; the public constructor and setBitmap both pass false.
 */
package com.meltavex.concept.android.plugin.imagemerge.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {

  private Bitmap bitmap;
  private int rotation;
  private int width;
  private int height;
  private boolean recyclable = false;

  public RotateBitmap(Bitmap bitmap) {
    this(bitmap, 0, false);
  }

  private RotateBitmap(Bitmap bitmap, int rotation, boolean recyclable) {
    setBitmapAndRecyclable(bitmap, recyclable);
    this.rotation = 0;
  }

  private RotateBitmap(Bitmap bitmap, boolean recyclable) {
    this(bitmap, 0, recyclable);
  }

  private void setBitmapInfo(Bitmap bitmap, int width, int height, boolean recyclable) {
    if (this.bitmap != bitmap) {
      this.bitmap = bitmap;
    }
    this.width = width;
    this.height = height;
    this.recyclable = recyclable;
  }

  private void setBitmapAndRecyclable(Bitmap bitmap, boolean recyclable) {
    if (this.bitmap != bitmap) {
      this.bitmap = bitmap;
    }
    // A null bitmap records a width and height of 0.
    this.width = null == bitmap ? 0 : bitmap.getWidth();
    this.height = null == bitmap ? 0 : bitmap.getHeight();
    this.recyclable = recyclable;
  }

  /**
   * Bitmap.recycle is called only for a recyclable bitmap that is not already recycled, but the
   * reference is cleared in every case.
   */
  public final void recycle() {
    if (this.recyclable && null != bitmap && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
    this.bitmap = null;
  }

  public final void setRotation(int rotation) {
    this.rotation = rotation;
  }

  public final void setBitmap(Bitmap bitmap) {
    setBitmapAndRecyclable(bitmap, false);
  }

  public final int getRotation() {
    return rotation;
  }

  public final Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * Needs a non-null bitmap. For a 200x100 bitmap at 90 degrees, centring moves x into [-100,100]
   * and y into [-50,50], rotating gives x in [-50,50] and y in [-100,100], and translating by
   * (50,100) lands it in a 100x200 box at the origin.
   */
  public final Matrix getBitmapMatrix() {
    Matrix matrix = new Matrix();
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int w2 = w / 2;
    int h2 = h / 2;
    if (rotation != 0) {
      matrix.preTranslate(-w2, -h2);
      matrix.postRotate(rotation);
      if (isSwapped()) {
        matrix.postTranslate(h2, w2);
      } else {
        matrix.postTranslate(w2, h2);
      }
    }
    if (isSwapped()) {
      matrix.postScale(height / (float) h, width / (float) w);
    } else {
      matrix.postScale(width / (float) w, height / (float) h);
    }
    return matrix;
  }

  /**
   * True for odd quarter turns such as 90, 270 or -90, false for 0 or 180; integer division makes
   * 45 count as 0 and 135 as 1.
   */
  public final boolean isSwapped() {
    return (rotation / 90) % 2 != 0;
  }

  public final int getRotatedWidth() {
    return isSwapped() ? width : height;
  }

  public final int getRotatedHeight() {
    return isSwapped() ? height : width;
  }

}
