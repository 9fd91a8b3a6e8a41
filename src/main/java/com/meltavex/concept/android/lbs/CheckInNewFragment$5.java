/*
 * Row tap handler of the category picker: the tapped name goes into both defaultPoiType and
 * selectedPoiType and appears at once, so cancel or the negative button must undo it.
 */
package com.meltavex.concept.android.lbs;

import android.content.DialogInterface;

class CheckInNewFragment$5 implements DialogInterface.OnClickListener {
    private CheckInNewFragment owner;
    private String[] items;

    CheckInNewFragment$5(CheckInNewFragment owner, String[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.defaultPoiType = this.items[which];
        this.owner.selectedPoiType = this.items[which];
        this.owner.poiTypeText.setText(this.owner.selectedPoiType);
    }
}
