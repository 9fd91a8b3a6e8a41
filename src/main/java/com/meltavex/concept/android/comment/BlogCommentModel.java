/*
 * Blog model for the comment page. The base constructor receives the common comment fields, while
 * the blog's title, body, creation time, cover URL, view and reply counts and resource status are
 * kept in fields of this class. The class does not override parcelling, so these fields are not
 * written to a parcel.
 */
package com.meltavex.concept.android.comment;

import android.text.SpannableString;

/**
 * 日志
 * 
 */
public class BlogCommentModel extends BaseCommentModel {
    /**
     * Blog content kinds, numbered 1 to 4.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_PHOTO = 2;
    public static int TYPE_VIDEO = 3;
    public static int TYPE_SHARE = 4;
    /** Opened from a news push or message row with ids only: the blog detail is fetched first. */
    public static final int FROM_TYPE = 0;
    private static int sequence;
    private String coverUrl;

    /**
     * status and flags pass through unchanged. creatorId is not used, the base contentType and
     * sourceType become 0, and thumbType becomes the base ownerType.
     */
    public BlogCommentModel(String content, String creatorName, int creatorId, Boolean anonymous,
            SpannableString content2, long timestamp, int status, int flags, int sourceType, String title,
            String content3, long createTime, String coverUrl, long viewCount, long replyCount, int resourceStatus,
            int thumbType) {
        super(content, creatorName, 0, anonymous, content2, timestamp, status, flags, 0, thumbType);
        this.title = title;
        this.content2 = content3;
        // A separate creation time: the base createTime holds the timestamp argument instead.
        this.createTime3 = createTime;
        this.coverUrl = coverUrl;
        this.viewCount = viewCount;
        this.replyCount = replyCount;
        // Kept apart from the base status, which receives the status argument.
        this.status2 = resourceStatus;
    }

    public String title;
    public String content2;
    private long createTime3;
    public long viewCount;
    public long replyCount;
    public int status2;

    private String getTitle() {
        return this.title;
    }

    private String getContent() {
        return this.content2;
    }

    private long getCreateTime() {
        return this.createTime3;
    }

    private long getViewCount() {
        return this.viewCount;
    }

    private long getReplyCount() {
        return this.replyCount;
    }

    private int getStatus() {
        return this.status2;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }
}
