package com.meltavex.concept.android.chat;

/**
 * Posted when the fan check ends; it calls the hideFlipperView override.
 */
class PublicAccountFocusFragment$5$1$2 implements Runnable {
	private PublicAccountFocusFragment$5$1 outer;

	PublicAccountFocusFragment$5$1$2(PublicAccountFocusFragment$5$1 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.fragment.hideFlipperView();
	}
}
