/*
 * Stand-in for com.mapbar.android.maps.ItemizedOverlay of the proprietary Mapbar map SDK (not
 * obtainable): an overlay of markers that draws each item at its projected point and reports taps.
 */
package com.mapbar.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay extends Overlay {
	private final Drawable defaultMarker;
	private final ArrayList<OverlayItem> populated = new ArrayList<OverlayItem>();
	private int lastFocusedIndex = -1;
	private OverlayItem focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Puts the drawable's anchor at its bottom centre. */
	protected static Drawable boundCenterBottom(Drawable d) {
		if (d != null) {
			int w = d.getIntrinsicWidth();
			int h = d.getIntrinsicHeight();
			d.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return d;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	protected final void populate() {
		populated.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			populated.add(createItem(i));
		}
	}

	public void setLastFocusedIndex(int i) {
		lastFocusedIndex = i;
	}

	public int getLastFocusedIndex() {
		return lastFocusedIndex;
	}

	public void setFocus(OverlayItem item) {
		focus = item;
		lastFocusedIndex = populated.indexOf(item);
	}

	public OverlayItem getFocus() {
		return focus;
	}

	public OverlayItem getItem(int i) {
		return populated.get(i);
	}

	private Drawable markerOf(OverlayItem item) {
		Drawable d = item.getMarker(0);
		return d != null ? d : defaultMarker;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Point p = new Point();
		for (OverlayItem item : populated) {
			Drawable d = markerOf(item);
			if (d == null) {
				continue;
			}
			mapView.getProjection().toPixels(item.getPoint(), p);
			drawAt(canvas, d, p.x, p.y, false);
		}
	}

	protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
		canvas.save();
		canvas.translate(x, y);
		drawable.draw(canvas);
		canvas.restore();
	}

	/** Called with the index of the tapped item. */
	protected boolean onTap(int index) {
		return false;
	}

	/** Finds the item whose marker holds the tapped point and passes its index to onTap(int). */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(point, null);
		Point p = new Point();
		for (int i = populated.size() - 1; i >= 0; i--) {
			OverlayItem item = populated.get(i);
			Drawable d = markerOf(item);
			mapView.getProjection().toPixels(item.getPoint(), p);
			Rect b = d != null ? d.getBounds() : new Rect();
			if (b.isEmpty()) {
				b = new Rect(-24, -48, 24, 0);
			}
			if (b.contains(tap.x - p.x, tap.y - p.y)) {
				setFocus(item);
				return onTap(i);
			}
		}
		return false;
	}
}
