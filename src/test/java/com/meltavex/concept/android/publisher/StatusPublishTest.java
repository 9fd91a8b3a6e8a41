package com.meltavex.concept.android.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.gallery.DevicePhotos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The desktop's status publisher: what the user types and sends reaches the server's feed. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusPublishTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Types text into the publisher and taps send. */
    private void send(Activity publisher, String text) {
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText(text);
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(3000);
    }

    /** With photos on the phone: the desktop's publish menu opens the status publisher (its second item). */
    public static Activity openFromMenu(AppRun run, Activity desktop) throws Exception {
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_publisher));
        run.pump(500);
        AppRun.png(desktop, "publish-menu");
        AppRun.tap(desktop.findViewById(R.id.second_tab));
        Activity publisher = run.follow(desktop);
        run.pump(1000);
        return publisher;
    }

    /** An empty status is refused; a typed one (emotion, @-mention) reaches the server's feed. */
    @Test
    public void typedStatusIsStoredAndAnEmptyOneRefused() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        StartedServices.boot(run.app);
        DevicePhotos.install(3, 80, 60);
        Activity publisher = openFromMenu(run, desktop);
        AppRun.png(publisher, "status-publisher");
        // one Voice control: the photo's voice button waits for a photo
        assertTrue(publisher.findViewById(R.id.publisher_icon3).isShown());
        assertFalse(publisher.findViewById(R.id.publisher_icon4).isShown());
        send(publisher, "   ");
        assertTrue(run.api.publish.posts("mobile.setStatus").isEmpty());
        assertEquals("Write something, or choose a place to check in", ShadowToast.getTextOfLatestToast());

        // on a slow network the desktop's feed has drawn itself again before the post's answer
        run.api.latency = 1000;
        int feedCalls = feedCalls();
        send(publisher, "hello (smile) @bob");
        run.api.latency = 0;
        List<Map<String, Object>> posts = run.api.publish.posts("mobile.setStatus");
        assertEquals(1, posts.size());
        assertEquals("hello (smile) @bob", posts.get(0).get("status"));
        assertEquals(1001L, posts.get(0).get("uid"));
        // the sent post refreshes the desktop's feed, which then shows the status from the server
        run.pump(3000);
        AppRun.png(desktop, "feed-after-status");
        assertTrue(feedCalls() > feedCalls);
        assertTrue(AppRun.texts(desktop.findViewById(R.id.fragment_newsfeed_list)).contains("hello (smile) @bob"));
    }

    private int feedCalls() {
        int n = 0;
        for (Map<String, String> call : run.api.calls()) {
            n += "mobile.getFeedWithOptions".equals(call.get("method")) ? 1 : 0;
        }
        return n;
    }

    /** A half-written status left with the Back key is there again when the publisher is next opened. */
    @Test
    public void halfWrittenStatusIsKeptOnBack() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        DevicePhotos.install(3, 80, 60);
        Activity publisher = openFromMenu(run, desktop);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("half a thought");
        publisher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        publisher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run.pump(500);
        Activity again = openFromMenu(run, desktop);
        assertEquals("half a thought", ((EditText) again.findViewById(R.id.input_publisher_edit)).getText().toString());
    }

    /** Another app shares to the publisher without a text: the status holds only the share prefix. */
    @Test
    public void shareFromAnotherAppWithoutTextStartsWithThePrefixOnly() throws Exception {
        run.loginToDesktop("alice@example.com", "alice-pass");
        Intent share = new Intent(Intent.ACTION_SEND).setClass(run.app, InputPublisherActivity.class).setType("text/plain");
        Activity publisher = run.open(share);
        run.pump(1000);
        assertEquals(publisher.getString(R.string.publisher_share) + ":",
                ((EditText) publisher.findViewById(R.id.input_publisher_edit)).getText().toString());
    }
}
