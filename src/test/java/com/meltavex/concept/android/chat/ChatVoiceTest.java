/*
 * Records a voice clip by holding the talk button, then checks what reaches the server. The test
 * mounts external storage with registered free space. It replaces the microphone with a generated
 * tone, opens Alice's chat with Bob and switches to hold-to-talk. It then sends raw press and
 * release touch events 2.5 s apart, and checks both the voice upload and the voice node in the
 * message Bob receives.
 */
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;


/** Hold-to-talk in a chat: the clip recorded while the button is held is uploaded and sent as a voice node. */
@RunWith(AppTestRunner.class)
public class ChatVoiceTest {
    private AppRun run;
    private ChatPeer bob;

    @After
    public void tearDown() throws Exception {
        // bob is null if the test stops before connecting him.
        ChatPeer.stop(bob, run);
    }

    /**
     * Builds one event at (10, 10) with no modifier keys, its down time and event time both now,
     * and dispatches it straight to the view, skipping the touch path from the window.
     */
    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void heldVoiceButtonSendsTheRecordedClip() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks, 50000 of them free and available, for the external storage
        // directory, so space queries there report room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // the microphone: a 440 Hz tone at 8000 samples a second
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample index carries across reads, so the wave continues where the last buffer
            // ended.
            private int t;

            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // At 8000 samples a second one sample lasts 1/8 ms, so a 1600-sample read
                    // sleeps 200 ms and the recorder is fed at real speed.
                    Thread.sleep(size / 8);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++, t++) {
                    // The amplitude is 8000 of the 32767 that a short allows; the product is
                    // computed in double, so a large t does not overflow.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 8000));
                }
                return size;
            }
        });
        run = new AppRun();
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        ChatContentFragment.startChat(desktop, 1002L, "Bob", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        Activity chat = run.follow(desktop);
        run.pump(1000);
        // Switches the input bar to hold-to-talk, which shows the hold button checked next.
        AppRun.tap(chat.findViewById(R.id.talk_button));
        View hold = chat.findViewById(R.id.chat_talk_play_button);
        assertTrue(hold.isShown());
        touch(hold, MotionEvent.ACTION_DOWN);
        run.pump(2500);
        touch(hold, MotionEvent.ACTION_UP);
        run.pump(3000);
        // Exactly one voice upload reached the server.
        assertEquals(1, run.api.chat.voices.size());
        Stanza got = bob.next("message");
        Stanza voice = got.child("richbody").child("voice");
        // The voice node's src must end with the name of the file the server stored.
        assertTrue(got.toXml(), voice.attr("src").endsWith(run.api.chat.voices.get(0)));
        // held for 2.5 s: whole seconds from the press to the encoder's end (the clock runs on while the app works)
        int seconds = Integer.parseInt(voice.attr("playtime"));
        // Holding for 2.5 s gives at least 2 whole seconds; the bound of 6 allows for time the app
        // spends after the release.
        assertTrue(voice.attr("playtime"), seconds >= 2 && seconds <= 6);
    }
}
