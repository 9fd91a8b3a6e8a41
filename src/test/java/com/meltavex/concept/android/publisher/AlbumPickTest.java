/*
 * Checks that a photo posted from the photo publisher lands in the album chosen on its album
 * screen, either an existing album or one created there. albumList opens a publisher with one
 * photo, taps its album row and starts the album screen by hand from the intent the publisher
 * requested, with the publisher set as its caller. postWith hands that screen's result back
 * through receiveResult, types a caption and posts. The stub server's mobile.uploadPhoto log must
 * then hold exactly one upload whose album_id is the picked album's id.
 */
package com.meltavex.concept.android.publisher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The photo publisher's album row: a photo from the strip goes into an album picked from the list, or into one made there. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPickTest {
    private AppRun run;
    private Activity publisher;
    /**
     * The intent the publisher started, kept so that postWith can pass it to receiveResult as the
     * request being answered.
     */
    private Intent pick;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the photo publisher and taps its album row; returns the album list screen. */
    private Activity albumList() throws Exception {
        publisher = PhotoPublishTest.publisherWithPhotos(run, 1);
        AppRun.tap(publisher.findViewById(R.id.record_panel_container));
        pick = shadowOf(publisher).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the album screen is
        // built from that intent. setCallingActivity makes the publisher its caller, and the
        // controller joins run.started with the others.
        ActivityController<TerminalIndependenceActivity> c = Robolectric.buildActivity(TerminalIndependenceActivity.class, pick);
        shadowOf(c.get()).setCallingActivity(publisher.getComponentName());
        run.started.add(c.setup());
        run.pump(2000);
        return c.get();
    }

    /** Hands the list's result back to the publisher and posts the photo; returns the upload the server kept. */
    private Map<String, Object> postWith(Activity list) {
        // The list's result code and intent, read from its shadow, go back to the publisher as the
        // answer to pick.
        shadowOf(publisher).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        run.pump(500);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("in the album");
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(5000);
        // Exactly one upload must reach the server, and that upload is returned for the album
        // check.
        assertEquals(1, run.api.publish.posts("mobile.uploadPhoto").size());
        return run.api.publish.posts("mobile.uploadPhoto").get(0);
    }

    @Test
    public void photoGoesIntoTheChosenAlbum() throws Exception {
        // Album 900 of user 1001 is the one the list shows; tapping its title makes it the result.
        run.api.media.addAlbum(900L, 1001L, "Trip", "");
        Activity list = albumList();
        run.tap(list, "Trip");
        Map<String, Object> upload = postWith(list);
        assertEquals(900L, upload.get("album_id"));
    }

    @Test
    public void photoGoesIntoANewAlbum() throws Exception {
        Activity list = albumList();
        run.tap(list, list.getString(R.string.album_new_album));
        ((EditText) list.findViewById(R.id.album_name)).setText("Holiday");
        // album_visible opens a choice dialog; its first item is picked and confirmed before the
        // OK label creates the album.
        AppRun.tap(list.findViewById(R.id.album_visible));
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(types).clickOnItem(0);
        run.pump(300);
        AppRun.tap(types.getButton(DialogInterface.BUTTON_POSITIVE));
        run.pump(300);
        run.tap(list, list.getString(R.string.common_ok));
        run.pump(2000);
        Map<String, Object> created = run.api.publish.posts("mobile.createAlbum").get(0);
        assertEquals("Holiday", created.get("content"));
        // The id of the album created by mobile.createAlbum must be the album_id of the upload.
        assertEquals(created.get("id"), postWith(list).get("album_id"));
    }
}
