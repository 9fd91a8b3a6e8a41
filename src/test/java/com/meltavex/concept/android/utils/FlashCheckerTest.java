/*
 * Checks FlashChecker.checkFlash against the shadow package manager, first with no package under
 * FLASH_PACKAGE and then with one at version 11.1.115.81. The asserts show that true means the
 * check failed.
 */
package com.meltavex.concept.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Flash check fails without a Flash player or with one too old. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlashCheckerTest {

    @Test
    public void failsWithoutFlashPlayer() {
        // No package is installed, so the check fails and returns true.
        assertTrue(new FlashChecker(RuntimeEnvironment.getApplication()).checkFlash(2));
    }

    @Test
    public void passesOnlyFromTheWantedMajorVersion() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = FlashChecker.FLASH_PACKAGE;
        info.versionName = "11.1.115.81";
        shadowOf(app.getPackageManager()).installPackage(info);
        FlashChecker checker = new FlashChecker(app);
        // Major version 11 meets a wanted 2, which gives false, but falls short of a wanted 12,
        // which gives true.
        assertFalse(checker.checkFlash(2));
        assertTrue(checker.checkFlash(12));
    }
}
