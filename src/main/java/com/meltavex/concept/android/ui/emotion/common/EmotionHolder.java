package com.meltavex.concept.android.ui.emotion.common;

/**
 * The tag of one emotion grid cell: the Emotion (or GIF emotion name) the cell shows.
 */
public class EmotionHolder {
    public Object data;
}
