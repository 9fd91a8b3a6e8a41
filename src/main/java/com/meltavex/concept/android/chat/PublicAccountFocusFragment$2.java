/*
 * Click handler for the QR-code button: it opens the barcode page for the current accountInfo
 * converted to a friend item, so accountInfo must be set before the click.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.friends.publicaccount.PublicAccountBarcodeFragment;

class PublicAccountFocusFragment$2 implements View.OnClickListener {
	private PublicAccountFocusFragment fragment;

    PublicAccountFocusFragment$2(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PublicAccountBarcodeFragment.start2(fragment.getActivity(), fragment.accountInfo.toFriendItem());
	}
}
