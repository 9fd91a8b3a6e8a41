/*
 * Handles the mini publisher's send. The mode-based callback logs a reply statistic for the album
 * and sends the album comment, while the plain onSendText callback does nothing.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class PhotosNew$22
implements MiniPublisherMode.onSendTextListener {
    private PhotosNew owner;

    PhotosNew$22(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public final void onSendTextWithMode(MiniPublisherMode miniPublisherMode) {
        // Logs the reply with fixed codes 260 and 0 plus album and owner ids, then calls
        // sendAlbumComment.
        StatisticsManager.logReply(1, 1, String.valueOf(260), String.valueOf(this.owner.dataHolder.albumId), String.valueOf(0), String.valueOf(this.owner.dataHolder.userId));
        this.owner.sendAlbumComment();
    }

    /**
     * Only onSendTextWithMode sends; this plain callback is empty.
     */
    @Override
    public final void onSendText() {
    }
}
