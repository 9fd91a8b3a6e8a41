/*
 * Stand-in for com.mapbar.android.maps.MapActivity of the proprietary Mapbar map SDK (not obtainable):
 * the Activity base that hosts a MapView.
 */
package com.mapbar.android.maps;

import android.app.Activity;

public class MapActivity extends Activity {
	/** Whether the activity shows a route; none by default. */
	protected boolean isRouteDisplayed() {
		return false;
	}
}
