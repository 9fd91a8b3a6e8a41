/*
 * Join button listener for a group not yet joined. It passes the group's id, title and type to
 * UserFragment.openJoinReasonFor.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class UserFragment$29$1$2   implements View.OnClickListener {
	private UserFragment$29$1 parent;

    UserFragment$29$1$2(UserFragment$29$1 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		UserFragment.openJoinReasonFor(parent.outer.fragment, parent.groupId, parent.title,
                parent.groupType);
	}
}
