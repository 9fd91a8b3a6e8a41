package com.meltavex.concept.android.chat;

/**
 * A selectable member. The two-argument constructor starts it in STATE_NORMAL.
 */
public class FriendSelectMemberItem {
    private static int STATE_NORMAL = 1;
    private static int STATE_CHECKED = 2;

    private long memberId;
    private String name;
    private String imageUrl;
    private int state;

    /**
     * Leaves state at 0, which matches neither STATE_NORMAL nor STATE_CHECKED.
     */
    public FriendSelectMemberItem() {
    }

    public FriendSelectMemberItem(long memberId, String name, String imageUrl) {
        setMemberId(memberId);
        setName(name);
        setImageUrl(imageUrl);
        state = STATE_NORMAL;
    }

    private void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    private void setName(String name) {
        this.name = name;
    }

    private String getName() {
        return name;
    }

    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Getter method for the property memberId.
     * 
     * @return Value for property memberId.
     */
    public final long getMemberId() {
        return memberId;
    }

    /**
     * The state always becomes STATE_CHECKED, whatever value is passed in. No method here returns
     * it to STATE_NORMAL.
     */
    public final void markChecked(int state) {
        this.state = STATE_CHECKED;
    }

    /**
     * Getter method for the property imageUrl.
     * 
     * @return Value for property imageUrl.
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * Getter method for the property state.
     * 
     * @return Value for property state.
     */
    public final int getState() {
        return state;
    }

}
