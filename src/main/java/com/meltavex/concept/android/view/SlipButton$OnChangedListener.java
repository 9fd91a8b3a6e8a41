/*
 * Callback that receives the switch view and its checked state after a touch ends.
 */
package com.meltavex.concept.android.view;

import android.view.View;

public interface SlipButton$OnChangedListener {
    void onCheckedChanged(View view, boolean checked);
}
