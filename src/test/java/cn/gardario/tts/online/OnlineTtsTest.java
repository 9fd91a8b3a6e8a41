/*
 * Two tests drive OnlineTTS against a SpeechServer whose TTS URL is put in
 * TtsServer.defaultServiceUrl. One expects speak to return exactly the server's audio for the text
 * and to send the message and key. The other expects error code 100 once the server is stopped.
 * The third test runs this package's PlayerThread on a TtsServer under Robolectric's
 * ShadowMediaPlayer and checks the order of its callbacks: start first, complete last.
 */
package cn.gardario.tts.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.gardario.tts.online.common.USCError;
import cn.gardario.tts.online.profession.OnlineTTS;
import cn.gardario.tts.online.profession.TtsListener;

import com.meltavex.concept.stubserver.SpeechServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The assistant's answers are synthesized by the cloud service (here its local stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineTtsTest {
    private SpeechServer server;
    private byte[] audio;
    private USCError error;
    /**
     * A separate flag, so the polling loop ends when onError is called even with a null error.
     */
    private boolean errorReported;

    @Before
    public void startServer() throws Exception {
        server = new SpeechServer();
        // A static default, set before OnlineTTS.create so the engine picks up this server.
        TtsServer.defaultServiceUrl = server.ttsUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private OnlineTTS engine() {
        OnlineTTS tts = OnlineTTS.create(RuntimeEnvironment.getApplication(), "test-key");
        tts.setListener(new TtsListener() {
            public void onStart() {
            }

            public void onError(USCError e) {
                errorReported = true;
                error = e;
            }

            public void onAudio(byte[] mp3) {
                audio = mp3;
            }
        });
        return tts;
    }

    @Test
    public void spokenTextComesBackAsTheServersAudio() throws Exception {
        OnlineTTS tts = engine();
        tts.speak("主人你好");
        // Polls up to 200 rounds of 20 ms, about four seconds, idling the main looper so callbacks
        // posted there can run.
        for (int i = 0; i < 200 && audio == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(audio);
        // Compared with SpeechServer.audioFor on the same text, so the bytes must come through
        // unchanged.
        assertArrayEquals(SpeechServer.audioFor("主人你好"), audio);
        // The parameters of the first request the server received.
        Map<String, String> request = server.requests().get(0);
        assertEquals("主人你好", request.get("message"));
        assertEquals("test-key", request.get("appkey"));
        assertNull(error);
    }

    @Test
    public void unreachableServiceReportsNetworkError() throws Exception {
        server.stop();
        OnlineTTS tts = engine();
        tts.speak("天气");
        for (int i = 0; i < 200 && !errorReported; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(errorReported);
        assertNotNull(error);
        // The value 100 is compared as it stands.
        assertEquals(100, error.code);
        assertNull(audio);
        // Gives @After a freshly started server to stop.
        server = new SpeechServer();
    }

    /** The player reports the start of playback first, and its completion only when the stream ends. */
    @Test
    public void playerReportsStartBeforeCompletion() throws Exception {
        // Every data source is given a 500 ms duration and no preparation delay, so the clip can
        // finish within the looper time advanced below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Synchronized because callbacks may arrive from the player thread as well as from the
        // main looper.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        PlayerThread player = new PlayerThread(new TtsServer());
        player.setPlayerCallback(new PlayerCallback() {
            public void sendStart() {
                events.add("start");
            }

            public void sendStop() {
                events.add("stop");
            }

            public void sendComplete() {
                events.add("complete");
            }

            public void sendError(int errorCode) {
                events.add("error");
            }
        });
        player.play("天气");
        // Waits up to five seconds for the player thread; by then the start event must already be
        // first.
        player.join(5000);
        assertEquals("start", events.get(0));
        // Each round advances the main looper by 100 ms, up to 50 rounds; a 500 ms clip needs
        // about five rounds to complete.
        for (int i = 0; i < 50 && !events.contains("complete"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Completion must be the last event, so no stop or error may follow it.
        assertEquals("complete", events.get(events.size() - 1));
    }
}
