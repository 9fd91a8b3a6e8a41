/*
 * Records roughly 300 ms of voice into a file in the app's cache directory through VoiceManager,
 * waits for the record listener's encode callback, and checks that callback's path, bytes and
 * completed flag. It then plays the same file and waits for the player's end callback. The
 * callbacks may arrive on other threads, so latches carry the waiting and arrays bring their
 * values back to the test thread.
 */
package com.meltavex.mobile.android.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A chat voice message: recorded (8 kHz PCM), encoded to Speex in Ogg by the native codec
 * stand-ins, then played back.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class VoiceRecordPlayTest {

    @Test
    public void recordedVoiceIsEncodedAndPlaysBack() throws Exception {
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.ogg");
        final CountDownLatch encoded = new CountDownLatch(1);
        // Slots 0 to 2 get the path, the encoded bytes and the completed flag from onEncodeEnd; an
        // array is used because the anonymous listener can only write through a final local.
        final Object[] result = new Object[3];
        // The listener is set before startRecord, so it is already in place when this recording's
        // callbacks arrive.
        VoiceManager.getInstance().setRecordListener(new RecordThread$OnRecordListenner() {
            public void onVolumeChanged(int level) {
            }

            public void onRecordStart(String path) {
            }

            public void onRecordStop(String path) {
            }

            public void onEncodeEnd(String path, byte[] data, boolean completed) {
                result[0] = path;
                result[1] = data;
                result[2] = completed;
                encoded.countDown();
            }

            public boolean shouldContinue() {
                return true;
            }
        });
        VoiceManager.startRecord(file.getPath());
        Thread.sleep(300);
        VoiceManager.stopRecord(true);
        // await returns false if onEncodeEnd has not counted down within 90 seconds, which fails
        // the test.
        assertTrue(encoded.await(90, TimeUnit.SECONDS));
        assertEquals(file.getPath(), result[0]);
        byte[] data = (byte[]) result[1];
        assertNotNull(data);
        // ISO-8859-1 maps each byte to one char, so the first four bytes must spell the Ogg page
        // signature "OggS".
        assertEquals("OggS", new String(data, 0, 4, "ISO-8859-1"));
        // The flag was autoboxed into the Object array, so it is compared as Boolean.TRUE.
        assertEquals(Boolean.TRUE, result[2]);

        final CountDownLatch ended = new CountDownLatch(1);
        // This is read only after the ended latch is released, so the check passes only if
        // onPlayStart ran before onPlayEnd counted down.
        final boolean[] started = new boolean[1];
        VoiceManager.playVoice(file.getPath(), new PlayerThread.OnPlayerListenner() {
            public void onPlayStart() {
                started[0] = true;
            }

            public void onPlayStop() {
            }

            public void onPlayEnd() {
                ended.countDown();
            }
        });
        assertTrue(ended.await(90, TimeUnit.SECONDS));
        assertTrue(started[0]);
    }
}
