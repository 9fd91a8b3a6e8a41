/*
 * Listener for the card frame's upward reveal slide. While the slide runs, the back button and the
 * background have no click listener, so a tap cannot start dismissal halfway. At the end both
 * point at the dialog again, and the frame's margin and layout move up by offset with the
 * animation cleared, so the real position matches the image kept by setFillAfter.
 */
package com.meltavex.concept.android.profile;

import android.view.animation.Animation;

class NameCardDialog$3 implements Animation.AnimationListener {
    private final int offset;
    private final NameCardDialog dialog;

     NameCardDialog$3(NameCardDialog nameCardDialog, int i) {
        this.dialog = nameCardDialog;
        this.offset = i;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.dialog.backButton.setOnClickListener(null);
        this.dialog.backgroundView.setOnClickListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.dialog.backButton.setOnClickListener(this.dialog);
        this.dialog.backgroundView.setOnClickListener(this.dialog);
        // Built from frameTopMargin, the onCreate value, so the target is always exactly one
        // offset above the starting position.
        int topMargin = this.dialog.frameTopMargin - this.offset;
        this.dialog.frameParams.setMargins(0, topMargin, 0, 0);
        this.dialog.cardFrame.clearAnimation();
        this.dialog.cardFrame.setLayoutParams(this.dialog.frameParams);
        this.dialog.cardFrame.layout(
                this.dialog.cardFrame.getLeft(),
                this.dialog.cardFrame.getTop() - this.offset,
                this.dialog.cardFrame.getRight(),
                this.dialog.cardFrame.getBottom() - this.offset);
    }
}
