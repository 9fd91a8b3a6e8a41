/*
 * Locator listener for the publisher. A successful fix stores its coordinates, GPS object and
 * deflect values on the fragment. It then either reuses the saved default place or requests a
 * fresh POI list, passing along whether the fix was cached. A failed fix posts location state 2,
 * while the start and timeout callbacks do nothing.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.lbs.BaseLocationImpl;

import com.meltavex.concept.android.lbs.BaseLocationImpl.LocateStatusListener;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;

class InputPublisherFragment$21 implements
		BaseLocationImpl.LocateStatusListener {

	private InputPublisherFragment fragment;

	InputPublisherFragment$21(InputPublisherFragment ip) {
		fragment = ip;
	}
	
        public final void onLocateStart() { 
	}

	public final void onLocateSuccess(long mLatGps, long mLonGps,
			JsonObject gpsObject, int mNeed2deflect, boolean cached, boolean mNeedDeflect) {
		fragment.localLat = mLatGps;
        fragment.localLon = mLonGps;
        fragment.gpsObject = gpsObject;
        fragment.deflectValue = mNeed2deflect;
        fragment.needDeflect = mNeedDeflect;
		String msg = "onLocateSuccess mLatGps = " + fragment.localLat + " mLonGps = " + fragment.localLon
				+ " mNeed2deflect = " + fragment.deflectValue;
		// The saved place is reused only when all of these hold: neither coordinate is 255000000,
		// the saved flag is true, the saved need2deflect equals the new one, and updateLbsLocation
		// accepts the saved and new coordinates. In any other case the POI list is requested.
		if (mLatGps != 255000000L && mLonGps != 255000000L 
				&& fragment.defaultPositionPrefs.getBoolean("flag", false) 
				&& fragment.defaultPositionPrefs.getInt("need2deflect", -1) == mNeed2deflect 
				&& InputPublisherFragment.updateLbsLocation(fragment.defaultPositionPrefs.getLong("gps_lat", 255000000L), 
						fragment.defaultPositionPrefs.getLong("gps_lon", 255000000L), mLatGps, mLonGps)) {
			// If parsing fails, gpsObject keeps the fix's own object. The finally block then
			// chooses between its place_name and a new request.
			try {
				fragment.gpsObject = (JsonObject) JsonParser
						.parse(fragment.defaultPositionPrefs.getString("data", ""));
			} catch (Exception e) {
			}finally {
				if (fragment.gpsObject != null
						&& fragment.gpsObject.getString("place_name") != null) {
					fragment.poiName = fragment.gpsObject.getString("place_name");
					fragment.poiExtra = fragment.defaultPositionPrefs.getString(Variables.userId + "mLbsData", "");
					fragment.postLocationState(4);
				} else {
					fragment.requestPoiList(cached);
				}
			}
		}else {
			fragment.requestPoiList(cached);
		}
	}

	public final void onLocateFailed() {
		fragment.postLocationState(2);
	}

	public final void onLocateTimeout() {
	}
}
