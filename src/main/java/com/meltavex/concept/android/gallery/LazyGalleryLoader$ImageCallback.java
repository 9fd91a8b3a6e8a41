/*
 * Receives a loaded bitmap with its position, or a failure notice.
 */
package com.meltavex.concept.android.gallery;

import android.graphics.Bitmap;

public interface LazyGalleryLoader$ImageCallback {
	void onImageLoaded(int position, Bitmap bitmap);

	void onLoadFailed();
}
