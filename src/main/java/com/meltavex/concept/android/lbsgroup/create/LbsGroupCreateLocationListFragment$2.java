/*
 * Opens the place detail screen for the place described by the intent extras handed to this
 * runnable.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.Intent;

import com.meltavex.concept.android.lbs.PoiDetailFragment;

class LbsGroupCreateLocationListFragment$2 implements Runnable {
    private LbsGroupCreateLocationListFragment fragment;
    private Intent intent;

    LbsGroupCreateLocationListFragment$2(LbsGroupCreateLocationListFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Missing extras fall back to 0 for "d" and to 255000000 for each coordinate. The last two
        // arguments are always 0.
        PoiDetailFragment.startPoiDetailWithName(this.fragment.activity, this.intent.getStringExtra("pid"), this.intent.getStringExtra("poi_name"), this.intent.getIntExtra("d", 0), this.intent.getLongExtra("lat_gps", 255000000L), this.intent.getLongExtra("lon_gps", 255000000L), 0, 0);
    }
}
