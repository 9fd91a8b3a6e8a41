package com.meltavex.concept.android.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.gallery.DevicePhotos;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.miniPublisher.CommentBarTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The photo publisher: photos tapped in the status publisher's strip of the phone's recent photos go
 * with their caption through the upload queue to the server's album; with a voice recorded on one
 * photo, the voice service uploads both together.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPublishTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the status publisher from the publish menu, with photos on the phone, and taps the first count photos of its strip. */
    public static Activity publisherWithPhotos(AppRun run, int count) throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        StartedServices.boot(run.app);
        DevicePhotos.install(3, 80, 60);
        Activity publisher = StatusPublishTest.openFromMenu(run, desktop);
        ViewGroup strip = (ViewGroup) ((ViewGroup) publisher.findViewById(R.id.input_mention_intrinsic_list)).getChildAt(0);
        for (int i = 0; i < count; i++) {
            AppRun.tap(strip.getChildAt(0)); // a tapped photo leaves the strip
            run.pump(500);
        }
        return publisher;
    }

    @Test
    public void oneAndTwoPhotosFromTheStripAreUploadedThroughTheQueue() throws Exception {
        Activity publisher = publisherWithPhotos(run, 2);
        AppRun.png(publisher, "photo-publisher");
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("blue sky");
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(5000);

        List<Map<String, Object>> uploads = run.api.publish.posts("mobile.uploadPhoto");
        assertEquals(2, uploads.size());
        assertEquals("blue sky", uploads.get(0).get("tag"));
        assertEquals(1001L, uploads.get(0).get("uid"));
        assertEquals(uploads.get(0).get("group_id"), uploads.get(1).get("group_id"));
        byte[] jpeg = run.api.publish.files.get(uploads.get(0).get("call_id")).get("data");
        assertTrue(jpeg.length > 0 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        // When the group's photos are up, the queue asks for their feed.
        List<Map<String, Object>> feeds = run.api.publish.posts("mobile.sendFeedForPhoto");
        assertEquals(uploads.get(0).get("group_id"), feeds.get(0).get("group_id"));
        assertEquals(0, QueueManager.getPendingCount());
    }

    /** Touches the view at its middle. */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, view.getWidth() / 2, view.getHeight() / 2, 0));
    }

    @Test
    public void photoWithVoiceIsUploadedByTheVoiceService() throws Exception {
        Activity publisher = publisherWithPhotos(run, 1);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("hear the sea");
        // the voice button on the one photo opens the recorder; its panel is held 2 s
        AppRun.tap(publisher.findViewById(R.id.publisher_icon4));
        run.pump(500);
        ShadowAudioRecord.setSource(CommentBarTest.TONE);
        View panel = publisher.findViewById(R.id.audio_bottom_panel);
        touch(panel, MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 2; i++) {
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        touch(panel, MotionEvent.ACTION_UP);
        run.pump(1500); // the finished recording closes the recorder and goes with the photo
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        new StartedServices().run(run.app);
        run.pump(5000);

        List<Map<String, Object>> uploads = run.api.publish.posts("photos.uploadbin");
        assertEquals(1, uploads.size());
        assertEquals(1001L, uploads.get(0).get("uid"));
        assertEquals("hear the sea", uploads.get(0).get("caption"));
        assertEquals("2", uploads.get(0).get("voice_length"));
        Map<String, byte[]> parts = run.api.publish.files.get(uploads.get(0).get("call_id"));
        assertTrue((parts.get("voicedata")[0] & 0xff) == 0xff); // an MP3 frame
        assertTrue((parts.get("data")[0] & 0xff) == 0xff && (parts.get("data")[1] & 0xff) == 0xd8);
    }
}
