package com.meltavex.concept.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A shared video opened from a feed item: its detail page, and a tap on the cover plays it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoAppTest {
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
    public void videoDetailShowsTheTitleAndTheCoverPlaysTheVideo() throws Exception {
        BaseActivity desktop = (BaseActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        VideoShareCommentModel model = new VideoShareCommentModel("", "Bob", 1002, false, null, 0L, 0, 0, 110,
                "", "Bob", 1, "Cat video", "http://video.example/cat.mp4", "", "http://video.example/cat.mp4",
                0, 55L, 1002L, 1002L, 1, false, 0);
        VideoShareCommentFragment.launch(desktop, model);
        Activity page = run.follow(desktop);
        run.pump(1500);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains("Cat video"));
        page.findViewById(R.id.covered_photo).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://video.example/cat.mp4", play.getDataString());
    }
}
