/*
 * Holds the avatar view of one strip cell; it is stored as the cell's tag so a recycled view skips
 * findViewById.
 */
package com.meltavex.concept.android.chat;

import android.widget.ImageView;

class SelectedContactViewHolder {
	ImageView avatarView;
	private SelectedContactGridAdapter adapter;

	SelectedContactViewHolder(SelectedContactGridAdapter adapter2) {
		adapter = adapter2;
	}
}
