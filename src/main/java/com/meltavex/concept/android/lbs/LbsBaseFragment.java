/*
 * Base fragment for the location screens: it holds the host activity, a configured
 * ScrollOverListView, and the current coordinates with their deflect flag and cached location
 * JSON. Coordinates start at 255000000, which updateLocation refuses, and change through
 * setLocation or setLocationFromJson; the first valid pair may be written to LocationCache. The
 * BaseLocationImpl helper is built in createContentView2, refreshed in onStart and released in
 * onStop, so createContentView2 must run before either of those.
 */
package com.meltavex.concept.android.lbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.utils.json.JsonObject;

public class LbsBaseFragment extends BaseSecondFragment {

    public ScrollOverListView listView;
    public Activity hostActivity;

    @Override
    public final void onArgumentsChanged(int type, Bundle arguments) {
    }

    protected JsonObject locationData = null;
    protected BaseLocationImpl locationHelper;
    /**
     * Both coordinates start at 255000000, so the first valid pair passed to updateLocation takes
     * its first-fix branch.
     */
    protected long latitude = 255000000;
    protected long longitude = 255000000;
    protected int needDeflect = 0;
    protected boolean hasLocation;
    private boolean isLocationSaved;

    /**
     * hasLocation takes isPendingResult before updateLocation runs, and updateLocation sets it to
     * true for any valid pair.
     */
    public final void setLocation(long lat, long lon, JsonObject cachedLocationData, int need2deflect, boolean isPendingResult) {
        this.latitude = lat;
        this.longitude = lon;
        this.locationData = cachedLocationData;
        this.hasLocation = isPendingResult;
        this.needDeflect = need2deflect;
        updateLocation(this.latitude, this.longitude, need2deflect);
    }

    /**
     * Returns early if either coordinate is 255000000, so a pair such as (255000000, 116000000)
     * changes nothing.
     */
    private void updateLocation(long lat, long lon, int deflect) {
        if (lat == 255000000 || lon == 255000000) {
            return;
        }

        // 仅在首次获得有效位置时写入本地缓存
        if (this.latitude == 255000000 && this.longitude == 255000000) {
            this.latitude = lat;
            this.longitude = lon;
            this.locationData = null;
            this.needDeflect = deflect;
            Methods.trace(null, "=====lat==" + lat + " lon " + lon + " store " + !hasLocation);
            // Saved only when hasLocation was false beforehand; since hasLocation is then set to
            // true, a later first-fix call after a reset does not save again.
            if (!hasLocation) {
                LocationCache cache = new LocationCache();
                cache.timestamp = System.currentTimeMillis();
                cache.latitude = lat;
                cache.longitude = lon;
                cache.deflectFlag = deflect;
                LocationCache.saveToPrefs(cache, hostActivity, false);
            }
            hasLocation = true;
        } else {
            this.latitude = lat;
            this.longitude = lon;
            this.locationData = null;
            this.needDeflect = deflect;
            hasLocation = true;
        }
    }

    /**
     * A missing lat_gps or lon_gps defaults to 255000000, which updateLocation then ignores.
     */
    public final void setLocationFromJson(JsonObject json) {
        if (json != null) {
            updateLocation(
                    json.getNumOrDefault("lat_gps", 255000000), json.getNumOrDefault("lon_gps", 255000000),
                    (int) json.getNum("need2deflect")
            );
        }
    }

    /**
     * Unlike the field default of 0, this sets needDeflect to 1.
     */
    private void resetLocation() {
        latitude = 255000000;
        longitude = 255000000;
        locationData = null;
        needDeflect = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept once here; the location helper and list view built later use it as their context.
        hostActivity = getActivity();
    }

    @Override
    protected View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        locationHelper = new BaseLocationImpl(hostActivity);
        locationHelper.loadPrefs();
        locationHelper.setLocateOptions(true, false);
        locationHelper.enableLocate(true);
        locationHelper.setCacheCheck(false);

        listView = new ScrollOverListView(hostActivity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listView.setAddStatesFromChildren(true);
        listView.setItemsCanFocus(true);
        // setOverScrollMode exists from API level 9, hence the version check.
        if (Methods.isSdkVersionAtLeast(9)) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        listView.setDivider(null);
        listView.setFocusableInTouchMode(false);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);

        // Returns null; subclasses build their own root, as CheckInNewFragment does after calling
        // this.
        return null;
    }

    @Override
    public void buildState() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Coordinates and deflect flag are saved under latGps, lonGps and need2deflect before the
        // base class saves its own state.
        outState.putLong("latGps", latitude);
        outState.putLong("lonGps", longitude);
        outState.putInt("need2deflect", needDeflect);
        super.onSaveInstanceState(outState);
    }

    public void refresh() {
    }

    @Override
    public final void onStop() {
        super.onStop();

        locationHelper.release();
    }

    @Override
    public final void onStart() {
        super.onStart();

        locationHelper.refreshLocation();
    }

    public final ScrollOverListView getScrollListView() {
        return listView;
    }

    /**
     * Copies the result, pending state and locate state from locationHelper; the coordinates are
     * not touched.
     */
    public final void copyLocationState() {
        this.locationData = locationHelper.getLocationResult();
        this.hasLocation = locationHelper.isPendingResult();
        this.needDeflect = locationHelper.getLocateState();
    }

    /**
     * Scrolls the list back to its first row; does nothing before the list exists.
     */
    public void returnTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
