package com.meltavex.concept.android.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Album grid and photo viewer, opened from the desktop the way the feed's album items open them. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAppTest {
    private AppRun run;
    private Activity desktop;
    private long beach;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        run.api.media.addAlbum(900L, 1001L, "Trip", "");
        beach = run.api.media.addPhoto(900L, run.api.baseUrl() + "/a.jpg", "Beach");
        run.api.media.addPhoto(900L, run.api.baseUrl() + "/b.jpg", "Hills");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Activity openAlbum() throws Exception {
        PhotosNew.launchPhotos((BaseActivity) desktop, 1001L, "Alice", 900L, 0L, "Trip", null, null, null, null,
                null, null, null, 0, null, 0, 0, -100);
        Activity album = run.follow(desktop);
        run.pump(2000);
        return album;
    }

    @Test
    public void albumGridShowsTheServersPhotosAndTheViewerSendsAComment() throws Exception {
        Activity album = openAlbum();
        GridView grid = (GridView) album.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.photos_item_img).performClick();
        run.pump(1000);
        Activity viewer = run.follow(album);
        assertTrue(viewer instanceof RenrenPhotoActivity);
        run.pump(2000);
        assertTrue(AppRun.texts(viewer.getWindow().getDecorView()).contains("Beach"));
        // a comment typed under the photo is stored with it on the server
        ((EditText) viewer.findViewById(R.id.mini_publisher_edittext_view)).setText("Nice beach");
        viewer.findViewById(R.id.mini_publisher_send_button).performClick();
        run.pump(1500);
        assertEquals("[Nice beach]", String.valueOf(run.api.media.comments.get(beach)));
    }
}
