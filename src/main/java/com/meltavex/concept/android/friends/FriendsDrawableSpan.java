/*
 * Text span that shows an arbitrary View inline in text by rendering it to a bitmap. The view is
 * wrapped in a FrameLayout with drawing cache enabled. getDrawable measures the container without
 * size limits, lays it out at that size and wraps the cached bitmap in a BitmapDrawable. draw
 * defers to DynamicDrawableSpan and swallows any exception it throws.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.FrameLayout;

public class FriendsDrawableSpan extends DynamicDrawableSpan {

	/**
	 * Both dimensions unconstrained, so the wrapped view is measured at its natural size.
	 */
	private static final int UNSPECIFIED_SPEC = View.MeasureSpec.makeMeasureSpec(0,
			View.MeasureSpec.UNSPECIFIED);

	private final FrameLayout container;

	private final Resources resources;

	private final Context context;

	public FriendsDrawableSpan(Context context, View aView) {

		this.context = context;
		this.resources = this.context.getResources();
		container = new FrameLayout(context);
		container.addView(aView);
		aView.setOnClickListener(new FriendsDrawableSpan$1(this));
		container.setDrawingCacheEnabled(true);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		// Any exception from drawing is printed and the span is left undrawn for that pass.
		try {
			super.draw(canvas, text, start, end, x, top, y, bottom, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Drawable getDrawable() {
		container.measure(UNSPECIFIED_SPEC, UNSPECIFIED_SPEC);
		int w = container.getMeasuredWidth();
		int h = container.getMeasuredHeight();
		container.layout(0, 0, w, h);

		// Taken after layout so the cache reflects the size just measured.
		Bitmap bitmap = container.getDrawingCache();
		BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
		// Bounds match the bitmap's size, which equals the measured container size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
