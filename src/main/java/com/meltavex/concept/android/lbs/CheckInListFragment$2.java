/*
 * Runnable that opens the place detail screen from an intent's extras: pid, poi_name, the int
 * extra d (read twice, default 0), and GPS latitude and longitude that default to 255000000 when
 * absent.
 */
package com.meltavex.concept.android.lbs;

import android.content.Intent;

class CheckInListFragment$2 implements Runnable {
    private CheckInListFragment fragment;
    private Intent intent;

    CheckInListFragment$2(CheckInListFragment checkInListFragment, Intent data) {
        fragment = checkInListFragment;
        intent = data;
    }

    public void run() {
        PoiDetailFragment.startPoiDetailWithName(fragment.hostActivity, intent.getStringExtra("pid"),
                intent.getStringExtra("poi_name"), intent.getIntExtra("d", 0), intent.getLongExtra("lat_gps", 255000000L),
                intent.getLongExtra("lon_gps", 255000000L), intent.getIntExtra("d", 0), 0);
    }
}
