package com.meltavex.concept.android.comment;

import android.text.SpannableString;

/**
 * 语音状态
 * 
 * A voice status for VoiceStatusCommentFragment: its owner, the voice file and its play count.
 * Models opened by status id (FROM_STATUS_ID) make the page load the status from the server; the
 * feed and profile cards (FROM_FEED, FROM_PROFILE) pass everything and show headUrl.
 */
public class VoiceStatusCommentModel extends BaseCommentModel {
    public static final int FROM_STATUS_ID = 0;
    public static final int FROM_FEED = 1;
    public static final int FROM_PROFILE = 2;
    /** Built from a news push or a message row: only ids are known. */
    public static final int FROM_TYPE = FROM_STATUS_ID;
    public static final int DEFAULT_SOURCE = FROM_STATUS_ID;
    public static final int FROM_TYPE_PUSH = FROM_STATUS_ID;

    public String headUrl;
    public String userName;
    public long uid;
    public long sourceId;
    public int fromType;
    public long voiceId;
    public String voiceUrl;
    public int voiceLength;
    public int voicePlayCount;
    public int voiceSize;
    public int voiceSampleRate;
    public String atInfo;
    public int feedType;
    /**
     * The card's time-and-source line (null when the opener has none), with the id that picks
     * its icon. It hides the base's plain content text, which holds the status text.
     */
    public SpannableString content;
    public long contentTag;

    public VoiceStatusCommentModel(String headUrl, String userName, int creatorId, Boolean anonymous,
            SpannableString timeSpan, long stamp, int commentCount, int shareCount, int sourceType, long uid,
            long sourceId, int fromType, long voiceId, String voiceUrl, int voiceLength, int voicePlayCount,
            int voiceSize, int voiceSampleRate, String statusText, int feedType) {
        super(statusText, userName, creatorId, anonymous, timeSpan, stamp, commentCount, shareCount, sourceType, 0);
        this.headUrl = headUrl;
        this.userName = userName;
        this.uid = uid;
        this.sourceId = sourceId;
        this.fromType = fromType;
        this.voiceId = voiceId;
        this.voiceUrl = voiceUrl;
        this.voiceLength = voiceLength;
        this.voicePlayCount = voicePlayCount;
        this.voiceSize = voiceSize;
        this.voiceSampleRate = voiceSampleRate;
        this.feedType = feedType;
        this.atInfo = statusText;
        this.content = timeSpan;
        this.contentTag = stamp;
    }
}
