/*
 * Adds View.postOnAnimation on top of ViewHelper14, so a runnable runs on the next animation frame
 * instead of as a plainly posted message.
 */
package com.meltavex.concept.android.friends.at.view;

import android.view.View;

/**
 * from API Level
 * {@link android.os.Build.VERSION_CODES#JELLY_BEAN}.
 */
public class ViewHelper16 extends ViewHelper14 {

    public ViewHelper16(View view) {
        super(view);
    }

    @Override
    public final void postOnAnimation(Runnable runnable) {
        this.view.postOnAnimation(runnable);
    }
}
