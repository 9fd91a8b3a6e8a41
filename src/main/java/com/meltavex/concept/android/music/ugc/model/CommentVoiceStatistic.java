package com.meltavex.concept.android.music.ugc.model;

import com.meltavex.concept.android.music.ugc.VoiceStatusStatiticsListener;

/**
 * Play statistics of one voice (a voice comment or a feed voice), attached to its AudioModel.
 * SoundPlayer reports status 1 each time the voice's data has loaded and a play begins, and one
 * tick per played second.
 */
public class CommentVoiceStatistic implements VoiceStatusStatiticsListener {
    private final long userId;
    private final long ownerId;
    private final long time;
    private final int sourceType;
    private int playCount;
    private int playedSeconds;

    public CommentVoiceStatistic(long userId, long ownerId, long time, int sourceType) {
        this.userId = userId;
        this.ownerId = ownerId;
        this.time = time;
        this.sourceType = sourceType;
    }

    @Override
    public void onStatusChanged(int status) {
        if (status == 1) {
            playCount++;
        }
    }

    @Override
    public void onTick() {
        playedSeconds++;
    }
}
