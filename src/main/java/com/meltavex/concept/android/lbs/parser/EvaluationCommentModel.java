/*
 * Comment data model that extends BaseCommentModel with an author, content, image url, timestamps,
 * like and reply counts and a rating. The constructor forwards some of its arguments to the
 * superclass and keeps the rest in its own fields. On the way, it turns HTML content into plain
 * text.
 */
package com.meltavex.concept.android.lbs.parser;

import android.text.Html;
import android.text.SpannableString;

import com.meltavex.concept.android.comment.BaseCommentModel;

/**
 * 评论数据模型
 *
 */
public class EvaluationCommentModel extends BaseCommentModel {

    public static int TYPE_TEXT = 1;

    public static int TYPE_IMAGE = 2;

    public static int TYPE_SYSTEM = 6;

    /**
     * Sources (the "rating" slot) for which the page shows the viewer's own avatar instead of the
     * model's: a page opened without a model, and a plain one.
     */
    public static final int FROM_TYPE_COMMENT = 3;

    public static final int FROM_TYPE_PLAIN = 4;

    public String authorName3;

    public String content4;

    public long likeCount5;

    public String imageUrl;

    public long replyCount;

    public int rating;

    private String replyTo;

    private long createTime5;

    private long updateTime;

    private static int textSizeLarge;
    private static int textSizeMedium;
    private static int textSizeSmall;

    public EvaluationCommentModel(String id, String ownerId, int flags,
            Boolean back, SpannableString contentSpan, long replyCount,
            int replyType, int lmcFlag, int stateFlag, String authorName, String content, String replyTo, String imageUrl, long createTime,
            long updateTime, long likeCount, long replyCount3, int rating1, int rating2) {
        // The superclass is initialized first. The replyCount argument goes to the superclass,
        // while this class's own replyCount field takes replyCount3. Likewise rating2 goes to the
        // superclass, while the rating field takes rating1.
        super(id, ownerId, 0, back, contentSpan, replyCount, replyType, lmcFlag, 0, rating2);

        authorName3 = authorName;
        // Null or empty content becomes "", so content4 is never null. Other input has its tags
        // and entities resolved by Html.fromHtml, e.g. "<b>Hi</b>" gives "Hi".
        if (content == null || "".equals(content)) {
            content4 = "";
        } else {
            content4 = Html.fromHtml(content).toString();
        }
        this.replyTo = replyTo;
        this.imageUrl = imageUrl;
        createTime5 = createTime;
        this.updateTime = updateTime;
        likeCount5 = likeCount;
        this.replyCount = replyCount3;
        rating = rating1;
    }

    private String getAuthorName() {
        return authorName3;
    }

    private String getContent() {
        return content4;
    }

    private String getReplyTo() {
        return replyTo;
    }

    private String getImageUrl() {
        return imageUrl;
    }

    private long getCreateTime() {
        return createTime5;
    }

    private long getUpdateTime() {
        return updateTime;
    }
}
