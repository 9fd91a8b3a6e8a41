/*
 * Location listener that stores each successful fix on the fragment and then loads the place list,
 * choosing the status passed to loadPoiList from the fragment's locateStatus; failure, start and
 * timeout callbacks do nothing.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.utils.json.JsonObject;

class CheckInListFragment$16 implements BaseLocationImpl.LocateStatusListener {

    private CheckInListFragment fragment;

    CheckInListFragment$16(CheckInListFragment checkInListFragment) {
        fragment = checkInListFragment;
    }

    public final void onLocateFailed() {
    }

    public final void onLocateStart() {
    }

    public final void onLocateSuccess(long lat, long lon, JsonObject jsonObject, int type, boolean flag, boolean deflect) {
        fragment.setLocation(lat, lon, jsonObject, type, deflect);
        // 383 becomes 411, 10107 or 391 becomes 410, 622 is passed through, and any other value
        // becomes 390.
        if (fragment.locateStatus == 383) {
            CheckInListFragment.loadPoiList(fragment, false, null, flag, 411);
        } else if (fragment.locateStatus == 10107 || fragment.locateStatus == 391) {
            CheckInListFragment.loadPoiList(fragment, false, null, flag, 410);
        } else if (fragment.locateStatus == 622) {
            CheckInListFragment.loadPoiList(fragment, false, null, flag, 622);
        } else {
            CheckInListFragment.loadPoiList(fragment, false, null, flag, 390);
        }
    }

    public final void onLocateTimeout() {
    }
}
