/*
 * Holds one friend's @ statistics: the constructor fixes the id, the latest @ time and the @ count
 * through private setters, so only rank can change afterwards.
 */
package com.meltavex.concept.android.friends.at;

public class AtFriendsInfo {
    public AtFriendsInfo(long id, long latestAtTime, int atCount) {
        this.setFriendId(id);
        this.setLatestAtTime(latestAtTime);
        this.setAtCount(atCount);
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    private void setFriendId(long id) {
        this.friendId = id;
    }

    public final long getFriendId() {
        return friendId;
    }

    private void setAtCount(int count) {
        this.atCount = count;
    }

    public final int getAtCount() {
        return atCount;
    }

    private void setLatestAtTime(long time) {
        this.latestAtTime = time;
    }

    public final long getLatestAtTime() {
        return latestAtTime;
    }

    private long latestAtTime;

    private long friendId;

    private int atCount;

    /**
     * Stays Integer.MIN_VALUE until setRank is called.
     */
    private int rank = Integer.MIN_VALUE;

}
