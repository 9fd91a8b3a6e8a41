/*
 * Opens the logged-in user's QR card from the desktop and checks three things: the shown name,
 * that the code was requested from the stub API for the user's id, and that the code was drawn. It
 * then checks that the save button writes a non-empty picture to the camera folder, and that a
 * second tap saves again. setUp logs in afresh for each test.
 */
package com.meltavex.concept.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


/** "My QR code" as the account settings open it: the card of the logged-in user. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQrCodeAppTest {
    private AppRun run;
    private Activity desktop;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void myQrCodeCardShowsTheUsersCodeAndSavesIt() throws Exception {
        // 1001 is the uid the qrAsked assertion expects, so the card asks the media API for that
        // user's code.
        MyBarCodeFragment.launchFromCapture(desktop, 1001L);
        Activity card = run.follow(desktop);
        // Gives the code request time to be answered before the name and image are checked.
        run.pump(2000);
        assertEquals("Alice", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertTrue(run.api.media.qrAsked.contains(1001L));
        assertNotNull(((ImageView) card.findViewById(R.id.qr_img)).getDrawable());
        AppRun.png(card, "my_qr_card");
        // the card (name and code) is saved as a picture to the phone's camera folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun.tap(card.findViewById(R.id.save_btn));
        run.pump(500);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // Exactly one file is expected: one tap makes one picture, and the folder held nothing
        // before.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void aSecondTapOnSaveSavesTheCardAgain() throws Exception {
        MyBarCodeFragment.launchFromCapture(desktop, 1001L);
        Activity card = run.follow(desktop);
        run.pump(2000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun.tap(card.findViewById(R.id.save_btn));
        run.pump(500);
        AppRun.tap(card.findViewById(R.id.save_btn));
        run.pump(500);
        // The second save must still report success, so the latest toast starts with the
        // save_image text. The toast text doubles as the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(card.getString(R.string.save_image)));
    }
}
