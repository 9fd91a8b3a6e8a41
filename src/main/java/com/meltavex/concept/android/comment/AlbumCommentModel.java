/*
 * Holds an album entry's data for its comment page, on top of the shared comment fields and like
 * state in BaseCommentModel. The long constructor hands the common fields to the base constructor
 * and keeps the album data in fields here. It turns a null tag list into an empty array and
 * converts HTML text to plain text. Page index, total, cursor and tag ids are only set later
 * through the setters. The class does not override the parcel methods, so a parcel carries only
 * the base fields and is read back as a plain BaseCommentModel.
 */
package com.meltavex.concept.android.comment;

import android.text.Html;
import android.text.SpannableString;

/**
 * 相册评论
 * 
 */
public class AlbumCommentModel extends BaseCommentModel {
    private String albumId;
    private String[] photoUrls;
    private String[] tags;
    private int commentCount;
    /**
     * Kept apart from the base createTime, which the constructor fills from its timeStamp
     * parameter instead.
     */
    private long timestamp;
    private String title;
    private String location;
    private long createTime;
    private long updateTime;
    /**
     * Filled from the constructor's isHidden2 argument; the int isHidden argument goes to the base
     * flags instead.
     */
    public boolean hidden;
    public long shareCount;
    public long viewCount;
    private String extra;
    public boolean pinned;
    /**
     * Hides the base field of the same name. getLikeUserIds returns this copy, which only the
     * constructor sets, while setLikeInfo, the LikeData wrapper and parcelling use the base one.
     */
    private long[] likeUserIds;
    public int[] atIds;
    public int[] reviewIds;
    public int[] tagIds;
    private int pageIndex;
    private int total;
    private String cursor;
    public String text;
    /**
     * The album grid's publisher values (its commentTargetId and commentTargetType), passed on so
     * the album comment page builds its publisher with the same; -1 for none.
     */
    public int targetId = -1;
    public int targetType = -1;

    /**
     * Paging state has no constructor argument, so these setters are the only way to fill it; the
     * no-argument constructor leaves every field at its default.
     */
    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public final void setTagIds(int[] tagIds) {
        this.tagIds = tagIds;
    }

    public final void setPhotoUrls(String[] photoUrls) {
        this.photoUrls = photoUrls;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public AlbumCommentModel() {
    }

    /**
     * Arguments reach the base by position: photoCount becomes the base status, isHidden becomes
     * its flags and thumbType its ownerType. creatorId and ownerGender are not used, and the base
     * contentType and sourceType are set to 0.
     */
    public AlbumCommentModel(String content, String creatorName, int creatorId, Boolean anonymous,
            SpannableString styledContent, long timeStamp, int photoCount, int isHidden, int ownerGender, String albumId,
            String[] photoUrls, String[] tags, int commentCount, long timestamp, String title, String text,
            String location, long createTime, long updateTime, long shareCount, long viewCount, String extra,
            long[] likeIds, boolean isHidden2, boolean isPinned, int thumbType, int[] reviewIds, int[] atIds) {
        super(content, creatorName, 0, anonymous, styledContent, timeStamp, photoCount, isHidden, 0, thumbType);
        this.albumId = albumId;
        this.photoUrls = photoUrls;
        // Only this path is protected, so getTags does not return null for a model built here but
        // does for one built with the empty constructor.
        if (tags == null)
            tags = new String[0];
        this.tags = tags;
        this.commentCount = commentCount;
        this.timestamp = timestamp;
        this.reviewIds = reviewIds;
        this.atIds = atIds;
        this.title = title;
        // Html.fromHtml drops tags and decodes entities, so "<b>Hi</b> &amp; bye" is stored as "Hi
        // & bye". Both null and "" give "", which keeps text non-null.
        if (text != null && !"".equals(text)) {
            this.text = Html.fromHtml(text).toString();
        } else {
            this.text = "";
        }

        this.location = location;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.shareCount = shareCount;
        this.viewCount = viewCount;
        this.extra = extra;
        this.likeUserIds = likeIds;
        this.hidden = isHidden2;
        this.pinned = isPinned;
    }

    private long getTimestamp() {
        return timestamp;
    }

    private String getTitle() {
        return title;
    }

    private String getText() {
        return text;
    }

    private String getLocation() {
        return location;
    }

    private long getCreateTime() {
        return createTime;
    }

    private long getUpdateTime() {
        return updateTime;
    }

    private boolean isHidden() {
        return hidden;
    }

    private int getPageIndex() {
        return this.pageIndex;
    }

    private int getTotal() {
        return this.total;
    }

    private String getCursor() {
        return this.cursor;
    }

    private int[] getTagIds() {
        return this.tagIds;
    }

    public final String getAlbumId() {
        return albumId;
    }

    public final String[] getPhotoUrls() {
        return photoUrls;
    }

    public final String[] getTags() {
        return tags;
    }

    public final int getCommentCount() {
        return commentCount;
    }

    public final long getShareCount() {
        return shareCount;
    }

    public final long getViewCount() {
        return viewCount;
    }

    public final String getExtra() {
        return extra;
    }

    public final long[] getLikeUserIds() {
        return this.likeUserIds;
    }
}
