package com.meltavex.concept.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;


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
    public void myQrCodeCardShowsTheUserAndAsksTheServerForTheCode() throws Exception {
        MyBarCodeFragment.launchFromCapture(desktop, 1001L);
        Activity card = run.follow(desktop);
        run.pump(2000);
        assertEquals("Alice", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertTrue(run.api.media.qrAsked.contains(1001L));
    }
}
