/*
 * Click handler that AlbumCreateFragment attaches to its privacy label. Each click builds a new
 * privacy dialog with createTypeDialog(1) and shows it.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;

class AlbumCreateFragment$1 implements View.OnClickListener {
  private AlbumCreateFragment owner;

	AlbumCreateFragment$1(AlbumCreateFragment owner) {
    this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.createTypeDialog(1).show();
	}
}
