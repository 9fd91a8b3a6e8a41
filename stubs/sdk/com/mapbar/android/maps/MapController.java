/*
 * Stand-in for com.mapbar.android.maps.MapController of the proprietary Mapbar map SDK (not
 * obtainable): moves and zooms a MapView.
 */
package com.mapbar.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int level) {
		mapView.setZoomLevel(level);
		return mapView.getZoomLevel();
	}

	public void setCenter(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	/** No animation in the stand-in: the map jumps to the point. */
	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
	}
}
