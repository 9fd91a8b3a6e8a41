package com.meltavex.concept.android.chat;

/**
 * Runs when the detail request ends; it calls the hideFlipperView override.
 */
class PublicAccountFocusFragment$14$1$2 implements Runnable {
	private PublicAccountFocusFragment$14$1 outer;

	PublicAccountFocusFragment$14$1$2(PublicAccountFocusFragment$14$1 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.outer.fragment.hideFlipperView();
	}
}
