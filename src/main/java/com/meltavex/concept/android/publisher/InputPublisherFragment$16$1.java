/*
 * Shows the remove-photo dialog on the UI thread for the recent-photo tap handler.
 */
package com.meltavex.concept.android.publisher;

class InputPublisherFragment$16$1 implements Runnable {
	private InputPublisherFragment$16 outer;

	InputPublisherFragment$16$1(InputPublisherFragment$16 outer) {
		this.outer = outer;
	}

	public void run() {
		outer.fragment.showRemovePhotoDialog();
	}
}
