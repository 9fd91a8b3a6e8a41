/*
 * Stand-in for com.mapbar.android.maps.Overlay of the proprietary Mapbar map SDK (not obtainable):
 * something drawn over the map that may take taps.
 */
package com.mapbar.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
