/*
 * Mutable holder for one friend news entry: ids, title, summary, content, time, level, state and
 * the selected and liked flags. Its final accessors store and return the fields as given, with no
 * checks. state starts at 0 and both flags at false, while object fields start null.
 */
package com.meltavex.concept.android.news;

public class NewsFriendItem {
    public final long getTimestamp() {
        return timestamp;
    }
    /**
     * Source and owner ids are boxed Longs, so these getters return null until the matching setter
     * runs.
     */
    public final Long getSourceId() {
        return sourceId;
    }
    public final int getLevel() {
        return level;
    }
    public final String getContent() {
        return content;
    }
    public final void setSummary(String summary) {
        this.summary = summary;
    }
    public final String getSummary() {
        return summary;
    }
    public final void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }
    public final Long getOwnerId() {
        return ownerId;
    }
    public final void setUserId(long userId) {
        this.userId = userId;
    }
    /**
     * Returns a primitive long from the boxed Long field, so calling it before setUserId throws
     * NullPointerException on unboxing.
     */
    public final long getUserId() {
        return userId;
    }
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
    public final boolean isSelected() {
        return selected;
    }
    public final boolean isLiked() {
        return liked;
    }
    public final void setState(int state) {
        this.state = state;
    }
    public final int getState() {
        return state;
    }
    public final void setLevel(int level) {
        this.level = level;
    }
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public final void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }
    public final void setLiked(boolean liked) {
        this.liked = liked;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final String getTitle() {
        return title;
    }
    public final void setContent(String content) {
        this.content = content;
    }
    private Long    ownerId;
    private Long    userId;
    private int     state    = 0;
    private String  title;
    private String  summary;
    private String  author;
    private String  content;
    private Long    sourceId;
    private long    timestamp;
    private int     level;

    private boolean selected = false;
    private boolean liked    = false;
}
