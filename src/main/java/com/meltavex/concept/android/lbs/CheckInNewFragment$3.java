/*
 * Cancel handler of the category picker: it clears the chosen type, so a later submit sends an
 * empty type id, but leaves defaultPoiType as the last tapped row.
 */
package com.meltavex.concept.android.lbs;

import android.content.DialogInterface;

class CheckInNewFragment$3 implements DialogInterface.OnCancelListener {
    final CheckInNewFragment owner;

    CheckInNewFragment$3(CheckInNewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.selectedPoiType = null;
        this.owner.hostActivity.runOnUiThread(new CheckInNewFragment$3$1(this));
    }
}
