/*
 * Ad listener: when the ad ends it posts scheduleNextScreen to the UI thread; ticks are ignored.
 */
package com.meltavex.concept.android.ui;

import com.meltavex.concept.android.data.WelcomeADListener;

class WelcomeScreen$5 implements WelcomeADListener {
    final WelcomeScreen screen;


    WelcomeScreen$5(final WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onShowEnd() {
        screen.runOnUiThread(new WelcomeScreen$5$1(this));
    }

    @Override
    public final void onShowTick() {

    }
}
