/*
 * Carries the target width and height and the scale type that the controller's view-setting
 * methods choose for one image.
 */
package com.meltavex.concept.android.newsfeed;

import android.widget.ImageView;

public class ImageViewSetting {
	public int targetWidth;
	public int targetHeight;
	public ImageView.ScaleType scaleType;
	private int width;
	private int height;

	public ImageViewSetting(int width, int height, int targetWidth,
			int targetHeight, ImageView.ScaleType scaleType) {
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.scaleType = scaleType;
	}
}
