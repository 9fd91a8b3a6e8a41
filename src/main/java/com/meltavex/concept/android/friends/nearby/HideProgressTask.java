/*
 * Hides a picture's loading spinner once its image load has failed; it is queued on the
 * application handler by the load callback.
 */
package com.meltavex.concept.android.friends.nearby;

import android.view.View;

class HideProgressTask
    implements Runnable {

    private PictureLoadCallback owner;

    HideProgressTask(PictureLoadCallback pictureloadcallback) {
        super();
        owner = pictureloadcallback;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the bar also stops taking layout space.
        owner.progressBar.setVisibility(View.GONE);
    }
}
