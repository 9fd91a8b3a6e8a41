/*
 * Handles a tap on the preset head grid, where position i picks headResIds[i] because the adapter
 * keeps the same item order. The drawable is shown and kept in selectedHeadRes, headChosen is set
 * and headUploaded is cleared, so submit will upload this drawable before creating the group. The
 * head panel's visibility is then toggled.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.view.View;
import android.widget.AdapterView;

class LbsPrivateGroupCreateFragment$3 implements AdapterView.OnItemClickListener {
    private LbsPrivateGroupCreateFragment fragment;

    LbsPrivateGroupCreateFragment$3(LbsPrivateGroupCreateFragment lbsPrivateGroupCreateFragment) {
        this.fragment = lbsPrivateGroupCreateFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.fragment.headGrid.getAdapter();
        this.fragment.headImage.setImageResource(this.fragment.headResIds[i]);
        this.fragment.headUploaded = Boolean.valueOf(false);
        this.fragment.headChosen = true;
        this.fragment.selectedHeadRes = this.fragment.headResIds[i];
        if (this.fragment.headPanelShown) {
            this.fragment.headPanel.setVisibility(View.GONE);
            this.fragment.headPanelShown = false;
            return;
        }
        this.fragment.headPanel.setVisibility(View.VISIBLE);
        this.fragment.headPanelShown = true;
    }
}
