/*
 * Base click listener that holds the like data to act on; the constructor rejects null, so
 * subclasses and getLikeData can rely on a non-null value.
 */
package com.meltavex.concept.android.like;

import android.view.View;

public abstract class AbsLikeClickListener implements View.OnClickListener {

    LikeData likeData;

    public AbsLikeClickListener(LikeData likeData) {
        if (likeData == null) {
            throw new IllegalArgumentException("likeData should not be null");
        }
        this.likeData = likeData;
    }

    public final LikeData getLikeData() {
        return likeData;
    }

}
