/*
 * Makes the selected-contacts strip visible again; SizeChangeCallback posts it once the keyboard
 * is hidden.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

class ShowSelectedTask implements Runnable {
	private SizeChangeCallback callback;

	ShowSelectedTask(SizeChangeCallback sizeChangeCallback) {
		this.callback = sizeChangeCallback;
	}

	@Override
	public void run() {
		this.callback.fragment.selectedContainer
				.setVisibility(View.VISIBLE);
	}
}
