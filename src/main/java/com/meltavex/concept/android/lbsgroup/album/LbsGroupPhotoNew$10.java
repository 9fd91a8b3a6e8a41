/*
 * Turns a tap in the options list into a handler message. The tapped label is looked up in the
 * shared optionMap, and its integer code is sent to the owner's uiHandler.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;
import android.widget.AdapterView;

class LbsGroupPhotoNew$10 implements AdapterView.OnItemClickListener {
    private LbsGroupPhotoNew owner;
    private String[] options;

    LbsGroupPhotoNew$10(LbsGroupPhotoNew lbsGroupPhotoNew, String[] strArr) {
        this.owner = lbsGroupPhotoNew;
        this.options = strArr;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // options must list labels in display order. A label that is missing from optionMap fails
        // when null is unboxed.
        this.owner.uiHandler.sendEmptyMessage(((Integer) LbsGroupPhotoNew.optionMap.get(this.options[i])).intValue());
    }
}
