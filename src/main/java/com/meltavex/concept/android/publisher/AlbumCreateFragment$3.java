/*
 * Cancel handler of the privacy dialog, for example when the back key closes it. Like the negative
 * button, it calls restoreSelection so the pending choice reverts to the confirmed one.
 */
package com.meltavex.concept.android.publisher;

import android.content.DialogInterface;

class AlbumCreateFragment$3 implements DialogInterface.OnCancelListener {
  private AlbumCreateFragment owner;

	AlbumCreateFragment$3(AlbumCreateFragment owner) {
    this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.restoreSelection();
	}
}
