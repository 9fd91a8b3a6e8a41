/*
 * Holds the image and progress views of one gallery item, so a reused item view does not have to
 * look them up again.
 */
package com.meltavex.concept.android.friends.nearby;

import android.widget.ImageView;
import android.widget.ProgressBar;

class PicHolder {
	/** 显示图片 */
	ImageView image;

	/** 加载进度 */
	ProgressBar progress;

}
