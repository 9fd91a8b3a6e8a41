package com.meltavex.concept.android.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.queue.QueueManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** The photo publisher: a picked photo with its caption goes through the upload queue to the server's album. */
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

    /** A small JPEG as the camera or the gallery would leave it. */
    static String photoFile(Activity activity) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(activity.getFilesDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void pickedPhotoIsUploadedThroughTheQueue() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        StartedServices.boot(run.app);
        InputPublisherActivity.startImagePublisher(desktop, photoFile(desktop), 0);
        Activity publisher = run.follow(desktop);
        run.pump(1000);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("blue sky");
        StatusPublishTestAccess.tapSend(publisher);
        run.pump(5000);

        List<Map<String, Object>> uploads = run.api.publish.posts("mobile.uploadPhoto");
        assertEquals(1, uploads.size());
        assertEquals("blue sky", uploads.get(0).get("tag"));
        assertEquals(1001L, uploads.get(0).get("uid"));
        byte[] jpeg = run.api.publish.files.get(uploads.get(0).get("call_id")).get("data");
        assertTrue(jpeg.length > 0 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        // When the group's photos are up, the queue asks for their feed.
        List<Map<String, Object>> feeds = run.api.publish.posts("mobile.sendFeedForPhoto");
        assertEquals(uploads.get(0).get("group_id"), feeds.get(0).get("group_id"));
        assertEquals(0, QueueManager.getPendingCount());
    }
}
