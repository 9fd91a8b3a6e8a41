/*
 * Callback that receives each loaded or default thumbnail along with its target view.
 */
package com.meltavex.concept.android.publisher;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface AsyncImageLoader$ImageCallback {

	public	void onImageLoaded(ImageView imageView, Bitmap bitmap);

}
