/*
 * Each test starts a SpeechServer and points BasicRecognizer.serviceUrl at its recognition URL. It
 * builds a USCRecognizer with the key "test-key" whose listener logs start, timeout and stop
 * events, appends results and keeps the end error. The test then polls until onEnd. In the first
 * test the VAD timeout ends the recording and the recognized text is checked. The second test
 * stops the server before starting and expects an error at the end.
 */
package cn.gardario.profession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.gardario.asr.BasicRecognizer;
import cn.gardario.common.USCError;

import com.meltavex.concept.stubserver.SpeechServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Speech input of the voice assistant: recorded until silence, recognized by the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class USCRecognizerTest {
    private SpeechServer server;
    /**
     * Filled by the listener callbacks and read by the test only after waitForEnd.
     */
    private final List<String> events = new ArrayList<String>();
    private final StringBuilder text = new StringBuilder();
    private USCError endError;
    private boolean ended;

    @Before
    public void startServer() throws Exception {
        server = new SpeechServer();
        // Static, so it must be set before any recognizer is created.
        BasicRecognizer.serviceUrl = server.asrUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private USCRecognizer recognizer() {
        final USCRecognizer recognizer = new USCRecognizer(RuntimeEnvironment.getApplication(), "test-key");
        recognizer.setListener(new USCRecognizerListener() {
            public void onRecordingStart() {
                events.add("start");
            }

            public void onVolumeChanged(int volume) {
            }

            public void onSpeechStart() {
            }

            public void onVADTimeout() {
                events.add("timeout");
                // Stopping here is what ends the recording, which is why both "timeout" and "stop"
                // appear in the event list.
                recognizer.stop();
            }

            public void onRecordingStop() {
                events.add("stop");
            }

            public void onResult(String result, boolean last) {
                text.append(result);
            }

            public void onEnd(USCError error) {
                ended = true;
                endError = error;
            }

            public void onError(USCError error) {
            }

            public void onEnd() {
            }

            public void onResult() {
            }
        });
        // Both tests use the same timeouts; the first relies on the timeout firing to stop the
        // recording.
        recognizer.setVADTimeout(300, 200);
        return recognizer;
    }

    private void waitForEnd() throws InterruptedException {
        // Up to 300 rounds of 20 ms, about six seconds. A session that never ends shows up as the
        // failing assertTrue(ended) that follows.
        for (int i = 0; i < 300 && !ended; i++) {
            Thread.sleep(20);
            // Runs the tasks posted to the main looper, so listener callbacks delivered there
            // actually happen.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void silenceEndsRecordingAndTheRecognizedTextComesBack() throws Exception {
        server.setRecognizedText("今天天气怎么样");
        recognizer().start();
        waitForEnd();
        assertTrue(ended);
        assertNull(endError);
        assertEquals("今天天气怎么样", text.toString());
        assertEquals("start", events.get(0));
        assertTrue(events.contains("timeout"));
        assertTrue(events.contains("stop"));
        // The first request the server received must carry the key given to the constructor as its
        // appkey parameter.
        assertEquals("test-key", server.requests().get(0).get("appkey"));
    }

    @Test
    public void unreachableServiceEndsWithNetworkError() throws Exception {
        // Stopped before start, so the recognizer finds no service at the URL set in startServer.
        server.stop();
        recognizer().start();
        waitForEnd();
        assertTrue(ended);
        assertNotNull(endError);
        assertEquals(-62001, endError.code);
        assertEquals("", text.toString());
        // Gives @After a freshly started server to stop.
        server = new SpeechServer();
    }
}
