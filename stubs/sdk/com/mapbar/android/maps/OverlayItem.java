/*
 * Stand-in for com.mapbar.android.maps.OverlayItem of the proprietary Mapbar map SDK (not obtainable):
 * a point with a title, a snippet and an optional marker.
 */
package com.mapbar.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/** The item's own marker, or null when the overlay's default marker is used. */
	public Drawable getMarker(int stateBitset) {
		return marker;
	}
}
