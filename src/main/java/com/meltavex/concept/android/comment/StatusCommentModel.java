package com.meltavex.concept.android.comment;

import android.text.SpannableString;

/**
 * 状态
 * 
 * A status and its like state, handed to StatusCommentFragment and GroupFeedCommentFragment as
 * transient data. fromType tells where the model was built: the minimal models built from a push,
 * a message row or the bundle (TYPE_DEFAULT and its aliases) make the comment page fetch the
 * status first; the feed cards pass a full model. content (the base field) holds the status text
 * of a forwarded status, title the status itself.
 */
public class StatusCommentModel extends BaseCommentModel {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_STATUS = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_FORWARD = 3;
    /** A feed card's full model: StatusCommentFragment reads it as share/forward, the group page as feed. */
    public static final int TYPE_FEED_A = TYPE_SHARE;
    public static final int TYPE_FEED_B = TYPE_FORWARD;
    /** Built from a push or a message row: only ids are known. */
    public static final int FROM_TYPE = TYPE_DEFAULT;
    public static final int DEFAULT_SOURCE = TYPE_DEFAULT;
    /** Built by a page or group feed card. */
    public static final int DEFAULT_TYPE = TYPE_FEED_A;
    /** Built by a status card (a friend's in the feed, a user's on the profile). */
    public static final int FROM_NEWSFEED = TYPE_FEED_B;
    public static final int FROM_TYPE_PUSH = TYPE_DEFAULT;
    public static final int FROM_TYPE_CHAT = TYPE_DEFAULT;

    public String imageUrl;
    public String userName;
    public String title;
    public String fromName;
    public String placeName;
    public String address;
    public String pid;
    public long userId;
    public long originUserId;
    public long statusId;
    public long lbsId;
    public long longitude;
    public long latitude;
    public int withStatus;
    public int fromType;
    public int feedType;
    public String statusCoolEmotion;
    public String forwardStatusCoolEmotion;
    /** The time-and-source line of the card, with the id that picks its icon. */
    public SpannableString sourceText;
    public long sourceId;

    public StatusCommentModel(String imageUrl, String userName, int creatorId, Boolean anonymous,
            SpannableString timeSpan, long stamp, int commentCount, int shareCount, int sourceType,
            String title, String fromName, String content, String placeName, String address, String pid,
            long userId, long originUserId, long statusId, long lbsId, long longitude, long latitude,
            int withStatus, int fromType, int feedType, String statusCoolEmotion,
            String forwardStatusCoolEmotion) {
        super(content, userName, creatorId, anonymous, timeSpan, stamp, commentCount, shareCount, sourceType, 0);
        this.imageUrl = imageUrl;
        this.userName = userName;
        this.title = title;
        this.fromName = fromName;
        this.placeName = placeName;
        this.address = address;
        this.pid = pid;
        this.userId = userId;
        this.originUserId = originUserId;
        this.statusId = statusId;
        this.lbsId = lbsId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.withStatus = withStatus;
        this.fromType = fromType;
        this.feedType = feedType;
        this.statusCoolEmotion = statusCoolEmotion;
        this.forwardStatusCoolEmotion = forwardStatusCoolEmotion;
        this.sourceText = timeSpan;
        this.sourceId = stamp;
    }
}
