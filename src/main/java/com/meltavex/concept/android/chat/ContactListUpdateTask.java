/*
 * Clears the search box. The resulting text change runs SearchTextWatcher's empty-text branch,
 * which restores the headers and the unfiltered list.
 */
package com.meltavex.concept.android.chat;

class ContactListUpdateTask implements Runnable {
	private ContactLoadRequest request;

	ContactListUpdateTask(ContactLoadRequest chatContactContentFragment) {
		this.request = chatContactContentFragment;
	}

	@Override
	public void run() {
		request.fragment.searchEdit.setText("");
	}
}
