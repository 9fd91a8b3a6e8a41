/*
 * Positive button of the category picker: it commits defaultPoiType, which showPoiTypeDialog
 * presets and CheckInNewFragment$5 updates on each row tap, as the chosen type and shows it.
 */
package com.meltavex.concept.android.lbs;

import android.content.DialogInterface;

class CheckInNewFragment$4 implements DialogInterface.OnClickListener {
    private CheckInNewFragment owner;

    CheckInNewFragment$4(CheckInNewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectedPoiType = this.owner.defaultPoiType;
        this.owner.poiTypeText.setText(this.owner.selectedPoiType);
    }
}
