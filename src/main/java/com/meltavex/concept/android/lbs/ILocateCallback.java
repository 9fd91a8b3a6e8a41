package com.meltavex.concept.android.lbs;

/**
 * Locate callback in degrees, for callers outside the location screens; BaseLocationImpl.locate
 * converts its micro-degree results to it.
 */
public interface ILocateCallback {
	void onLocaliztionStart();

	void onLocalizeError(int code);

	void onLocalizeCompleted(double longitude, double latitude, boolean expired);
}
