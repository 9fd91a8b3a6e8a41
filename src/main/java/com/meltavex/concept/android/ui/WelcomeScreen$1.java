package com.meltavex.concept.android.ui;

import com.meltavex.concept.android.loginfree.LoginStatusListener;
import com.meltavex.concept.android.settingManager.SettingManager;

/**
 * Login callbacks. Start and success record whether login is still needed, then let the screen
 * move on through markLoadingDone.
 */
class WelcomeScreen$1 implements LoginStatusListener {
    final WelcomeScreen screen;
    

    WelcomeScreen$1(final WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onLoginSucceeded() {
        // false leads scheduleNextScreen to the desktop task; the true set on failure leads to
        // the welcome task.
        screen.needsLogin = false;
        screen.markLoadingDone();
        
        // runOnUiThread runs this at once when already on the UI thread, otherwise it posts it.
        screen.runOnUiThread(new WelcomeScreen$1$1(this));
        
        SettingManager.getInstance().setLoggedIn(true);
    }

    @Override
    public final void onLoginFailed(long errorCode, String errorMessage, String clickUrl) {
        screen.needsLogin = true;
        screen.markLoadingDone();
        if(screen.progressDialog != null) {
            screen.progressDialog.dismiss();
         }
    }

    @Override
    public final void onLoginResponse() {
        // Every reply dismisses the dialog; the success and failure callbacks move on.
        if(screen.progressDialog != null) {
            screen.progressDialog.dismiss();
         }
    }
}
