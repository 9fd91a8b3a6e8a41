/*
 * Cancel handler for the login progress dialog: it stops the HTTP layer and lets the screen move
 * on with needsLogin unchanged.
 */
package com.meltavex.concept.android.ui;

import android.content.DialogInterface;

import com.meltavex.concept.net.http.HttpProviderWrapper;

class WelcomeScreen$4 implements DialogInterface.OnCancelListener {
    private WelcomeScreen screen;

    WelcomeScreen$4(WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        HttpProviderWrapper.getInstance().shutdown();
        screen.markLoadingDone();
     }
}
