/*
 * Mutable holder for one suggested user: id, name, avatar URL, optional gender, status, phone
 * number and photo arrays, plus added, selected and origin values. Every setter stores its
 * argument directly, arrays included, so an item shares arrays with whoever passed them. Several
 * getters are private, so those values cannot be read from outside; origin is exposed only as a
 * zero test through isAlternateSource. friendState is public and used directly.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.contact.AddFriendState;

public class LoginFreeItem implements AddFriendState {

    /**
     * 0 until set; every LoginFreeFactory builder sets it from user_id.
     */
    private long    userId     = 0;
    private String  userName;
    private String  headUrl;
    private String  gender;
    private String  status;

    /**
     * Parallel per-photo arrays filled by LoginFreeFactory.createDetailItem; they stay null unless
     * the photo list had at least one entry.
     */
    private String[] mainImages;
    private String[] headImages;
    private String[] largeImages;
    private String[] captions;

    /**
     * Size of the photo list when one was present; nothing checks it against the array lengths.
     */
    private int     photoCount = 0;

    private boolean added;
    private long    createTime;
    private boolean selected;
    /**
     * 0 means no source was given, which is what isAlternateSource tests.
     */
    private long    origin;
    private String  phoneNumber;

    /**
     * Public field with no accessors, starting at 0.
     */
    public int      friendState = 0;

    public final void setUserId(long userId) {

        this.userId = userId;
    }

    public final long getUserId() {

        return this.userId;
    }

    public final void setUserName(String userName) {

        this.userName = userName;
    }

    public final String getUserName() {

        return this.userName;
    }

    public final void setHeadUrl(String headUrl) {

        this.headUrl = headUrl;
    }

    public final String getHeadUrl() {

        return headUrl;
    }

    public final void setPhoneNumber(String phoneNumber) {

        this.phoneNumber = phoneNumber;
    }

    public final String getPhoneNumber() {

        return phoneNumber;
    }

    public final void setGender(String gender) {

        this.gender = gender;
    }

    public final void setOrigin(long origin) {

        this.origin = origin;
    }

    public final void setStatus(String status) {

        this.status = status;
    }

    public final void setMainImages(String[] mainImages) {

        // The caller's array is kept, not copied, so later changes to it show here.
        this.mainImages = mainImages;
    }

    public final void setHeadImages(String[] headImages) {

        this.headImages = headImages;
    }

    public final void setLargeImages(String[] largeImages) {

        this.largeImages = largeImages;
    }

    public final String getStatus() {

        return status;
    }

    public final void setAdded(boolean added) {

        this.added = added;
    }

    public final String[] getCaptions() {

        return captions;
    }

    public final void setCaptions(String[] captions) {

        this.captions = captions;
    }

    public final void setPhotoCount(int photoCount) {

        this.photoCount = photoCount;
    }

    public final int getPhotoCount() {

        return photoCount;
    }

    private void setSelected(boolean selected) {

        this.selected = selected;
    }

    private boolean isSelected() {

        return selected;
    }

    private long getOrigin() {

        return origin;
    }

    /**
     * True when the server named a source for this recommendation (origin not 0); friend
     * requests for such items are tagged with the other request source.
     */
    public final boolean isAlternateSource() {

        return origin != 0;
    }

    private String[] getMainImages() {

        return mainImages;
    }

    private String[] getLargeImages() {

        return largeImages;
    }

    private String[] getHeadImages() {

        return headImages;
    }

    public final boolean isAdded() {

        return added;
    }

    private void setCreateTime(long createTime) {

        this.createTime = createTime;
    }

    private long getCreateTime() {

        return createTime;
    }

    private String getGender() {

        return gender;
    }

}
