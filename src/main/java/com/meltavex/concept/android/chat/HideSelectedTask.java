/*
 * Hides the selected-contacts strip; SizeChangeCallback posts it when the keyboard appears.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

class HideSelectedTask implements Runnable {
	private SizeChangeCallback callback;

	HideSelectedTask(SizeChangeCallback sizeChangeCallback) {
		callback = sizeChangeCallback;
	}

	@Override
	public void run() {
		callback.fragment.selectedContainer
				.setVisibility(View.GONE);
	}
}
