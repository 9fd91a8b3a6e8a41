/*
 * Sends a cool emotion as an album comment. It logs the same reply statistic as the text path.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class PhotosNew$23
implements MiniPublisherMode.onSendCoolEmotionListener {
    private PhotosNew owner;

    PhotosNew$23(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public final void onSendCoolEmotion(MiniPublisherMode miniPublisherMode) {
        // The codes 260 and 0 and the album and user ids match PhotosNew$22, so emotion and text
        // sends log alike.
        StatisticsManager.logReply(1, 1, String.valueOf(260), String.valueOf(this.owner.dataHolder.albumId), String.valueOf(0), String.valueOf(this.owner.dataHolder.userId));
        this.owner.sendAlbumComment();
    }
}
