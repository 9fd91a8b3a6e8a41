package com.meltavex.concept.android.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.emotion.common.EmotionComponent;
import com.meltavex.concept.android.ui.emotion.common.GifImageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Album grid and photo viewer, opened from the desktop the way the feed's album items open them. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAppTest {
    private AppRun run;
    private Activity desktop;
    private long beach;
    private static final byte[] HILLS = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        run.api.media.addAlbum(900L, 1001L, "Trip", "");
        beach = run.api.media.addPhoto(900L, run.api.baseUrl() + "/a.jpg", "Beach");
        run.api.core.files.put("b.jpg", HILLS);
        run.api.media.addPhoto(900L, run.api.core.fileUrl(run.api, "b.jpg"), "Hills");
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

    /** Taps the first photo of the album grid. */
    private Activity openViewer(Activity album) throws Exception {
        ((GridView) album.findViewById(R.id.grid)).getChildAt(0).findViewById(R.id.photos_item_img).performClick();
        run.pump(1000);
        Activity viewer = run.follow(album);
        run.pump(2000);
        return viewer;
    }

    /** The shown page of GIF emotions. */
    private static GridView gifGrid(View view) {
        if (view instanceof GridView && view.isShown() && ((GridView) view).getAdapter() instanceof GifImageAdapter) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = gifGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void albumGridShowsTheServersPhotosAndTheViewerSendsAComment() throws Exception {
        Activity album = openAlbum();
        GridView grid = (GridView) album.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        Activity viewer = openViewer(album);
        assertTrue(viewer instanceof RenrenPhotoActivity);
        assertTrue(AppRun.texts(viewer.getWindow().getDecorView()).contains("Beach"));
        // a comment typed under the photo is stored with it on the server
        ((EditText) viewer.findViewById(R.id.mini_publisher_edittext_view)).setText("Nice beach");
        viewer.findViewById(R.id.mini_publisher_send_button).performClick();
        run.pump(1500);
        assertEquals("[Nice beach]", String.valueOf(run.api.media.comments.get(beach)));
    }

    @Test
    public void gifFromTheChickenPackIsSentAsTheComment() throws Exception {
        Activity viewer = openViewer(openAlbum());
        viewer.findViewById(R.id.mini_publisher_emotion_btn).performClick();
        run.pump(500);
        GridView types = (GridView) viewer.findViewById(R.id.emotion_type_grid);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if ("xiaoyaoji".equals(((EmotionComponent.EmotionType) types.getAdapter().getItem(i)).getName())) {
                types.getChildAt(i).findViewById(R.id.emotion_type_grid_button).performClick();
            }
        }
        run.pump(500);
        gifGrid(viewer.getWindow().getDecorView()).getChildAt(0).performClick();
        run.pump(1500);
        assertEquals("[[\u5c0f\u5e7a\u9e21--\u4e0d\u8981\u5440]]", String.valueOf(run.api.media.comments.get(beach)));
    }

    @Test
    public void swipedToTheNextPhotoALongPressSavesIt() throws Exception {
        Activity viewer = openViewer(openAlbum());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.renren_photo_view_pager);
        pager.setCurrentItem(1); // where a swipe to the left ends
        run.pump(1000);
        assertTrue(AppRun.texts(viewer.getWindow().getDecorView()).contains("Hills"));
        long t = SystemClock.uptimeMillis();
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i).findViewById(R.id.wb_photoview);
            }
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        run.pump(1000);
        View save = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save to phone");
        View list = save;
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        int position = ((ListView) list).getPositionForView(save);
        ((ListView) list).performItemClick(save, position, position);
        run.pump(2000);
        File[] saved = new File(RenrenPhotoActivity.SAVE_DIR).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(HILLS, Files.readAllBytes(saved[0].toPath()));
    }
}
