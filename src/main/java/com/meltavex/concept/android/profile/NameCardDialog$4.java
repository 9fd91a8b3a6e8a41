/*
 * Listener for the panel's downward reveal slide. On end it moves the panel's margin and layout
 * down by offset from panelTopMargin and clears the animation, so the real position replaces the
 * image kept by setFillAfter.
 */
package com.meltavex.concept.android.profile;

import android.view.animation.Animation;

class NameCardDialog$4 implements Animation.AnimationListener {
    private final int offset;
    private final NameCardDialog dialog;

     NameCardDialog$4(NameCardDialog nameCardDialog, int i) {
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
        int topMargin = this.dialog.panelTopMargin + this.offset;
        this.dialog.contentParams.setMargins(0, topMargin, 0, 0);
        this.dialog.contentPanel.clearAnimation();
        this.dialog.contentPanel.setLayoutParams(this.dialog.contentParams);
        // layout() moves the panel at once, and the new margin keeps it there on the next layout
        // pass.
        this.dialog.contentPanel.layout(
                this.dialog.contentPanel.getLeft(),
                this.dialog.contentPanel.getTop() + this.offset,
                this.dialog.contentPanel.getRight(),
                this.dialog.contentPanel.getBottom() + this.offset);
    }
}
