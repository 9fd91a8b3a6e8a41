package com.meltavex.concept.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Shows one big ("cool") animated emotion of a status or comment, played by a GifView.
 */
public class CoolEmotionLayout extends FrameLayout {
    private final GifView gifView;

    public CoolEmotionLayout(Context context) {
        this(context, null);
    }

    public CoolEmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gifView = new GifView(context);
        addView(gifView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    /**
     * Plays the emotion with this name, e.g. "(haha)".
     */
    public void setEmotion(String emotion) {
        gifView.setEmotion(emotion, null);
    }

    /**
     * Plays the emotion a text ends with (the part from its bracket on, as callers cut it out).
     */
    public void setEmotionText(String text) {
        setEmotion(text == null ? null : text.trim());
    }
}
