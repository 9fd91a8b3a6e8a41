/*
 * Location listener that, on a successful fix, stores the location in the fragment and reloads the
 * list, choosing the final loadData argument from the fragment's errorCode. Start, failure and
 * timeout callbacks do nothing, so no reload follows them.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.lbs.BaseLocationImpl;

import com.meltavex.concept.android.lbs.BaseLocationImpl.LocateStatusListener;
import com.meltavex.concept.utils.json.JsonObject;

class LbsGroupCreateLocationListFragment$16 implements BaseLocationImpl.LocateStatusListener {
    private LbsGroupCreateLocationListFragment fragment;

    LbsGroupCreateLocationListFragment$16(LbsGroupCreateLocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocateStart() {
    }

    @Override
    public final void onLocateSuccess(long lat, long lng, JsonObject address, int locateType, boolean isRefresh, boolean isCached) {
        this.fragment.setLocation(lat, lng, address, locateType, isCached);
        // Mapping: 383 gives 411; 10107 or 391 gives 410; 622 stays 622; any other errorCode gives
        // 390. Each call is a fresh load (false, null) and passes isRefresh through.
        if (this.fragment.errorCode == 383) {
            LbsGroupCreateLocationListFragment.loadData(this.fragment, false, null, isRefresh, 411);
        } else if (this.fragment.errorCode == 10107 || this.fragment.errorCode == 391) {
            LbsGroupCreateLocationListFragment.loadData(this.fragment, false, null, isRefresh, 410);
        } else if (this.fragment.errorCode == 622) {
            LbsGroupCreateLocationListFragment.loadData(this.fragment, false, null, isRefresh, 622);
        } else {
            LbsGroupCreateLocationListFragment.loadData(this.fragment, false, null, isRefresh, 390);
        }
    }

    @Override
    public final void onLocateFailed() {
    }

    @Override
    public final void onLocateTimeout() {
    }
}
