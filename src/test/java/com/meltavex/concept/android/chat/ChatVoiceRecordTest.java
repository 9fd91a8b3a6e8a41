package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.charset.StandardCharsets;

/** A voice message held down in the chat is recorded, encoded to Speex in Ogg and reaches the friend. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatVoiceRecordTest {
    private AppRun run;
    private ChatPeer bob;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() throws Exception {
        ChatPeer.stop(bob, run);
    }

    /** A 440 Hz tone in place of the microphone. */
    static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
        int t;

        public int readInShortArray(short[] pcm, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) {
                pcm[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t++ / 8000));
            }
            try {
                Thread.sleep(size / 8); // as long as 8 kHz takes
            } catch (InterruptedException e) {
                return 0;
            }
            return size;
        }
    };

    private void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void heldMicRecordsSpeexInOggThatReachesTheFriend() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        ChatContentFragment.startChat(desktop, 1002L, "Bob", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        Activity chat = run.follow(desktop);
        run.pump(1000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ShadowAudioRecord.setSource(TONE);
        View mic = chat.findViewById(R.id.chat_talk_play_button);
        touch(mic, MotionEvent.ACTION_DOWN);
        run.pump(1800);
        touch(mic, MotionEvent.ACTION_UP);
        run.pump(3000);

        assertEquals(1, run.api.chat.voices.size());
        String name = run.api.chat.voices.get(0);
        String clip = new String(run.api.core.files.get(name), StandardCharsets.ISO_8859_1);
        assertTrue(clip.startsWith("OggS") && clip.contains("Speex"));
        Stanza got = bob.next("message");
        assertTrue(got.toXml(), got.toXml().contains(name));
    }
}
