package com.meltavex.concept.android.lbs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bound service behind BaseLocationImpl that locates the device through Android's
 * LocationManager. A request sends the caller's handler 2 (started), then 1 with the result, or 0
 * when no fix came within the timeout. The result, read back through getLocationJson, holds the
 * fix as lat_gps/lon_gps in micro-degrees with need2deflect 1 (raw GPS coordinates), and the cell
 * data of NetUtils under "cell" when the phone gives it, so the server can locate from it too.
 */
public class LocationService extends Service {
	/** A last known fix younger than this is used at once. */
	private static final long FRESH_FIX_AGE = 5 * 60 * 1000L;

	public class LocationBinder extends Binder {
		public LocationService getService() {
			return LocationService.this;
		}
	}

	private final IBinder binder = new LocationBinder();
	private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
	private volatile JSONObject locationJson;
	private LocationListener pendingListener;
	private Runnable pendingTimeout;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		cancelPending();
		super.onDestroy();
	}

	public JSONObject getLocationJson() {
		return locationJson;
	}

	/**
	 * Starts one locate. A newer request replaces a pending one. With useNetwork the network
	 * provider is asked too; lowAccuracy skips GPS.
	 */
	public synchronized void requestLocation(final Handler handler, int timeoutSec,
			boolean useNetwork, boolean lowAccuracy) {
		cancelPending();
		handler.sendEmptyMessage(2);
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			finish(handler, null);
			return;
		}
		Location best = null;
		String[] providers = lowAccuracy
				? new String[] { LocationManager.NETWORK_PROVIDER }
				: useNetwork ? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
						: new String[] { LocationManager.GPS_PROVIDER };
		for (String provider : providers) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			} catch (RuntimeException e) {
				// provider missing or permission refused: try the next one
			}
		}
		if (best != null && System.currentTimeMillis() - best.getTime() <= FRESH_FIX_AGE) {
			finish(handler, best);
			return;
		}
		final Location lastKnown = best;
		final LocationManager lm = manager;
		pendingListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				synchronized (LocationService.this) {
					if (pendingListener != this) {
						return;
					}
					cancelPending();
				}
				finish(handler, location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		boolean requested = false;
		for (String provider : providers) {
			try {
				lm.requestLocationUpdates(provider, 0L, 0f, pendingListener, Looper.getMainLooper());
				requested = true;
			} catch (RuntimeException e) {
				// provider missing or permission refused
			}
		}
		if (!requested) {
			cancelPending();
			finish(handler, lastKnown);
			return;
		}
		pendingTimeout = new Runnable() {
			@Override
			public void run() {
				synchronized (LocationService.this) {
					if (pendingTimeout != this) {
						return;
					}
					cancelPending();
				}
				// An old fix is better than none; without one the caller hears of the failure.
				finish(handler, lastKnown);
			}
		};
		timeoutHandler.postDelayed(pendingTimeout, Math.max(1, timeoutSec) * 1000L);
	}

	private synchronized void cancelPending() {
		if (pendingListener != null) {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (manager != null) {
				try {
					manager.removeUpdates(pendingListener);
				} catch (RuntimeException e) {
					// nothing registered
				}
			}
			pendingListener = null;
		}
		if (pendingTimeout != null) {
			timeoutHandler.removeCallbacks(pendingTimeout);
			pendingTimeout = null;
		}
	}

	private void finish(Handler handler, Location location) {
		JSONObject json = new JSONObject();
		try {
			if (location != null) {
				json.put("lat_gps", Math.round(location.getLatitude() * 1e6));
				json.put("lon_gps", Math.round(location.getLongitude() * 1e6));
				json.put("need2deflect", 1);
				json.put("accuracy", location.getAccuracy());
				json.put("provider", location.getProvider());
				json.put("time", location.getTime());
			}
			JSONObject cell = readCellInfo();
			if (cell != null) {
				json.put("cell", cell);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (location == null && json.length() == 0) {
			locationJson = null;
			handler.sendEmptyMessage(0);
			return;
		}
		locationJson = json;
		handler.sendEmptyMessage(1);
	}

	private JSONObject readCellInfo() {
		try {
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (manager == null) {
				return null;
			}
			return NetUtils.buildCellInfoJson(manager.getPhoneType(), this, manager);
		} catch (RuntimeException e) {
			// no cell data on this device, or no permission to read it
			return null;
		}
	}
}
