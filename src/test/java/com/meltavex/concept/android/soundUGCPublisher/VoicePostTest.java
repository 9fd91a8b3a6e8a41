/*
 * Uploads a voice status through the voice upload service and checks what the fake server
 * received. The recording helper writes a fixed byte array to a file and builds the data object
 * that the recorder would hand over. upload passes that object, with the current API settings and
 * session, to the service, then runs the started services and pumps so the multipart upload
 * completes. The test reads back the single voice post and the file part stored under its call id.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.publisher.StartedServices;
import com.meltavex.concept.android.service.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * The voice upload service from the app's start: a recorded voice status reaches the server
 * through the service's own multipart upload.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoicePostTest {
    /**
     * These fixed bytes are written to the file and compared byte for byte with what the server
     * stored.
     */
    private static final byte[] MP3 = {(byte) 0xff, (byte) 0xfb, (byte) 0x90, 0x44, 0, 0, 0, 0};
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** What the recorder hands over: a finished recording of 3 s, adopted from its file. */
    private Sound_Pic_Data recording(Activity activity, String text) throws Exception {
        File file = new File(activity.getFilesDir(), "voice.mp3");
        FileOutputStream out = new FileOutputStream(file);
        out.write(MP3);
        out.close();
        Sound_Pic_Data data = new Sound_Pic_Data();
        // An endTime of 3 is what the server later receives as the voice_length "3".
        data.endTime = 3;
        data.setSource(file.getPath());
        data.content = text;
        return data;
    }

    private void upload(Activity desktop, Sound_Pic_Data data) throws Exception {
        // The ServiceProvider values set during login are passed, so the request carries the
        // current session.
        SoundBindService.requestUploadPicSound(desktop, data, ServiceProvider.apiBaseUrl, ServiceProvider.apiKey,
                ServiceProvider.secretKey, ServiceProvider.sessionKey, ServiceProvider.getDeviceInfo(), null);
        // Running the started services after the request is handed over is what lets the upload
        // run.
        new StartedServices().run(run.app);
        run.pump(3000);
    }

    @Test
    public void voiceStatusIsUploaded() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        upload(desktop, recording(desktop, "listen"));
        List<Map<String, Object>> posts = run.api.publish.posts("status.createVoice");
        assertEquals(1, posts.size());
        assertEquals("listen", posts.get(0).get("content"));
        // The length arrives as a string form field, not a number.
        assertEquals("3", posts.get(0).get("voice_length"));
        assertEquals(1001L, posts.get(0).get("uid"));
        // The voice part is looked up among the stored files by the post's call_id and must match
        // the written bytes.
        assertArrayEquals(MP3, run.api.publish.files.get(posts.get(0).get("call_id")).get("voicedata"));
    }
}
