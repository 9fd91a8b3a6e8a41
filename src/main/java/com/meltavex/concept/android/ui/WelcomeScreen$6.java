/*
 * Retry runnable that scheduleNextScreen posts every 500 ms until loading is done.
 */
package com.meltavex.concept.android.ui;

class WelcomeScreen$6 implements Runnable {
    private WelcomeScreen screen;

    WelcomeScreen$6(WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.scheduleNextScreen();
     }
}
