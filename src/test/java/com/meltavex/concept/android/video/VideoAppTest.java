package com.meltavex.concept.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The shared-video page as the feed's video cards open it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoAppTest {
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
    public void videoPageShowsTheSharerAndPlaysTheSharePage() throws Exception {
        // as NewsfeedUserShareVideo builds it (the card's picture as cover): support 1 plays the share page
        VideoShareCommentModel model = new VideoShareCommentModel(null, "Bob", 1002, false, null, 0L, 0, 0, 0,
                "Watch this", "Bob", 1, "Cats on a boat", null, "http://127.0.0.1/share/5001.jpg", "http://127.0.0.1/share/5001",
                0, 5001L, 1002L, 1002L, 1, false, 0);
        VideoShareCommentFragment.launch((BaseActivity) desktop, model);
        run.pump(2000);
        assertTrue(((BaseActivity) desktop).getCurrentFragment() instanceof VideoShareCommentFragment);
        assertEquals("Bob", ((TextView) desktop.findViewById(R.id.text_view_user_name)).getText().toString());
        assertEquals("Cats on a boat", ((TextView) desktop.findViewById(R.id.text_view_title)).getText().toString());
        // the video's picture lies below the feed item's text: the page is scrolled up to it
        ListView page = (ListView) desktop.findViewById(R.id.base_comment_list_view);
        View thumbnail = desktop.findViewById(R.id.layout_thumbnail);
        int[] at = new int[2], top = new int[2];
        thumbnail.getLocationInWindow(at);
        page.getLocationInWindow(top);
        page.scrollListBy(at[1] - top[1] - page.getHeight() / 2);
        run.pump(300);
        AppRun.png(desktop, "video_page");
        AppRun.tap(thumbnail);
        Intent play = shadowOf(desktop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://127.0.0.1/share/5001", String.valueOf(play.getData()));
    }
}
