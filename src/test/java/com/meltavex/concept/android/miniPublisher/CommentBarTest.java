package com.meltavex.concept.android.miniPublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.photo.PhotosNew;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The comment bar under a photo: its emotion panel opens, and a typed comment reaches the server. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentBarTest {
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
    public void emotionPanelOpensAndTheCommentIsSent() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        run.api.media.addAlbum(900L, 1001L, "Trip", "");
        long beach = run.api.media.addPhoto(900L, run.api.baseUrl() + "/a.jpg", "Beach");
        PhotosNew.launchPhotos((BaseActivity) desktop, 1001L, "Alice", 900L, 0L, "Trip", null, null, null, null,
                null, null, null, 0, null, 0, 0, -100);
        Activity album = run.follow(desktop);
        run.pump(2000);
        ((GridView) album.findViewById(R.id.grid)).getChildAt(0).findViewById(R.id.photos_item_img).performClick();
        run.pump(1000);
        Activity viewer = run.follow(album);
        run.pump(2000);

        assertFalse(viewer.findViewById(R.id.emontion_layout).isShown());
        viewer.findViewById(R.id.mini_publisher_emotion_btn).performClick();
        run.pump(500);
        assertTrue(viewer.findViewById(R.id.emontion_layout).isShown());
        ((EditText) viewer.findViewById(R.id.mini_publisher_edittext_view)).setText("so blue (smile)");
        viewer.findViewById(R.id.mini_publisher_send_button).performClick();
        run.pump(1500);
        assertEquals("[so blue (smile)]", String.valueOf(run.api.media.comments.get(beach)));
    }
}
