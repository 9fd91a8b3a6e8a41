/*
 * Mutable holder for one news entry, filled by NewsFactory.parseNewsItem and read by
 * NewsFactory.toJsonObject and the NewsConstant text builders. Its final accessors store and
 * return fields as given, with no checks or copies. User ids, user names and head URLs are each
 * one comma-separated string, whose pieces NewsFactory turns into JSON arrays and back.
 */
package com.meltavex.concept.android.news;

public class NewsItem {
    /**
     * Leaves every field at its default, so strings and source are null and numbers are 0 until
     * set. NewsConstant.formatNewsText and buildUserSummary need the user names set before they
     * run.
     */
    public NewsItem() {
    }
    public final long getId() {
        return id;
    }
    public final void setType(int type) {
        this.type = type;
    }
    public final void setId(long id) {
        this.id = id;
    }
    public final void setSource(NewsSource source) {
        this.source = source;
    }
    /**
     * Each comma-separated piece must be a decimal long when the item is serialized, because
     * toJsonNumArray parses every piece with Long.parseLong.
     */
    public final void setUserIds(String userIds) {
        this.userIds = userIds;
    }
    public final int getType() {
        return type;
    }
    public final void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
    public final void setTime(long time) {
        this.time = time;
    }
    public final void setUserNames(String userNames) {
        this.userNames = userNames;
    }
    public final String getUserIds() {
        return userIds;
    }
    public final void setHeadUrls(String headUrls) {
        this.headUrls = headUrls;
    }
    public final void setLatest(int latest) {
        this.latest = latest;
    }
    public final void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }
    public final String getUserNames() {
        return userNames;
    }
    /**
     * The text builders compare this count, not the number of names, against their thresholds:
     * more than 2 in formatNewsText and more than 3 in buildUserSummary.
     */
    public final void setUserCount(int userCount) {
        this.userCount = userCount;
    }
    public final void setToId(long toId) {
        this.toId = toId;
    }
    public final void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    public final String getHeadUrls() {
        return headUrls;
    }
    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    public final void setGroupId(long groupId) {
        this.groupId = groupId;
    }
    public final long getTime() {
        return time;
    }
    public final void setAlbumId(long albumId) {
        this.albumId = albumId;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final long getSourceId() {
        return sourceId;
    }
    public final void setSuffix(String suffix) {
        this.suffix = suffix;
    }
    public final long getOwnerId() {
        return ownerId;
    }
    public final void setBrief(String brief) {
        this.brief = brief;
    }
    public final String getOwnerName() {
        return ownerName;
    }
    public final void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
    public final String getPrefix() {
        return prefix;
    }
    public final void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }
    public final String getTitle() {
        return title;
    }
    public final void setToName(String toName) {
        this.toName = toName;
    }
    public final String getSuffix() {
        return suffix;
    }
    public final String getBrief() {
        return brief;
    }
    public final int getLatest() {
        return latest;
    }
    public final int getUserCount() {
        return userCount;
    }
    /**
     * Resets only latest to 0 and leaves every other field unchanged.
     */
    public final void clearLatest() {
        this.latest = 0;
    }
    public final NewsSource getSource() {
        return source;
    }
    public final String getSourceType() {
        return sourceType;
    }
    public final String getSourceContent() {
        return sourceContent;
    }
    public final long getToId() {
        return toId;
    }
    public final String getToName() {
        return toName;
    }
    public final long getGroupId() {
        return groupId;
    }
    public final long getAlbumId() {
        return albumId;
    }
    private String message;
    private long id;
    private int type;
    /** comma separated user ids */
    private String userIds;
    /** comma separated user names */
    private String userNames;
    private String headUrls;
    private long   time;
    private long sourceId;
    private long ownerId;
    private String ownerName;
    private String prefix;
    private String title;
    private String suffix;
    private String brief;
    private int latest;
    private int userCount;
    /**
     * May be null. The text builders then use an empty comment, and toJsonObject writes an empty
     * news_source object.
     */
    private NewsSource               source;
    /**
     * For type 1032, matched exactly against "doing", "singlePhoto" and "multiPhoto" to choose the
     * label text.
     */
    private String sourceType;    // source_type
    private String sourceContent; // source_content
    private long toId;
    private String toName;
    private long groupId;
    private long albumId;

    /**
     * One public static flag shared by every NewsItem; it stays true until some caller changes it.
     */
    public static boolean sEnabled  = true;
    private int     position = 0;

}
