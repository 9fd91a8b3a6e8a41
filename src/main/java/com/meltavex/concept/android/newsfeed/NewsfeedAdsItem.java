/*
 * Holds the data for one feed advertisement: id, type, start and expiry times, title, description,
 * image and link URLs, a position and a display count. Values come in through the public final
 * setters; the matching getters are private, so only this class reads them back.
 */
package com.meltavex.concept.android.newsfeed;

public class NewsfeedAdsItem {

    private int adId;
    private int adType;
    /**
     * Start and expiry are plain longs; nothing here checks that the start comes before the
     * expiry.
     */
    private long startTime;
    private String title;
    private String description;
    private long expireTime;
    private String imageUrl;
    /**
     * Stored as given; no range check is made on the position.
     */
    private int position;
    private String linkUrl;
    private int displayCount;



    private int getAdId(){
        return adId;
    }

    private int getAdType(){
        return adType;
    }

    private long getStartTime(){
        return startTime;
    }

    private String getTitle(){
        return title;
    }

    private String getDescription(){
        return description;
    }

    private long getExpireTime(){
        return expireTime;
    }

    private String getImageUrl(){
        return imageUrl;
    }

    private int getPosition(){
        return position;
    }

    private String getLinkUrl(){
        return linkUrl;
    }

    private int getDisplayCount(){
        return displayCount;
    }

    /**
     * Each setter only assigns its field, with no validation; null strings are stored as they
     * come.
     */
    public final void setAdId(int adId) {
        this.adId = adId;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setAdType(int adType) {
        this.adType = adType;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
