/*
 * Scrolls the selected-contacts strip to the grid's right edge, so the last pick and the add
 * marker after it stay in view.
 */
package com.meltavex.concept.android.chat;

class ScrollToEndTask implements Runnable {
	private ChatContactContentFragment fragment;

	ScrollToEndTask(ChatContactContentFragment contactContentFragment) {
		this.fragment = contactContentFragment;
	}

	@Override
	public void run() {
		fragment.selectedScroll
				.smoothScrollTo(fragment.selectedGrid.getRight(), 0);
	}
}
