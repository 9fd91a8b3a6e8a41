package com.meltavex.concept.android.plugin.imagemerge;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One picture of the free merge: its bitmap, its place (centre), size, transform and drawing layer
 * (the highest layer is on top and gets touches first).
 */
public class Bmp {
	public Bitmap bitmap;
	public Matrix matrix = new Matrix();
	public float centerX;
	public float centerY;
	public float width;
	public float height;
	public int index;
	public int layer;

	public Bmp(Bitmap bitmap, int layer, float x, float y) {
		this.bitmap = bitmap;
		this.layer = layer;
		this.centerX = x;
		this.centerY = y;
		if (bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
	}

	/** The picture on the given layer, or null. */
	public static Bmp getByLayer(Bmp[] items, int layer) {
		for (Bmp item : items) {
			if (item != null && item.layer == layer) {
				return item;
			}
		}
		return null;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	/** 1: the centre's x, 2: the centre's y. */
	public float getPosition(int axis) {
		return axis == 1 ? centerX : centerY;
	}
}
