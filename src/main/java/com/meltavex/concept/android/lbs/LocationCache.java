/*
 * Keeps the last known location in the private "MY_PREF" SharedPreferences as one
 * underscore-joined string of latitude, longitude, deflect flag and timestamp. loadFromPrefs
 * parses that string and marks the result valid only when it is at most five minutes old.
 * saveToPrefs writes it under the same key, and unless told to skip, it then asks PoiCheckManager
 * to check for an activity notice at those coordinates. Both coordinates start at 255000000, which
 * saveToPrefs treats as no location.
 */
package com.meltavex.concept.android.lbs;

import android.content.Context;
import android.content.SharedPreferences;

//缓存 当前地址
public class LocationCache {

	/**
	 * 255000000 is the default for both coordinates, and saveToPrefs refuses to write a cache that
	 * still holds it in either one.
	 */
	public long latitude = 255000000;
	public long longitude = 255000000;
	public int deflectFlag = 0;
	public long timestamp = 0;

	public boolean valid = false;

	private static final String prefKey = "LatLonTime";
	/**
	 * 5 × 60 × 1000 = 300000 ms, the longest age loadFromPrefs still accepts as valid.
	 */
	private static final long validityMillis = 5 * 60 * 1000;

	public String toString() {
		return "lat = " + latitude + " lon = " + longitude + " need2deflect "
				+ deflectFlag + "valid " + valid;
	}

	/**
	 * Always returns a new object. If nothing is stored or the string does not split into exactly
	 * four parts, the defaults are kept and valid stays false. A part that is not a number makes
	 * Long.valueOf or Integer.valueOf throw NumberFormatException, which propagates to the caller.
	 */
	public static LocationCache loadFromPrefs(Context context) {
		LocationCache cache = new LocationCache();
		SharedPreferences prefs = context.getSharedPreferences("MY_PREF",
				Context.MODE_PRIVATE);
		String s = prefs.getString(prefKey, null);
		cache.valid = false;
		if (s != null) {
			String[] arr = s.split("_");
			// Splitting "39900000_116400000_1_1000" on "_" gives four parts. A minus sign does not
			// split, so negative coordinates still parse.
			if (arr != null && arr.length == 4) {
				cache.latitude = Long.valueOf(arr[0]);
				cache.longitude = Long.valueOf(arr[1]);
				cache.deflectFlag = Integer.valueOf(arr[2]);
				cache.timestamp = Long.valueOf(arr[3]);
				// If the stored timestamp is 1000 and the clock reads 301000, the age is exactly
				// 300000 and the cache is valid. At 301001 it is not.
				if (System.currentTimeMillis() - cache.timestamp <= validityMillis) {
					cache.valid = true;
				}
			}
		}
		return cache;
	}

	/**
	 * Prints two lines for each stack frame: first class.method, then the frame index, method,
	 * file and line number. It shares the class lock with saveToPrefs.
	 */
	private synchronized static String describeStack() {
		StringBuffer sb = new StringBuffer();
		StackTraceElement[] list = new Throwable().getStackTrace();
		for (int i = 0; i < list.length; i++) {
			StackTraceElement e = list[i];
			sb.append(e.getClassName()).append(".")
					.append(e.getMethodName()).append("\n");
			sb.append("   ").append(i).append("--").append(e.getMethodName());
			sb.append("--").append(e.getFileName());
			sb.append("--").append(e.getLineNumber()).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Synchronized on the class, so two saves never interleave their write and notice check.
	 */
	public synchronized static void saveToPrefs(LocationCache cache,
			Context context, boolean skipNoticeCheck) {
		// A null cache, or either coordinate still at 255000000, writes nothing and starts no
		// check.
		if (cache == null || cache.latitude == 255000000
				|| cache.longitude == 255000000) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"MY_PREF", Context.MODE_PRIVATE).edit();
		// Uses the same lat_lon_flag_time order that loadFromPrefs expects after splitting on "_".
		editor.putString(prefKey, new StringBuffer().append(cache.latitude)
				.append("_").append(cache.longitude).append("_")
				.append(cache.deflectFlag).append("_").append(cache.timestamp)
				.toString());
		// commit writes synchronously, so the value is stored before any notice check starts.
		editor.commit();
		// PoiCheckResponse passes true here when it stores a server reply, so saving that reply
		// does not start another check.
		if (!skipNoticeCheck) {
			long lat = cache.latitude;
			long lon = cache.longitude;
			int deflect = cache.deflectFlag;
			// Passes key true and save false, so the response that comes back broadcasts the count
			// but does not save the location again.
			PoiCheckManager.checkActivityNotice(lat, lon, null, context, true,
					false);
		}
	}
}
