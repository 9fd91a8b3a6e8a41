package com.meltavex.concept.android.loginfree;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;

final class RecommendAdapter$1 implements View.OnClickListener {
    private RecommendAdapter adapter;

    RecommendAdapter$1(RecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Only shows toasts: the first message while not loaded, otherwise the second while
        // nothing has been added. Once both flags are set, a click does nothing.
        if (!this.adapter.getHasLoaded()) {
            Methods.showToast(this.adapter.activity.getResources().getString(2131166084), false);
        } else if (!this.adapter.getHasAdded()) {
            Methods.showToast(this.adapter.activity.getResources().getString(2131166085), false);
        }
    }
}
