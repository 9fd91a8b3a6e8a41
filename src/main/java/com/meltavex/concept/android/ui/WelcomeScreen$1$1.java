/*
 * Runnable that the login success callback posts to the UI thread to start the account model's
 * set-account task.
 */
package com.meltavex.concept.android.ui;

class WelcomeScreen$1$1 implements Runnable {
    private WelcomeScreen$1 listener;
    

    WelcomeScreen$1$1(WelcomeScreen$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    	listener.screen.accountModel.startSetAccountTask();
    }
}
