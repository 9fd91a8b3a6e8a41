package com.meltavex.concept.android.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.view.ScrollOverListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Map;

/** The messages centre, opened from the desktop: pulling its list down asks the server for the news and lists it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageScreenTest {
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
    public void pullDownAsksForCommentNews() throws Exception {
        long status = run.api.feed.addStatus(1001, "Alice at home");
        run.api.feed.addComment(1002, status, "Looks cosy");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        MessageFragment.launch(desktop);
        Activity messages = run.follow(desktop);
        run.pump(1000);
        ((ScrollOverListView) messages.findViewById(R.id.news_list)).refresh();
        run.pump(3000);
        String types = null;
        for (Map<String, String> call : run.api.calls()) {
            if ("mobile.loadNewsList".equals(call.get("method"))) {
                types = call.get("news_types");
            }
        }
        // 16 is the news a comment on one's status leaves (what the server holds for Alice)
        assertTrue(String.valueOf(types), types != null && Arrays.asList(types.split(",")).contains("16"));
        // and the news the server returned shows as a row naming who commented and what
        String rows = AppRun.texts(messages.findViewById(R.id.news_list)).toString();
        assertTrue(rows, rows.contains("Bob : Looks cosy"));
    }
}
