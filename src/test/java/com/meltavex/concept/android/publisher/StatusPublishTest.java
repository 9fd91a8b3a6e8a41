package com.meltavex.concept.android.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
        AppRun.byText(publisher, "\u53d1\u9001").performClick();
        run.pump(3000);
    }

    /** An empty status is refused; a typed one (emotion, @-mention) reaches the server's feed. */
    @Test
    public void typedStatusIsStoredAndAnEmptyOneRefused() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        StartedServices.boot(run.app);
        InputPublisherActivity.startStatusPublisher((BaseActivity) desktop, 0);
        Activity publisher = run.follow(desktop);
        send(publisher, "   ");
        assertTrue(run.api.publish.posts("mobile.setStatus").isEmpty());

        send(publisher, "hello (smile) @bob");
        List<Map<String, Object>> posts = run.api.publish.posts("mobile.setStatus");
        assertEquals(1, posts.size());
        assertEquals("hello (smile) @bob", posts.get(0).get("status"));
        assertEquals(1001L, posts.get(0).get("uid"));
    }
}
