/*
 * UI-thread runnable that hides the group header when the response fails or the group list is
 * empty.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class UserFragment$29$2   implements Runnable {
	private UserFragment$29 parent;

    UserFragment$29$2(UserFragment$29 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.fragment.headLayout.setVisibility(View.GONE);		
	}

}
