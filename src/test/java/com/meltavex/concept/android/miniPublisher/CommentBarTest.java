/*
 * Exercises the mini publisher comment bar through the AppRun harness and its stub API in three
 * flows. The first opens a photo viewer from an album grid and sends a typed comment. The other
 * two open a status page from the newsfeed list, one recording a voice comment and one liking the
 * status. Server effects are read back from run.api: media comments, publish posts and files, and
 * feed comments. The voice flow advances two clocks: TONE feeds microphone bytes at real-time pace
 * while the main looper is idled separately, and StartedServices is run by hand until the upload
 * lands.
 */
package com.meltavex.concept.android.miniPublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$SoundPlayListerner;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.photo.PhotosNew;
import com.meltavex.concept.android.publisher.StartedServices;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/**
 * The comment bar: under a photo its emotion panel opens and a typed comment reaches the server;
 * under a status a held mic records an MP3 comment that the voice service uploads, and the player
 * plays that MP3 back.
 */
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
        // Adds album 900, owned by 1001, with one photo; the photo id is kept to look up its
        // comments.
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        run.api.media.addAlbum(900L, 1001L, "Trip", "");
        long beach = run.api.media.addPhoto(900L, run.api.baseUrl() + "/a.jpg", "Beach");
        // Opens album 900 of user 1001 from the desktop; the remaining arguments are left empty or
        // zero.
        PhotosNew.launchPhotos((BaseActivity) desktop, 1001L, "Alice", 900L, 0L, "Trip", null, null, null, null,
                null, null, null, 0, null, 0, 0, -100);
        Activity album = run.follow(desktop);
        run.pump(2000);
        // Taps the image of the first grid cell to open the photo viewer.
        AppRun.tap(((GridView) album.findViewById(R.id.grid)).getChildAt(0).findViewById(R.id.photos_item_img));
        run.pump(1000);
        Activity viewer = run.follow(album);
        run.pump(2000);

        // The emotion panel starts hidden.
        assertFalse(viewer.findViewById(R.id.emontion_layout).isShown());
        AppRun.tap(viewer.findViewById(R.id.mini_publisher_edittext_view));
        keyboard(viewer, 300); // the tapped text field brings up the keyboard, which shows the emotion bar
        AppRun.tap(viewer.findViewById(R.id.mini_publisher_emotion_btn));
        // The keyboard is closed after the emotion button is tapped, and the panel is expected to
        // stay shown.
        keyboard(viewer, 0);
        assertTrue(viewer.findViewById(R.id.emontion_layout).isShown());
        ((EditText) viewer.findViewById(R.id.mini_publisher_edittext_view)).setText("so blue (smile)");
        AppRun.tap(viewer.findViewById(R.id.mini_publisher_send_button));
        run.pump(1500);
        // The text reaches the server unchanged, "(smile)" token included, as the photo's only
        // comment.
        assertEquals("[so blue (smile)]", String.valueOf(run.api.media.comments.get(beach)));
    }

    /** The soft keyboard taking height px off the bottom of the window (0: closed), as adjustResize does. */
    private void keyboard(Activity activity, int height) {
        // Bottom padding on the content view shrinks the space left for the layout; the pump gives
        // the layout time to settle.
        activity.findViewById(android.R.id.content).setPadding(0, 0, 0, height);
        run.pump(500);
    }

    /** A microphone hearing a 440 Hz tone, at the pace of a real one (16 kHz, 16-bit mono). */
    public static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
        // The sample counter persists across reads, so the sine wave continues without a jump
        // between buffers.
        private long sample;

        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // Only whole 16-bit samples are written, and an odd last byte is left as it was. Each
            // sample is 8000 * sin(2π·440·n/16000); at n = 10 the phase is 1.728 rad and v
            // truncates to 7901.
            for (int i = 0; i + 1 < size; i += 2, sample++) {
                short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
                // Little-endian order: the low byte first, then the high byte.
                data[offset + i] = (byte) v;
                data[offset + i + 1] = (byte) (v >> 8);
            }
            try {
                // Real-time pace: 16000 samples × 2 bytes is 32000 bytes a second, or 32 bytes a
                // millisecond, so a 3200-byte read sleeps 100 ms.
                Thread.sleep(size / 32);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the reading thread can still see it.
                Thread.currentThread().interrupt();
            }
            // Reports the full size even when an odd last byte was not written.
            return size;
        }
    };

    private static void touch(View view, int action) {
        // A single-pointer event at (5000, 5000) with the current uptime as event time and 0 as
        // down time.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5000, 5000, 0));
    }

    @Test
    public void heldMicRecordsAnMp3CommentThatPlaysBack() throws Exception {
        // The status is added before login so the feed loads with it.
        long status = run.api.feed.addStatus(1002, "Bob at the lake");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Gives a handle on the app's services; services.run is called in the wait loop below so
        // the voice upload can go on.
        StartedServices services = StartedServices.boot(run.app);
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        ListView list = (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
        // Taps the first row after the list headers, the added status, to open its page.
        AppRun.tap(list.getChildAt(list.getHeaderViewsCount()));
        run.pump(3000);
        View page = ((BaseActivity) feed).getCurrentFragment().getView();
        AppRun.tap(page.findViewById(R.id.mini_publisher_show_input_btn)); // the collapsed bar opens
        run.pump(300);
        AppRun.tap(page.findViewById(R.id.mini_publisher_voice_text_button));
        run.pump(300);
        // Set just before the press, so recording starts with a sound source and external storage
        // reported mounted.
        ShadowAudioRecord.setSource(TONE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View mic = page.findViewById(R.id.mini_publisher_voice);
        touch(mic, MotionEvent.ACTION_DOWN);
        // hold it 2 s, on the wall clock (the recorder) and on the looper's (the mic view's seconds)
        for (int i = 0; i < 2; i++) {
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        touch(mic, MotionEvent.ACTION_UP);
        // the voice service uploads on its own thread: wait for the server to have it
        for (int i = 0; i < 30 && run.api.publish.posts("status.addComment").isEmpty(); i++) {
            run.pump(500);
            services.run(run.app);
        }

        Map<String, Object> sent = run.api.publish.posts("status.addComment").get(0);
        assertEquals(String.valueOf(status), sent.get("status_id"));
        // Two seconds of hold give a voice_length of "2".
        assertEquals("2", sent.get("voice_length"));
        assertEquals(1, run.api.feed.commentTexts(status).size());
        // The uploaded file is found by the post's call_id; its voicedata part holds the MP3
        // bytes.
        byte[] mp3 = run.api.publish.files.get(sent.get("call_id")).get("voicedata");
        assertTrue(mp3.length > 1000);
        // encoded by LAME: MPEG-2 layer III frames (16 kHz)
        assertEquals(0xff, mp3[0] & 0xff);
        assertEquals(0xf3, mp3[1] & 0xff);

        // The player decodes it to its end on an AudioTrack.
        File copy = new File(feed.getCacheDir(), "heard.mp3");
        FileOutputStream out = new FileOutputStream(copy);
        out.write(mp3);
        out.close();
        // Slot 0 holds the last reported progress and slot 1 becomes 1 when onStop fires for
        // "heard"; an array lets the anonymous listener write them.
        final float[] progress = {0f, 0f};
        SoundPlayer.getInstance().playTrack(copy.getPath(), "heard", new SoundPlayer$SoundPlayListerner() {
            public void onProgress(String id, float p) {
                progress[0] = p;
            }
            public void onStart(String id) { }
            public void onStop(String id) {
                progress[1] = "heard".equals(id) ? 1f : 0f;
            }
            public void onComplete(String id) { }
            public void onSuspend() { }
            public void onResume() { }
            public void onLoading(String id) { }
        }, null, null);
        // Pumps up to 100 × 100 ms of looper time until onStop is seen.
        for (int i = 0; i < 100 && progress[1] == 0f; i++) {
            run.pump(100);
        }
        assertEquals(SoundPlayer$State.FINISHED, SoundPlayer.getInstance().getState());
        // The last progress reported before stopping must be the end, 1 within 0.01.
        assertEquals(1f, progress[0], 0.01f);
    }

    @Test
    public void likingAStatusWithoutLikesShowsOneLike() throws Exception {
        // The status starts with no likes, so one tap on the like checkbox must show a count of
        // "1".
        run.api.feed.addStatus(1002, "Bob at the lake");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        ListView list = (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
        AppRun.tap(list.getChildAt(list.getHeaderViewsCount()));
        run.pump(3000);
        View page = ((BaseActivity) feed).getCurrentFragment().getView();
        AppRun.tap(page.findViewById(R.id.mini_publisher_like_checkbox));
        run.pump(1000);
        assertEquals("1", ((android.widget.TextView) page.findViewById(R.id.mini_publisher_like_count)).getText().toString());
    }
}
