/*
 * Runs on the UI thread after the account details arrive: it shows the layout for the stored
 * isFollowed value, then fills in the name, intro and avatar.
 */
package com.meltavex.concept.android.chat;

class PublicAccountFocusFragment$14$1$1 implements Runnable {
	private PublicAccountFocusFragment$14$1 outer;

	PublicAccountFocusFragment$14$1$1(PublicAccountFocusFragment$14$1 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		PublicAccountFocusFragment.showFollowViews(this.outer.outer.fragment,
				this.outer.outer.fragment.isFollowed);
		this.outer.outer.fragment.bindAccountViews();
	}
}
