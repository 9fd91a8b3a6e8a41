/*
 * Installs headerView on the adapter and refreshes it. Posted only when a local response has both
 * lat_gps and lon_gps different from 255000000.
 */
package com.meltavex.concept.android.lbsgroup.create;

class LbsGroupCreateLocationListFragment$4$3 implements Runnable {
    private LbsGroupCreateLocationListFragment$4 parent;

    LbsGroupCreateLocationListFragment$4$3(LbsGroupCreateLocationListFragment$4 o) {
        this.parent = o;
    }

    @Override
    public void run() {
        this.parent.fragment.adapter.setHeaderView(this.parent.fragment.headerView);
        this.parent.fragment.updateHeader();
    }
}
