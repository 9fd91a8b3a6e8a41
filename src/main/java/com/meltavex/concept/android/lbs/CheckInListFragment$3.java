/*
 * Location listener that stores each successful fix on the fragment and reloads the place list
 * with the fragment's locateStatus passed through unchanged.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.utils.json.JsonObject;

class CheckInListFragment$3 implements BaseLocationImpl.LocateStatusListener {

    private CheckInListFragment fragment;

    CheckInListFragment$3(CheckInListFragment checkInListFragment) {
        fragment = checkInListFragment;
    }

    public final void onLocateFailed() {
    }

    public final void onLocateStart() {
    }

    public final void onLocateSuccess(long lat, long lon, JsonObject jsonObject, int type, boolean flag, boolean deflect) {
        // The fix is stored before loadPoiList is called; the other callbacks are left empty.
        fragment.setLocation(lat, lon, jsonObject, type, deflect);
        CheckInListFragment.loadPoiList(fragment, false, null, flag, fragment.locateStatus);
    }

    public final void onLocateTimeout() {
    }
}
