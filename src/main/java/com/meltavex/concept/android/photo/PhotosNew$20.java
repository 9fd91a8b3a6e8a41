/*
 * A cancel-reply listener whose callback does nothing.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class PhotosNew$20
implements MiniPublisherMode.onCancelReplyListener {
    private PhotosNew owner;

    PhotosNew$20(PhotosNew owner) {
    }

    @Override
    public final void onCancelReply() {
    }
}
