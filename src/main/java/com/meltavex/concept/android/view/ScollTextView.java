/*
 * Animates a title TextView to a new text: the current text slides up and fades over 150 ms, then
 * the new text is set and slides up from below while fading in. target remembers the most recently
 * requested text, so overlapping calls compare against it and only the last request is applied.
 */
package com.meltavex.concept.android.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * A title text that scrolls to its new text: the old text slides up and fades out, then the new
 * one slides in from below. A text equal to the shown one is left as it is.
 */
public class ScollTextView {
    private static final long DURATION = 150;

    private final TextView textView;
    private final Context context;
    private CharSequence target;

    public ScollTextView(TextView textView, ViewGroup parent, Context context) {
        this.textView = textView;
        this.context = context;
    }

    public void setTextRes(int resId) {
        setText(context.getString(resId));
    }

    public void setText(final CharSequence text) {
        // Compares with the pending text rather than the text on screen, so repeating a request
        // that is still mid-animation does nothing.
        CharSequence latest = target != null ? target : textView.getText();
        if (text.toString().equals(latest.toString())) {
            return;
        }
        target = text;
        Animation out = slide(0f, -1f, 1f, 0f);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A reference check: if another setText replaced target before this fade-out
                // ended, this callback returns early, so the stale text is never shown.
                if (target != text) {
                    return;
                }
                textView.setText(text);
                textView.startAnimation(slide(1f, 0f, 0f, 1f));
            }
        });
        textView.startAnimation(out);
    }

    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        AnimationSet set = new AnimationSet(true);
        // The offsets are fractions of the view's own height, so 0 to -1 moves it up by one full
        // height.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(DURATION);
        return set;
    }
}
