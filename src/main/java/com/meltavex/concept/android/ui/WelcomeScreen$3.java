/*
 * Timer task run when no login is needed. It marks the user as logged in and refreshes the ad if
 * ads are enabled. It then opens the feature guide when the version has changed, or the desktop
 * otherwise, and finishes the welcome screen in either case.
 */
package com.meltavex.concept.android.ui;

import android.content.Intent;

import com.meltavex.concept.android.data.WelcomeAD;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.loginfree.GuideActivity;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.util.TimerTask;

class WelcomeScreen$3 extends TimerTask
{
    private WelcomeScreen screen;
    
    WelcomeScreen$3(final WelcomeScreen screen)
    {
        super();
        this.screen = screen;
    }
    
    @Override
    public void run() {
        SettingManager.getInstance().setLoggedIn(true);
        if (screen.showAd) {
			WelcomeAD.update();
		}
		// 版本变化时进入新功能介绍，否则进入桌面
		final String lastVersion = screen.settingManager.getLastVersion();
		// After an upgrade the stored last version differs from Variables.versionName; the new
		// version is stored at once, so the guide shows only once per version.
		if (!lastVersion.equals(Variables.versionName)) {
			Methods.traceDetailed(this, "tag", "新功能介绍");
			screen.settingManager.setLastVersion(Variables.versionName);
			screen.settingManager.setGuideShown(true);
			final Intent intent = new Intent(screen, GuideActivity.class);
			screen.startActivity(intent);
			screen.finish();
		} else {
			final Intent intent = new Intent(screen, NewDesktopActivity.class);
			intent.putExtra("autoLogin", true);
			intent.putExtra("from_login", true);
			intent.putExtra("from", "from_welcome_screen");
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// userName is set only when noOpPrivate read it for a default account.
			if (screen.userName != null) {
				intent.putExtra("name", screen.userName);
			}
			// The default transition is turned off and replaced by the PICTURE_SHOW animation
			// after startActivity.
			screen.setAnimationEnabled(false);
			screen.startActivity(intent);
			AnimationManager.playActivityAnimation(screen, false, AnimationManager.ActivityAnimationType.PICTURE_SHOW);
			// WelcomeScreen.finish delays the real close by one second.
			screen.finish();
        }
    }
}
