package com.meltavex.concept.android.music.ugc.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.miniPublisher.CommentBarTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The voice recorder encodes the microphone to an MP3 file; the player decodes it and plays it to its end on an AudioTrack. */
@RunWith(AppTestRunner.class)
public class RecordAndPlayTest {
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
    public void recordedVoicePlaysToItsEnd() throws Exception {
        run.loginToDesktop("alice@example.com", "alice-pass");
        ShadowAudioRecord.setSource(CommentBarTest.TONE);
        final AtomicReference<String> file = new AtomicReference<String>();
        SoundRecorder.getInstance().addRecordListener(new SoundRecorder$SoundRecordListerner() {
            public void onRecordFinished(String path) {
                file.set(path);
            }

            public void onLevelChanged(int level, int time) {
            }
        });
        SoundRecorder.getInstance().startRecording();
        Thread.sleep(2000);
        SoundRecorder.getInstance().stopRecording();
        assertTrue(new File(file.get()).length() > 1000);

        final AtomicReference<Float> progress = new AtomicReference<Float>(0f);
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        SoundPlayer.getInstance().playTrack(file.get(), "v1", new SoundPlayer$SoundPlayListerner() {
            public void onStart(String id) {
                started.countDown();
            }
            public void onProgress(String id, float p) {
                progress.set(p);
            }
            public void onStop(String id) {
                if ("v1".equals(id)) {
                    stopped.countDown();
                }
            }
            public void onComplete(String id) { }
            public void onSuspend() { }
            public void onResume() { }
            public void onLoading(String id) { }
        }, null, null);
        for (int i = 0; i < 100 && stopped.getCount() > 0; i++) {
            run.pump(100);
        }
        // the decoded file reached the audio track, to its end, and the player finished
        assertTrue(started.await(1, TimeUnit.SECONDS) && stopped.await(1, TimeUnit.SECONDS));
        assertEquals(1f, progress.get(), 0.01f);
        assertEquals(SoundPlayer$State.FINISHED, SoundPlayer.getInstance().getState());
    }
}
