/*
 * Holds a GPS location for the group-create screen (latitude, longitude, deflect flag and the raw
 * JSON result) and builds a ScrollOverListView for subclasses to use. A location helper is created
 * and configured in createContentView2, refreshed in onStart and released in onStop, so content
 * creation must happen before either. The value 255000000L marks a coordinate as unset, and
 * updateLocation ignores pairs where either value equals it.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbs.LocationCache;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.utils.json.JsonObject;
import android.graphics.Color;

public class LbsGroupCreateLocationListBaseFragment extends BaseSecondFragment {
	protected JsonObject jsonData;
	protected long latGps;
	protected long lonGps;
	protected boolean locationCached;
	protected BaseLocationImpl locationHelper;
	protected int need2deflect;
	
	protected Activity activity;
	private boolean paused;
	ScrollOverListView listView;

	public LbsGroupCreateLocationListBaseFragment() {
		jsonData = null;
		// Both coordinates start at the unset marker, so the first valid pair given to
		// updateLocation takes its first branch.
		latGps = 255000000L;
		lonGps = 255000000L;
		need2deflect = 0;
	}

	private void updateLocation(final long lat, final long lon, final int deflect) {
		// For the first valid fix, the location is also written to preferences through
		// LocationCache, unless it was already cached. Later valid fixes only replace the fields.
		if ((lat != 255000000L) && (lon != 255000000L)
				&& (latGps == 255000000L) && (lonGps == 255000000L)) {
			latGps = lat;
			lonGps = lon;
			jsonData = null;
			need2deflect = deflect;
			Methods.trace(
					null,
					(new StringBuilder())
							.append("=====lat==")
							.append(lat)
							.append(" lon ")
							.append(lon)
							.append(" store ")
							.append(!locationCached)
							.toString());
			if (!locationCached) {
				LocationCache cache = new LocationCache();
				cache.timestamp = System.currentTimeMillis();
				cache.latitude = lat;
				cache.longitude = lon;
				cache.deflectFlag = deflect;
				LocationCache.saveToPrefs(cache, activity, false);
			}
			locationCached = true;
		}

		else if ((lat != 255000000L) && (lon != 255000000L)) {
			latGps = lat;
			lonGps = lon;
			jsonData = null;
			need2deflect = deflect;
			locationCached = true;
		}

	}

	private void applyLocationJson(JsonObject json) {
		if (json != null)
			updateLocation(json.getNumOrDefault("lat_gps", 255000000L), json.getNumOrDefault(
					"lon_gps", 255000000L),
					(int) json.getNumber("need2deflect"));
	}

	private void resetLocation() {
		latGps = 255000000L;
		lonGps = 255000000L;
		jsonData = null;
		// After a reset, need2deflect is 1, not the constructor's 0.
		need2deflect = 1;
	}

	@Override
	public final void onArgumentsChanged(int i, Bundle args) {
	}

	public final void setLocation(final long lat, final long lon,
			JsonObject json, int deflect, boolean cached) {
		// The fields are set before updateLocation runs, so its first branch cannot match. A valid
		// pair goes through the second branch and is never written to the preferences cache.
		latGps = lat;
		lonGps = lon;
		jsonData = json;
		locationCached = cached;
		need2deflect = deflect;
		updateLocation(latGps, lonGps, need2deflect);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	protected View createContentView2(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {

		locationHelper = new BaseLocationImpl(activity);
		locationHelper.loadPrefs();
		locationHelper.setLocateOptions(true, false);
		locationHelper.enableLocate(true);
		locationHelper.setCacheCheck(false);

		listView = new ScrollOverListView(activity);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(listParams);
		listView.setAddStatesFromChildren(true);
		listView.setItemsCanFocus(true);
		// setOverScrollMode exists only from API level 9, so older devices skip it.
		if (Methods.isSdkVersionAtLeast(9))
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setDivider(null);
		listView.setFocusableInTouchMode(false);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFadingEdgeLength(0);
		// The list is kept in listView and reached through getListView instead of being returned
		// here.
		return null;
	}

	@Override
	public void buildState() {
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		bundle.putLong("latGps", latGps);
		bundle.putLong("lonGps", lonGps);
		bundle.putInt("need2deflect", need2deflect);
		super.onSaveInstanceState(bundle);
	}

	public void onLocationReady() {
	}

	@Override
	public final void onStop() {
		super.onStop();
		// This relies on createContentView2 having created locationHelper; onStart has the same
		// dependency.
		locationHelper.release();
	}

	@Override
	public final void onStart() {
		super.onStart();
		locationHelper.refreshLocation();
	}

	public final ScrollOverListView getListView() {
		return listView;
	}

	public final void syncFromLocation() {
		// Copies the helper's latest result, pending flag and locate state without checking the
		// coordinates.
		jsonData = locationHelper.getLocationResult();
		locationCached = locationHelper.isPendingResult();
		need2deflect = locationHelper.getLocateState();
	}

	public void returnTop() {
		// listView is null until createContentView2 has run.
		if (listView != null) {
			listView.setSelection(0);

		}
	}

}
