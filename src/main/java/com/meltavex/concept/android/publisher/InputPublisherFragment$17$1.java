/*
 * Shows the remove-photo dialog. It is posted when the add cell is tapped while sound data is
 * present.
 */
package com.meltavex.concept.android.publisher;

class InputPublisherFragment$17$1 implements Runnable {
	private InputPublisherFragment$17 outer;

	InputPublisherFragment$17$1(InputPublisherFragment$17 outer) {
		this.outer = outer;
	}

	public void run() {
		outer.fragment.showRemovePhotoDialog();
	}
}
