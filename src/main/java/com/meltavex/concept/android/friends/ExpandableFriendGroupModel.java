/*
 * Holds one group of the expandable friends list: a type code that the list view maps to a header
 * title, a count shown in the header, and the group's FriendItem members. count is set apart from
 * the member list, so the header count and getMemberCount can differ; toString prints both.
 */
package com.meltavex.concept.android.friends;

import java.util.ArrayList;
import java.util.List;

public class ExpandableFriendGroupModel {
	private ArrayList members = new ArrayList();
	private int count;
	/**
	 * Values 0 to 3 match the case labels that ExpandableFriendListView.bindGroupHeader uses to
	 * choose the header title.
	 */
	private static int TYPE_NONE = 0;
	private static int TYPE_COMMON = 1;
	private static int TYPE_LBS = 2;
	private static int TYPE_PUBLIC = 3;
	private int type = TYPE_LBS;

	private void setType(int type) {
		this.type = type;
	}


	public ExpandableFriendGroupModel(int type) {
		this.type = type;
	}
	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

    /**
     * Copies the given items into the group's own list, replacing the old members; a null argument
     * throws from addAll.
     */
    public final void setMembers(List items) {
    	members.clear();
		members.addAll(items);
	}
	public final FriendItem getMember(int index){
		// Members must be FriendItem objects; an index outside 0 to getMemberCount()-1 throws.
		return (FriendItem) members.get(index);
	}
	/**
	 * Returns the live internal list, not a copy.
	 */
	public final ArrayList getMembers() {
		return members;
	}
	public final int getType() {
		return type;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("type = " + type)
			.append(" count = " + count)
			.append(" realCount = " + members.size());

		return buffer.toString();
	}

	public final int getMemberCount() {
		return members.size();
	}
}
