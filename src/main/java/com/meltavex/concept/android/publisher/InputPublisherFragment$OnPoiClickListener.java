/*
 * Copies the fragment's location state into a Bundle and starts CheckInListFragment through
 * TerminalIndependenceActivity with request code 128. The Bundle carries the device and photo
 * coordinates, the deflect value, the cached place JSON and extra location data, plus any place
 * already selected.
 */
package com.meltavex.concept.android.publisher;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.lbs.CheckInListFragment;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;

/**
 * The location bar after locating failed: opens the place list (request 128) with whatever
 * coordinates are known, so a place can still be chosen or searched.
 */
class InputPublisherFragment$OnPoiClickListener implements View.OnClickListener {
    private final InputPublisherFragment fragment;

    /**
     * The byte argument is never read.
     */
    InputPublisherFragment$OnPoiClickListener(InputPublisherFragment fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        // Device coordinates (localLat/localLon) and photo coordinates (lat/lon) travel as longs
        // under separate keys.
        args.putLong("paramLat", this.fragment.localLat);
        args.putLong("paramLon", this.fragment.localLon);
        args.putLong("photoLat", this.fragment.lat);
        args.putLong("photoLon", this.fragment.lon);
        args.putInt("d", this.fragment.deflectValue);
        args.putString("from", CheckInListFragment.FROM_TAG);
        args.putString("poiData", this.fragment.poiListJson);
        args.putString("lbsData", this.fragment.poiExtra);
        args.putInt("htf", 0x17f);
        args.putString("title", null);
        // The selection is passed only when both id and name are set; if either is null, neither
        // key is added.
        if (this.fragment.selectedPid != null && this.fragment.selectedPname != null) {
            args.putString("selectedPid", this.fragment.selectedPid);
            args.putString("selectedPname", this.fragment.selectedPname);
        }
        TerminalIndependenceActivity.startActivityWithExtras(this.fragment.activity,
                CheckInListFragment.class, args, true, true, 128);
    }
}
