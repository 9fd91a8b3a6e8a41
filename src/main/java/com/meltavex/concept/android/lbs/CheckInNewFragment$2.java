/*
 * Negative button of the category picker: it clears the chosen type, resets defaultPoiType to the
 * name at index 0 of poiTypes, and restores the title text.
 */
package com.meltavex.concept.android.lbs;

import android.content.DialogInterface;

class CheckInNewFragment$2 implements DialogInterface.OnClickListener {
    final CheckInNewFragment owner;

    CheckInNewFragment$2(CheckInNewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectedPoiType = null;
        this.owner.defaultPoiType = ((CheckInNewFragment$PoiType) this.owner.poiTypes.get(0)).name;
        this.owner.hostActivity.runOnUiThread(new CheckInNewFragment$2$1(this));
    }
}
