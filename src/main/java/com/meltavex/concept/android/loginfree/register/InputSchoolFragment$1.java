package com.meltavex.concept.android.loginfree.register;

import android.view.View;

/**
 * Shows the suggestion list and redraws it from the lists that onResponse just replaced.
 */
class InputSchoolFragment$1 implements Runnable {
    private InputSchoolFragment fragment;

    InputSchoolFragment$1(InputSchoolFragment fm) {
        fragment = fm;
    }

    @Override
    public void run() {
        fragment.mSchoolList.setVisibility(View.VISIBLE);
        fragment.adapter.notifyDataSetChanged();
    }
}
