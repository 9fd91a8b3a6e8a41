package com.meltavex.concept.android.shareContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.ShareAlbumCommentModel;
import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.comment.SharePhotoCommentModel;
import com.meltavex.concept.android.publisher.StartedServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/**
 * A shared album, blog or photo opened from its feed card shows what was shared, and the page's
 * share button shares it on with a text.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareOnTest {
    private AppRun run;
    private Activity desktop;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void logIn() throws Exception {
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        StartedServices.boot(run.app);
    }

    /** The open page shows `shown`; sharing it on posts Bob's share `source` as `shareType`. */
    private void sharesOn(String shown, String shareType, String source) throws Exception {
        run.pump(3000);
        assertTrue(AppRun.describe(desktop), AppRun.texts(desktop.getWindow().getDecorView()).contains(shown));

        AppRun.tap(desktop.findViewById(R.id.mini_publisher_share));
        run.pump(1000);
        Activity publisher = run.follow(desktop);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("so nice");
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(3000);
        List<Map<String, Object>> posts = run.api.publish.posts("mobile.publishShare");
        assertEquals(1, posts.size());
        assertEquals(shareType, posts.get(0).get("share_type"));
        assertEquals(source, posts.get(0).get("source_id"));
        assertEquals("1002", posts.get(0).get("target_id"));
        assertEquals("so nice", posts.get(0).get("title"));
        assertEquals(1001L, posts.get(0).get("uid"));
    }

    @Test
    public void sharedAlbumIsShownAndSharedOn() throws Exception {
        logIn();
        // As the feed's share-album card opens it: Bob's share 7800 of his album 900.
        ShareAlbumCommentModel album = new ShareAlbumCommentModel(null, null, 1002, false, null, 1002L, 0, 0, 0, null,
                "Bob", "Trip", null, null, 0, 1002L, 7800L, 1002L, 900L, 0, false, 0, null, null);
        album.shareTitle = "Our trip";
        ShareAlbumCommentFragment.startShareAlbumComment(desktop, album);
        sharesOn("Our trip", "8", "7800");
    }

    @Test
    public void sharedBlogIsShownAndSharedOn() throws Exception {
        logIn();
        // As the feed's share-blog card opens it: Bob's share 7900 of a blog entry.
        ShareBlogCommentFragment.launch(desktop, new ShareBlogCommentModel(null, null, 0, false, null, 1002L, 0, 0, 0,
                null, "Bob", 0L, "Good read", "http://example.org/blog", 7900L, 1002L, 0, 0,
                ShareBlogCommentModel.TYPE_1, 0));
        sharesOn("Good read", "1", "7900");
    }

    @Test
    public void sharedPhotoIsShownAndSharedOn() throws Exception {
        run.api.media.addAlbum(900L, 1002L, "Trip", "");
        long photo = run.api.media.addPhoto(900L, run.api.baseUrl() + "/a.jpg", "Beach");
        logIn();
        // As the feed's share-photo card opens it: Bob's share 7700 of his photo.
        SharePhotoCommentFragment.launchFromModel(desktop, new SharePhotoCommentModel(null, "Bob", 1002, false, null,
                0L, 0, 0, 2, "look", "Bob", null, run.api.baseUrl() + "/a.jpg", "Beach", 1002L, 7700L, 1002L, photo,
                900L, 0L, null, null, null, 0L, 0L, 2, false, 2));
        sharesOn("Beach", "2", "7700");
    }
}
