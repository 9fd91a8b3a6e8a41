/*
 * Opens the group publisher for group 77 straight from the desktop, types a post, taps the forward
 * check and sends. Exactly one mobile.createDoingByStatus call must then carry the text as
 * stripped_text, the group id as the string "77", and sync_flag "1".
 */
package com.meltavex.concept.android.publisher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.gallery.DevicePhotos;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/** The group publisher: a post typed into a location group reaches the server with its sync choice. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupPostTest {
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
    public void groupPostIsSentToTheGroupWithSync() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        DevicePhotos.install(3, 80, 60);
        // Starting the group publisher directly needs a BaseActivity, and run.follow then picks up
        // the activity it started.
        InputPublisherActivity.startGroupStatusPublisher((BaseActivity) desktop, 77L);
        Activity publisher = run.follow(desktop);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("meet at noon");
        // The test expects this tap to set sync_flag to "1" in the sent post.
        AppRun.tap(publisher.findViewById(R.id.input_forward_check));
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(3000);

        List<Map<String, Object>> posts = run.api.publish.posts("mobile.createDoingByStatus");
        assertEquals(1, posts.size());
        assertEquals("meet at noon", posts.get(0).get("stripped_text"));
        // group_id arrives as a string, though it was passed as the long 77L.
        assertEquals("77", posts.get(0).get("group_id"));
        assertEquals("1", posts.get(0).get("sync_flag"));
    }
}
