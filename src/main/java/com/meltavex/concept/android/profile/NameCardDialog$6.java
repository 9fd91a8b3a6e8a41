/*
 * Listener for the panel's upward dismiss slide. On end it moves the panel up by offset, gives it
 * fresh layout params 40dp high, and hides the whole root layout.
 */
package com.meltavex.concept.android.profile;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.utils.Methods;

class NameCardDialog$6 implements Animation.AnimationListener {
    private final int offset;
    private final NameCardDialog dialog;

     NameCardDialog$6(NameCardDialog nameCardDialog, int i) {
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
        int left = this.dialog.contentPanel.getLeft();
        int top = this.dialog.contentPanel.getTop() - this.offset;
        int right = this.dialog.contentPanel.getRight();
        int bottom = this.dialog.contentPanel.getBottom() - this.offset;


        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.dialog.contentPanel.getLayoutParams();
        // The fresh params keep only the width. The top margin and the CENTER_HORIZONTAL rule are
        // not copied, so the panel's position comes only from the layout() call below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lp.width, Methods.dpToPx(40));

        this.dialog.contentPanel.clearAnimation();
        this.dialog.contentPanel.setLayoutParams(layoutParams);
        this.dialog.contentPanel.layout(left, top, right, bottom);
        // GONE on the root hides the background, frame, container and panel together.
        this.dialog.rootLayout.setVisibility(View.GONE);
    }
}
