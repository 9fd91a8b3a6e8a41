/*
 * Animates a GifNode from GifEmotionPool inside an ImageView. setGif, showGif and setEmotion each
 * fetch a node, draw its current frame at once and post message 0 after node.getDelay(). The
 * handler then draws the next frame and reposts itself, wrapping frameIndex at frameCount.
 * stopAnimation clears the queue and the state. Detaching, the view or its parent becoming GONE,
 * and the static animationEnabled flag being false all end playback.
 */
package com.meltavex.concept.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.concept.android.ui.emotion.gifemotion.GifEmotionPool;
import com.meltavex.concept.android.ui.emotion.gifemotion.GifEmotionPool$GifNode;
import com.meltavex.concept.android.utils.gif.Gif;

/**
 * An ImageView that plays the frames of a GIF node taken from the
 * GifEmotionPool.
 */
public class GifView extends ImageView {

    Bitmap currentFrame;
    GifEmotionPool$GifNode node;
    /**
     * Created with no Looper, so it binds to the Looper of the thread that builds the view.
     * Overriding dispatchMessage handles every message, whatever its what field.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // animationEnabled is static, so clearing it stops every GifView at its next tick.
            if (!animationEnabled) {
                stopAnimation();
            } else {
                currentFrame = null;
                // The loop keeps going only while running is set and a node is held; otherwise it
                // stops without reposting.
                if (running && node != null) {
                    currentFrame = node.getFrame(true, frameIndex);
                    frameIndex++;
                    // Wraps the index: with 4 frames it runs 0, 1, 2, 3, 0.
                    if (frameIndex >= frameCount) {
                        frameIndex = 0;
                    }
                    final int delay = node.getDelay();
                    setImageBitmap(currentFrame);
                    handler.sendEmptyMessageDelayed(0, delay);
                }
            }
        }
    };
    int frameIndex = 0;
    int frameCount = 0;
    boolean running = true;

    public interface EmotionDownListener {
        void onEmotionDownloaded(Gif gif, String text);
    }

    private static final String TAG = "GifView";

    private long lastFrameTime;

    public GifView(Context context) {
        this(context, null, 0);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SystemClock.uptimeMillis();
    }

    private void showNextFrame() {
        if (running && node != null) {
            currentFrame = node.getFrame(true, frameIndex);
            frameIndex++;
            if (frameIndex >= frameCount) {
                frameIndex = 0;
            }
            final int delay = node.getDelay();
            setImageBitmap(currentFrame);
            handler.sendEmptyMessageDelayed(0, delay);
        }
    }

    /**
     * Shared by all instances; see the handler.
     */
    public static boolean animationEnabled = true;

    /**
     * Removes pending ticks and resets the state to empty; the next setGif, showGif or setEmotion
     * restarts from the node's own frame index.
     */
    public final void stopAnimation() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        running = false;
        node = null;
        currentFrame = null;
        frameCount = 0;
        frameIndex = 0;
    }

    public final void setGif(Gif gif) {
        // If the pool returns null the field is still overwritten, so any pending tick finds no
        // node and the loop ends.
        node = GifEmotionPool.getInstance().createNode(gif);
        if (node != null) {
            frameCount = node.getFrameCount();
            // Playback resumes at the node's stored frame index rather than at zero.
            frameIndex = node.getFrameIndex();
            currentFrame = null;
            running = true;
            // Clearing queued ticks before posting a new one keeps a single loop per view.
            if (handler != null) {
                handler.removeMessages(0);
            }
            if (node != null) {
                // The first frame is drawn at once. The message below then draws the next frame
                // after the node's delay.
                currentFrame = node.getFrame(false, frameIndex);
                frameIndex++;
                if (frameIndex >= frameCount) {
                    frameIndex = 0;
                }
                setImageBitmap(currentFrame);
            }
            handler.sendEmptyMessageDelayed(0, node.getDelay());
        }
    }

    public final void setEmotion(String gifViewName, EmotionDownListener emotionDownListener) {
        // Same start sequence as setGif, but the node is looked up by name and the listener is
        // passed on to the pool.
        node = GifEmotionPool.getInstance().getEmotionNode(gifViewName, emotionDownListener);
        if (node != null) {
            frameCount = node.getFrameCount();
            frameIndex = node.getFrameIndex();
            currentFrame = null;
            running = true;
            if (handler != null) {
                handler.removeMessages(0);
            }
            if (node != null) {
                currentFrame = node.getFrame(false, frameIndex);
                frameIndex++;
                if (frameIndex >= frameCount) {
                    frameIndex = 0;
                }
                setImageBitmap(currentFrame);
            }
            handler.sendEmptyMessageDelayed(0, node.getDelay());
        }
    }

    public final void showGif(Gif gif) {
        node = GifEmotionPool.getInstance().createNode(gif);
        if (node != null) {
            frameCount = node.getFrameCount();
            frameIndex = node.getFrameIndex();
            currentFrame = null;
            running = true;
            if (handler != null) {
                handler.removeMessages(0);
            }
            if (node != null) {
                currentFrame = node.getFrame(false, frameIndex);
                frameIndex++;
                if (frameIndex >= frameCount) {
                    frameIndex = 0;
                }
                setImageBitmap(currentFrame);
            }
            handler.sendEmptyMessageDelayed(0, node.getDelay());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        stopAnimation();
        super.finalize();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only changes to this view or its direct parent count, and only GONE stops playback;
        // INVISIBLE keeps it running.
        if (changedView == this || changedView == this.getParent()) {
            if (visibility == View.GONE) {
                stopAnimation();
            }
        }
    }

}
