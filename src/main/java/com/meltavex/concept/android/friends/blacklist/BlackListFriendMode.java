/*
 * Plain holder for one blacklisted user. The id goes into the removal request and the name card,
 * the avatar URL into the image loader, and the display name into the row title and the success
 * toast. The selected flag has only private accessors.
 */
package com.meltavex.concept.android.friends.blacklist;

public class BlackListFriendMode {
    private long userId;
    private String avatarUrl;
    private String displayName;
    private boolean selected;

    private void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean isSelected() {
        return selected;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final long getUserId() {
        return userId;
    }
}
