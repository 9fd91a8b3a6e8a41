package com.meltavex.concept.android.ui;

/**
 * Calls scheduleNextScreen on the UI thread once the ad ends.
 */
class WelcomeScreen$5$1 implements Runnable {
    private WelcomeScreen$5 listener;


    WelcomeScreen$5$1(final WelcomeScreen$5 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.screen.scheduleNextScreen();
    }
}
