/*
 * Location listener that, on a successful fix, stores the location and reloads the list as a fresh
 * load. Its other callbacks are empty.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.lbs.BaseLocationImpl;

import com.meltavex.concept.android.lbs.BaseLocationImpl.LocateStatusListener;
import com.meltavex.concept.utils.json.JsonObject;

class LbsGroupCreateLocationListFragment$3 implements BaseLocationImpl.LocateStatusListener {
    private LbsGroupCreateLocationListFragment fragment;

    LbsGroupCreateLocationListFragment$3(LbsGroupCreateLocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocateStart() {
    }

    @Override
    public final void onLocateSuccess(long lat, long lng, JsonObject address, int locateType, boolean isRefresh, boolean isCached) {
        this.fragment.setLocation(lat, lng, address, locateType, isCached);
        // Passes the fragment's current errorCode unchanged as the last argument, where $16 maps
        // it to another value first.
        LbsGroupCreateLocationListFragment.loadData(this.fragment, false, null, isRefresh, this.fragment.errorCode);
    }

    @Override
    public final void onLocateFailed() {
    }

    @Override
    public final void onLocateTimeout() {
    }
}
