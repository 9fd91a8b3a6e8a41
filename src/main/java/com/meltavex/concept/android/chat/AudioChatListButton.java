/*
 * Animates the speaker by cycling three drawables through a Runnable that reposts itself while
 * playing, and shows the last frame when still; setState starts or stops the cycle and mirrors the
 * icon for sent messages.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.db.MessageDirection;

/**
 * The speaker of a voice bubble: still while the voice waits, its three frames in turn while it
 * plays (model state 2), mirrored for messages this user sent.
 */
public class AudioChatListButton extends ImageView {

    private static final int PLAYING = 2;
    private static final int[] FRAMES = { R.drawable.feed_btn_small_voice_speaking,
            R.drawable.feed_btn_small_voice_speaking1, R.drawable.feed_btn_small_voice_speaking2 };
    private static final long FRAME_MS = 300L;

    private int frame;
    private boolean playing;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // reset clears this flag as well as removing the callback, so a run already under way
            // stops here instead of reposting.
            if (!playing) {
                return;
            }
            // Frames go 0, 1, 2, 0 and so on; at 300 ms each, one full cycle takes 900 ms.
            frame = (frame + 1) % FRAMES.length;
            setImageResource(FRAMES[frame]);
            postDelayed(this, FRAME_MS);
        }
    };

    public AudioChatListButton(Context context) {
        super(context);
        // The last frame doubles as the still icon.
        setImageResource(FRAMES[FRAMES.length - 1]);
    }

    public AudioChatListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(FRAMES[FRAMES.length - 1]);
    }

    public void setState(int state, MessageDirection direction) {
        setScaleX(direction == MessageDirection.SEND_TO_SERVER ? -1f : 1f);
        if (state == PLAYING) {
            // Without this guard a repeated PLAYING call would restart at frame 0 and post a
            // second chain, doubling the speed.
            if (!playing) {
                playing = true;
                frame = 0;
                setImageResource(FRAMES[0]);
                postDelayed(nextFrame, FRAME_MS);
            }
        } else {
            reset();
        }
    }

    /** Back to the still speaker. */
    public void reset() {
        playing = false;
        removeCallbacks(nextFrame);
        setImageResource(FRAMES[FRAMES.length - 1]);
    }
}
