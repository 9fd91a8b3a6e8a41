package com.meltavex.concept.android.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the chat screen. The window shrinks it when the soft keyboard opens and gives the height
 * back when it closes; a change of more than a sixth of the screen height is reported to the
 * callback as keyboard shown or hidden.
 */
public class AudioChatChangeByPadLayout extends LinearLayout {

    private AudioChatChangeByPadLayout$OnSizeChangeCallBack callBack;

    public AudioChatChangeByPadLayout(Context context) {
        super(context);
    }

    public AudioChatChangeByPadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangeCallBack(AudioChatChangeByPadLayout$OnSizeChangeCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callBack == null || oldh == 0 || w != oldw) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 6;
        if (oldh - h > threshold) {
            callBack.onKeyboardShown();
        } else if (h - oldh > threshold) {
            callBack.onKeyboardHidden();
        }
    }
}
