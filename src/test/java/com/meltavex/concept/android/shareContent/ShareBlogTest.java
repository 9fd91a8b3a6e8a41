package com.meltavex.concept.android.shareContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.publisher.StartedServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/** A shared blog opened from its feed card shows its title, and its share button shares it on with a text. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareBlogTest {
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
    public void sharedBlogIsShownAndSharedOn() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        StartedServices.boot(run.app);
        // As the feed's share-blog card opens it: Bob's share 7900 of a blog entry.
        ShareBlogCommentModel blog = new ShareBlogCommentModel(null, null, 0, false, null, 1002L, 0, 0, 0, null, "Bob",
                0L, "Good read", "http://example.org/blog", 7900L, 1002L, 0, 0, ShareBlogCommentModel.TYPE_1, 0);
        ShareBlogCommentFragment.launch(desktop, blog);
        run.pump(3000);
        assertTrue(AppRun.describe(desktop), AppRun.texts(desktop.getWindow().getDecorView()).contains("Good read"));

        desktop.findViewById(R.id.mini_publisher_share).performClick();
        run.pump(1000);
        Activity publisher = run.follow(desktop);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("so nice");
        AppRun.byText(publisher, "\u53d1\u9001").performClick();
        run.pump(3000);
        List<Map<String, Object>> posts = run.api.publish.posts("mobile.publishShare");
        assertEquals(1, posts.size());
        assertEquals("1", posts.get(0).get("share_type"));
        assertEquals("7900", posts.get(0).get("source_id"));
        assertEquals("1002", posts.get(0).get("target_id"));
        assertEquals("so nice", posts.get(0).get("title"));
        assertEquals(1001L, posts.get(0).get("uid"));
    }
}
