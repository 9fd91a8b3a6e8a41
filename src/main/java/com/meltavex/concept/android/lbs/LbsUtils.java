package com.meltavex.concept.android.lbs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Small helpers of the location screens: soft keyboard, distances and visit counts.
 */
public final class LbsUtils {
	private static final double EARTH_RADIUS_METRES = 6371000.0;

	private LbsUtils() {
	}

	public static void hideSoftInput(Activity activity, View view) {
		if (activity == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideKeyboard(Activity activity, EditText editText) {
		hideSoftInput(activity, editText);
	}

	/**
	 * Great-circle distance in whole metres between two points given in micro-degrees.
	 */
	public static long getDistance(long lon1, long lat1, long lon2, long lat2) {
		double phi1 = Math.toRadians(lat1 / 1e6);
		double phi2 = Math.toRadians(lat2 / 1e6);
		double dPhi = phi2 - phi1;
		double dLambda = Math.toRadians((lon2 - lon1) / 1e6);
		double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
				+ Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
		return Math.round(2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1.0, Math.sqrt(a))));
	}

	/**
	 * A distance in metres as shown on the place page: "850m" below a kilometre, else "1.2km".
	 * A negative distance (unknown) gives null, which hides the view.
	 */
	public static String formatDistance(double metres) {
		if (metres < 0) {
			return null;
		}
		if (metres < 1000) {
			return Math.round(metres) + "m";
		}
		return String.format(java.util.Locale.US, "%.1fkm", metres / 1000.0);
	}

	/**
	 * "12人来过" or, with friends among them, "12人来过，3位好友"; null when nobody has been there.
	 */
	public static String formatVisitCount(int visits, int friends) {
		if (visits <= 0) {
			return null;
		}
		String text = visits + "人来过";
		if (friends > 0) {
			text += "，" + friends + "位好友";
		}
		return text;
	}
}
