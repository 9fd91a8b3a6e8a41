/*
 * UI tests for the album grid, the photo viewer and the multi-upload preview. setUp logs in as
 * Alice and gives album 900 two photos on the fake server. openAlbum and openViewer chain the path
 * from the Me tab to the album grid, and from there to the viewer on the first photo. Comments are
 * checked in run.api.media.comments, keyed by photo id. The preview has no launching control, so
 * openPreview starts it with an intent from previewIntent and collects into urls the device photo
 * paths that the tests compare against the result intent.
 */
package com.meltavex.concept.android.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.friends.at.AtFriendsFragment;
import com.meltavex.concept.android.gallery.DevicePhotos;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.emotion.common.EmotionComponent;
import com.meltavex.concept.android.ui.emotion.ImageAdapter;
import com.meltavex.concept.android.ui.emotion.common.GifImageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Album grid and photo viewer, opened from the Me tab's album entry. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAppTest {
    private AppRun run;
    private Activity desktop;
    /**
     * The id of the first photo, which is the key under which the server stores the comments sent
     * from the viewer.
     */
    private long beach;
    /**
     * These bytes are served as b.jpg and compared byte for byte with the file saved from the
     * viewer.
     */
    private static final byte[] HILLS = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        run.api.media.addAlbum(900L, 1001L, "Trip", "");
        // Beach is added before Hills, so the viewer's pager shows Beach at index 0 and Hills at
        // index 1.
        beach = run.api.media.addPhoto(900L, run.api.baseUrl() + "/a.jpg", "Beach");
        // The bytes are registered under b.jpg, and fileUrl gives the server URL for that name.
        run.api.core.files.put("b.jpg", HILLS);
        run.api.media.addPhoto(900L, run.api.core.fileUrl(run.api, "b.jpg"), "Hills");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The Me tab's album entry opens the own albums page; its albums tab, the album's cover. */
    private Activity openAlbum() throws Exception {
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_profile));
        run.pump(2000);
        AppRun.tap(desktop.findViewById(R.id.album));
        run.pump(2000);
        AppRun.tap(desktop.findViewById(R.id.switchgrid));
        run.pump(1000);
        AppRun.png(desktop, "profile_albums");
        // the album's row in the albums tab (the photos-by-album tab names it too)
        View row = AppRun.byText(desktop.findViewById(R.id.albumlist), "Trip");
        // The album's label is not clickable itself, so the loop climbs to the first ancestor that
        // has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppRun.tap(row);
        run.pump(2000);
        Activity album = run.follow(desktop);
        run.pump(2000);
        return album;
    }

    /** Taps the first photo of the album grid. */
    private Activity openViewer(Activity album) throws Exception {
        // The grid's first child is the first photo, Beach, because the grid has not been
        // scrolled.
        AppRun.tap(((GridView) album.findViewById(R.id.grid)).getChildAt(0).findViewById(R.id.photos_item_img));
        run.pump(1000);
        Activity viewer = run.follow(album);
        run.pump(2000);
        return viewer;
    }

    /** The shown grid of emotions whose adapter is of the given class. */
    private static GridView shownGrid(View view, Class<?> adapter) {
        // A depth-first search that returns the first shown GridView whose adapter is of the given
        // class, in child order, or null. Views that are not ViewGroups never enter the loop.
        if (view instanceof GridView && view.isShown() && adapter.isInstance(((GridView) view).getAdapter())) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = shownGrid(((ViewGroup) view).getChildAt(i), adapter);
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void albumGridShowsTheServersPhotosAndTheViewerSendsAComment() throws Exception {
        Activity album = openAlbum();
        AppRun.png(album, "album-own");
        assertEquals("Alice\u7684\u76f8\u518c", ((TextView) album.findViewById(R.id.user_name)).getText().toString());
        GridView grid = (GridView) album.findViewById(R.id.grid);
        // The two photos added in setUp.
        assertEquals(2, grid.getAdapter().getCount());
        Activity viewer = openViewer(album);
        assertTrue(viewer instanceof RenrenPhotoActivity);
        assertTrue(AppRun.texts(viewer.getWindow().getDecorView()).contains("Beach"));
        // a comment typed under the photo is stored with it on the server
        ((EditText) viewer.findViewById(R.id.mini_publisher_edittext_view)).setText("Nice beach");
        AppRun.tap(viewer.findViewById(R.id.mini_publisher_send_button));
        run.pump(1500);
        // The stored comments are a list, so its text form is bracketed, as in "[a, b]".
        assertEquals("[Nice beach]", String.valueOf(run.api.media.comments.get(beach)));
        // the comment bar's @ opens the friend picker once the photo's privacy came back
        if (!viewer.findViewById(R.id.mini_publisher_at_friend_btn).isShown()) {
            AppRun.tap(viewer.findViewById(R.id.mini_publisher_show_input_btn));
            run.pump(500);
        }
        AppRun.png(viewer, "photo-viewer-input");
        AppRun.tap(viewer.findViewById(R.id.mini_publisher_at_friend_btn));
        run.pump(1000);
        Activity picker = run.follow(viewer);
        // The latest toast is the failure message, to show why no picker opened.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), picker instanceof BaseActivity
                && ((BaseActivity) picker).getCurrentFragment() instanceof AtFriendsFragment);
    }

    /**
     * A touch on the comment field (the collapsed bar opens it) opens the soft keyboard (the window loses its height), which
     * shows the emotion button; its tap opens the panel and closes the keyboard.
     */
    private void openEmotionPanel(Activity viewer) {
        View field = viewer.findViewById(R.id.mini_publisher_edittext_view);
        if (!field.isShown()) {
            AppRun.tap(viewer.findViewById(R.id.mini_publisher_show_input_btn)); // the collapsed bar's "Comment"
            run.pump(500);
        }
        // A press and a release 50 ms later at (5,5) inside the field act as a tap, which focuses
        // the field.
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Shrinking the window to a height of 270 is how the keyboard showing is simulated. The
        // full size is restored after the emotion tap so the panel is laid out at full height.
        viewer.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 270);
        run.pump(500);
        AppRun.tap(viewer.findViewById(R.id.mini_publisher_emotion_btn));
        viewer.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        run.pump(500);
    }

    @Test
    public void smileyAndChickenGifFromTheCommentBarsEmotionPanelAreSent() throws Exception {
        Activity viewer = openViewer(openAlbum());
        openEmotionPanel(viewer);
        AppRun.png(viewer, "comment_bar_emotions");
        // a smiley of the first pack's grid goes into the comment, and is sent with it
        AppRun.tapRow(shownGrid(viewer.getWindow().getDecorView(), ImageAdapter.class), 0);
        String typed = ((EditText) viewer.findViewById(R.id.mini_publisher_edittext_view)).getText().toString();
        // A non-empty field shows the smiley was inserted, and its text is what the server must
        // store.
        assertFalse(typed.isEmpty());
        AppRun.tap(viewer.findViewById(R.id.mini_publisher_send_button));
        run.pump(1500);
        assertEquals("[" + typed + "]", String.valueOf(run.api.media.comments.get(beach)));
        // the chicken pack's GIF grid: a GIF is sent as a comment of its own
        openEmotionPanel(viewer);
        // Finds the pack named xiaoyaoji. Child i matches adapter position i only while the type
        // grid shows from position 0.
        GridView types = (GridView) viewer.findViewById(R.id.emotion_type_grid);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if ("xiaoyaoji".equals(((EmotionComponent.EmotionType) types.getAdapter().getItem(i)).getName())) {
                AppRun.tap(types.getChildAt(i).findViewById(R.id.emotion_type_grid_button));
            }
        }
        run.pump(500);
        AppRun.png(viewer, "comment_bar_gif_pack");
        AppRun.tap(shownGrid(viewer.getWindow().getDecorView(), GifImageAdapter.class).getChildAt(0));
        run.pump(1500);
        // The GIF is stored as a second comment after the typed one, not merged into it.
        assertEquals("[" + typed + ", [\u5c0f\u5e7a\u9e21--\u4e0d\u8981\u5440]]", String.valueOf(run.api.media.comments.get(beach)));
    }

    @Test
    public void swipedToTheNextPhotoALongPressSavesIt() throws Exception {
        Activity viewer = openViewer(openAlbum());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.renren_photo_view_pager);
        long t = SystemClock.uptimeMillis();
        // a finger's swipe to the left, through the viewer's pager as the window hands it on
        float y = pager.getHeight() / 2f, x = pager.getWidth() * 0.8f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= pager.getWidth() * 0.06f;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y, 0));
        run.pump(1000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppRun.texts(viewer.getWindow().getDecorView()).contains("Hills"));
        t = SystemClock.uptimeMillis();
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager also keeps neighbouring pages as children, so the page in view is the
            // child whose left edge lies within half a width of scrollX.
            if (Math.abs(pager.getChildAt(i).getLeft() - pager.getScrollX()) < pager.getWidth() / 2) {
                page = pager.getChildAt(i).findViewById(R.id.wb_photoview);
            }
        }
        // A press with no release, followed by a 1000 ms pump, lets the long-press timeout fire
        // and open the dialog.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        run.pump(1000);
        View save = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save to phone");
        View list = save;
        // Climbs from the "Save to phone" label to the dialog's ListView, so the row can be tapped
        // by its position.
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        AppRun.tapRow((ListView) list, ((ListView) list).getPositionForView(save));
        run.pump(2000);
        File[] saved = new File(RenrenPhotoActivity.SAVE_DIR).listFiles();
        // Exactly one saved file, holding Hills's served bytes, shows that the photo saved was the
        // one swiped to.
        assertEquals(1, saved.length);
        assertArrayEquals(HILLS, Files.readAllBytes(saved[0].toPath()));
    }

    /** The multi-upload preview's launch intent for urls, with lists of its own. */
    private Intent previewIntent(ArrayList<String> urls) {
        // Each extra gets its own list, and the index and filter lists hold one entry for each of
        // the two photos.
        return new Intent(desktop, MultiUploadImageViewer.class).putStringArrayListExtra("urls", new ArrayList<String>(urls))
                .putStringArrayListExtra("image_indexes", new ArrayList<String>(Arrays.asList("0", "1")))
                .putStringArrayListExtra("image_filters", new ArrayList<String>(Arrays.asList("", "")));
    }

    /** The multi-upload preview of two picked photos, whose paths go into urls. */
    private Activity openPreview(ArrayList<String> urls) throws Exception {
        // Installs two device photos. After a quarter turn the rotation test expects width 20 and
        // height 40, the two given sizes swapped.
        for (File file : DevicePhotos.install(2, 40, 20)) {
            urls.add(file.getPath());
        }
        // No control opens this preview: its only way in, BaseImageViewerActivity's builder, is private and unused.
        BaseImageViewerActivity$Usage.MULTI_IMAGE_LOAD.launch(desktop, previewIntent(urls));
        Activity preview = run.follow(desktop);
        run.pump(1000);
        return preview;
    }

    @Test
    public void multiUploadPreviewRotatesAPickedPhotoAndHandsBackTheList() throws Exception {
        ArrayList<String> urls = new ArrayList<String>();
        Activity preview = openPreview(urls);
        AppRun.png(preview, "multi_upload_preview");
        // The title shows the current position over the photo count.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.mode_title_text)).getText().toString());
        AppRun.tap(preview.findViewById(R.id.photo_reverse_selected));
        // Done writes the rotated image back to the same path, sets the result and finishes the
        // preview, so the result urls equal the input paths.
        AppRun.tap(preview.findViewById(R.id.selected_image_done));
        run.pump(2000);
        Bitmap rotated = BitmapFactory.decodeFile(urls.get(0));
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        assertTrue(preview.isFinishing());
        assertEquals(urls, shadowOf(preview).getResultIntent().getStringArrayListExtra("urls"));
    }

    @Test
    public void aPhotoDeletedInThePreviewStaysDeletedWhenThePreviewIsRestored() throws Exception {
        ArrayList<String> urls = new ArrayList<String>();
        Activity preview = openPreview(urls);
        // The top-left control asks for confirmation, and the positive button deletes the current,
        // first photo.
        AppRun.tap(preview.findViewById(R.id.top_left));
        run.pump(500);
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        run.pump(500);
        Bundle state = new Bundle();
        // Saves the state of the preview, the last activity started.
        run.started.get(run.started.size() - 1).saveInstanceState(state);
        // the app's process ends in the background; back in it, the system hands the launch intent and the saved state to a new preview
        run.started.add(Robolectric.buildActivity(MultiUploadImageViewer.class, previewIntent(urls)).setup(state));
        preview = run.started.get(run.started.size() - 1).get();
        run.pump(1000);
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.mode_title_text)).getText().toString());
        Intent result = shadowOf(preview).getResultIntent();
        // Only the second path and its index "1" are left in the result.
        assertEquals("[" + urls.get(1) + "] [1]", result.getStringArrayListExtra("urls") + " " + result.getStringArrayListExtra("image_indexes"));
    }
}
