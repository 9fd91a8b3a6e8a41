/*
 * Negative-button handler of the privacy dialog. It discards the row picked in the dialog by
 * calling restoreSelection, which copies the confirmed type back into the pending fields.
 */
package com.meltavex.concept.android.publisher;

import android.content.DialogInterface;

class AlbumCreateFragment$2 implements DialogInterface.OnClickListener {
  private AlbumCreateFragment owner;

	AlbumCreateFragment$2(AlbumCreateFragment owner) {
    this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		owner.restoreSelection();
	}
}
