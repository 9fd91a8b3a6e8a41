/*
 * Timer task that opens WelcomeActivity, the path scheduleNextScreen picks while needsLogin is
 * true. It refreshes the welcome ad first when ads are enabled.
 */
package com.meltavex.concept.android.ui;

import android.content.Intent;

import com.meltavex.concept.android.data.WelcomeAD;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.utils.Methods;

import java.util.TimerTask;

class WelcomeScreen$2 extends TimerTask {
    private WelcomeScreen screen;

    WelcomeScreen$2(WelcomeScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void run() {
        Methods.traceDetailed(this, "tag", "welcomeActivity");
        if(screen.showAd) {
           WelcomeAD.update();
        }

        Intent intent = new Intent(screen, WelcomeActivity.class);
        // The welcome screen is not finished here; its onPause then triggers the deferred finish.
        screen.startActivity(intent);
     }
}
