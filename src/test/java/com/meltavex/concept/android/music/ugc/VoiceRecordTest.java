/*
 * Builds a publisher with one photo through PhotoPublishTest's helper, taps the voice button and
 * presses and releases the recorder's bottom panel. The test only checks that the panel is shown
 * and that the status text changes while the press is held.
 */
package com.meltavex.concept.android.music.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.publisher.PhotoPublishTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;


/**
 * Voice on a photo: the photo publisher's voice button opens the recorder, and holding its panel
 * records (no sound comes from a microphone here, so only the recording state is seen).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceRecordTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void holdingTheRecorderPanelRecords() throws Exception {
        Activity publisher = PhotoPublishTest.publisherWithPhotos(run, 1);
        // The voice button is expected to bring up the recorder's bottom panel.
        AppRun.tap(publisher.findViewById(R.id.publisher_icon4));
        run.pump(500);
        View panel = publisher.findViewById(R.id.audio_bottom_panel);
        assertTrue(panel.isShown());
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the point (10, 10) lies inside the panel.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        run.pump(1000);
        // After a second of holding, the status text shows the cancel hint.
        assertEquals("Slide up to cancel",
                ((TextView) publisher.findViewById(R.id.audio_bottom_status_text)).getText().toString());
        t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // Nothing is asserted after the release; the pump lets the release be handled before
        // tearDown.
        run.pump(500);
    }
}
