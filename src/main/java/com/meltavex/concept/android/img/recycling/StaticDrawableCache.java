/*
 * Decodes two default drawables from app resources on demand and holds each only through a
 * WeakReference, so the garbage collector may reclaim them; a getter that finds its reference
 * cleared decodes the resource again and stores a new reference.
 */
package com.meltavex.concept.android.img.recycling;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

import java.lang.ref.WeakReference;

public class StaticDrawableCache {

	private static WeakReference firstRef = null;

	static private WeakReference secondRef = null;

	private static Drawable getFirstCachedDrawable() {
		Drawable drawable = firstRef == null ? null : (Drawable) firstRef.get();
		if (drawable == null) {
			drawable = decodeDrawable(R.drawable.bg_photo_default);
			firstRef = new WeakReference(drawable);
		}
		return drawable;
	}

	private static Drawable decodeDrawable(int drawableId) {
		// Decodes with the application's Resources and wraps the bitmap with the same Resources,
		// so the drawable follows their display metrics.
		return new BitmapDrawable(RenrenApplication.getApplication().getResources(), BitmapFactory.decodeResource(
				RenrenApplication.getApplication().getResources(), drawableId));
	}

	private static Drawable getSecondCachedDrawable() {
		Drawable drawable = secondRef == null ? null : (Drawable) secondRef.get();
		if (drawable == null) {
			drawable = decodeDrawable(R.drawable.bg_img_loadfail_small);
			secondRef = new WeakReference(drawable);
		}
		return drawable;
	}
}
