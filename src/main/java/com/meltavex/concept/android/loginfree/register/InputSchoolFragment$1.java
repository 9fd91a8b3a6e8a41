/*
 * Runnable that InputSchoolFragment.onResponse posts through runOnUiThread; it swaps the
 * fragment's suggestion names and ids for one reply's arrays, makes the list visible and has the
 * adapter redraw.
 */
package com.meltavex.concept.android.loginfree.register;

import android.view.View;

import java.util.Arrays;

/**
 * Replaces the suggestion lists with onResponse's reply, shows the list and redraws it.
 */
class InputSchoolFragment$1 implements Runnable {
    private InputSchoolFragment fragment;
    private String[] names;
    private Integer[] ids;

    InputSchoolFragment$1(InputSchoolFragment fm, String[] names, Integer[] ids) {
        fragment = fm;
        this.names = names;
        this.ids = ids;
    }

    @Override
    public void run() {
        // Clearing before adding replaces the old suggestions instead of appending, and both lists
        // end up the same length because the two arrays are built together.
        fragment.schoolNames.clear();
        fragment.schoolIds.clear();
        fragment.schoolNames.addAll(Arrays.asList(names));
        fragment.schoolIds.addAll(Arrays.asList(ids));
        fragment.mSchoolList.setVisibility(View.VISIBLE);
        fragment.adapter.notifyDataSetChanged();
    }
}
