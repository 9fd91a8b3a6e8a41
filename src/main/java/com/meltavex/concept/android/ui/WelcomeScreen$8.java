/*
 * Deferred finish: sets isExiting so that WelcomeScreen.finish then closes for real.
 */
package com.meltavex.concept.android.ui;

class WelcomeScreen$8 implements Runnable {
    private WelcomeScreen screen;

    WelcomeScreen$8(WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.isExiting = true;
        screen.finish();
     }
}
