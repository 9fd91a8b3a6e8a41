/*
 * Click listener shared by the head, name and caption views of every row: while the adapter's
 * loaded flag is false a click shows one toast, otherwise while its added flag is false it shows
 * another, and once both flags are true it does nothing.
 */
package com.meltavex.concept.android.loginfree;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

final class RecommendAdapter$1 implements View.OnClickListener {
    private RecommendAdapter adapter;

    RecommendAdapter$1(RecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!this.adapter.getHasLoaded()) {
            Methods.showToast(this.adapter.activity.getResources().getString(R.string.v5_0_1_guide_reco_adapter_login_can_do), false);
        } else if (!this.adapter.getHasAdded()) {
            Methods.showToast(this.adapter.activity.getResources().getString(R.string.v5_0_1_guide_reco_adapter_complete_info), false);
        }
    }
}
