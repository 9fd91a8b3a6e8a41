/*
 * Wraps a GroupInfo for a nearby-group list, together with a position and a title. Only the
 * GroupInfo has public accessors, and the constructor starts position at 0.
 */
package com.meltavex.concept.android.lbsgroup.neargroup;

import com.meltavex.concept.android.lbsgroup.model.GroupInfo;

public class GroupItem {
    private int position;
    private String title;
    /**
     * Null until setGroupInfo is called; getGroupInfo returns the same reference that was stored.
     */
    private GroupInfo groupInfo;
    private static int sequenceNumber = 1;
    private static int DEFAULT_SORT;
    private static float FULL_RATIO_THRESHOLD = 0.8F;

    public GroupItem() {
        this.position = 0;
    }

    private void setPosition(int position) {
        this.position = position;
    }

    private int getPosition() {
        return this.position;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getTitle() {
        return this.title;
    }

    public final GroupInfo getGroupInfo() {
        return this.groupInfo;
    }

    public final void setGroupInfo(GroupInfo info) {
        this.groupInfo = info;
    }
}
