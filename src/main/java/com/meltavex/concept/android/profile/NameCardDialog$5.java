/*
 * Listener for the card frame's downward dismiss slide. On end it clears the animation, moves the
 * frame's layout down by offset to where the slide ended, and calls finishActivity(false).
 */
package com.meltavex.concept.android.profile;

import android.view.animation.Animation;

class NameCardDialog$5 implements Animation.AnimationListener {
    private final int offset;
    private final NameCardDialog dialog;

     NameCardDialog$5(NameCardDialog nameCardDialog, int i) {
        this.dialog = nameCardDialog;
        this.offset = i;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only layout() shifts the frame here; unlike the reveal listener, the margin is left
        // unchanged.
        this.dialog.cardFrame.clearAnimation();
        this.dialog.cardFrame.layout(
                this.dialog.cardFrame.getLeft(),
                this.dialog.cardFrame.getTop() + this.offset,
                this.dialog.cardFrame.getRight(),
                this.dialog.cardFrame.getBottom() + this.offset);
        this.dialog.finishActivity(false);
    }
}
