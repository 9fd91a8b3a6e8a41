package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.xmpp.node.Iq;
import com.meltavex.concept.android.utils.Methods;

/**
 * Room creation failed: calls the hideFlipperView override and shows the server error text.
 */
class PublicAccountFocusFragment$16$2 implements Runnable {
	private PublicAccountFocusFragment$16 outer;
	private Iq iq;

	PublicAccountFocusFragment$16$2(PublicAccountFocusFragment$16 outer,
			Iq iq) {
		this.outer = outer;
		this.iq = iq;
	}

	@Override
	public void run() {
		this.outer.fragment.hideFlipperView();
		Methods.showToast(this.iq.getErrorMsg(), true);
	}
}
