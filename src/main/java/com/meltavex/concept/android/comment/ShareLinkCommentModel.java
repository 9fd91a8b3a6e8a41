/*
 * Carries a shared link for the comment screen. The common share fields go to ShareCommentModel,
 * and the link's URL, image list, thumbnail, counts, title, kind and flag are kept here. Every
 * field except the public flagged is set once in the constructor and afterwards only read through
 * getters.
 */
package com.meltavex.concept.android.comment;

import android.text.SpannableString;

public class ShareLinkCommentModel extends ShareCommentModel {
    private String url;

    public ShareLinkCommentModel(String content, String authorName, int fromUid, Boolean isFriend, SpannableString styledContent, long createTime, int poolIndex, int flags,
            int lastCommentId, String authorHead, String shareTitle, String url, String[] imageUrls, 
            String thumbnailUrl, long viewCount, long likeCount, String title, int linkKind, boolean flagged, int shareType) {
        super(content, authorName, fromUid, isFriend, styledContent, createTime, poolIndex,
                flags, lastCommentId, authorHead, shareTitle, shareType);
        this.url = url;
        // The array is stored as given, so later changes by the caller show through getImageUrls.
        this.imageUrls = imageUrls;
        this.thumbnailUrl = thumbnailUrl;
        this.viewCount = viewCount;
        // The likeCount argument is kept in likeCount4, which getLikeCount returns.
        this.likeCount4 = likeCount;
        this.title = title;
        this.linkKind = linkKind;
        this.flagged = flagged;
    }

    private String[] imageUrls;
    private String thumbnailUrl;
    private long viewCount;
    private long likeCount4;
    private String title;
    private int linkKind;
    public boolean flagged;

    public final String getUrl() {
        return this.url;
    }

    public final String[] getImageUrls() {
        return this.imageUrls;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public final long getViewCount() {
        return this.viewCount;
    }

    public final long getLikeCount() {
        return this.likeCount4;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getLinkKind() {
        return this.linkKind;
    }
}
