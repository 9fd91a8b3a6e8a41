/*
 * Fades out and hides the owner's loading bar when it exists, using the view_disappear animation
 * before setting GONE; if the bar is null it does nothing.
 */
package com.meltavex.concept.android.photo;

import android.view.animation.AnimationUtils;
import com.meltavex.concept.android.R;
import android.view.View;

class PhotosNew$1
implements Runnable
{
    private PhotosNew owner;

    PhotosNew$1(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.loadingBar != null) {
            this.owner.loadingBar.startAnimation(AnimationUtils.loadAnimation(this.owner, R.anim.view_disappear));
            this.owner.loadingBar.setVisibility(View.GONE);
        }
    }
}
