/*
 * Runs on the UI thread after every shared-friends reply. It hides the loading flipper, reloads
 * the adapter and then rebuilds the side letter index from the adapter's extraKeys. With no keys
 * the index is made invisible. Otherwise it receives the first character of each key, with a blank
 * added at each end.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

class SharedFriendsFragment$GetSharedFriendsINetResponse$3 implements Runnable {
	SharedFriendsFragment$GetSharedFriendsINetResponse$3(SharedFriendsFragment$GetSharedFriendsINetResponse response) {
		this.response = response;
	}

	@Override
	public void run() {
		if (response.fragment.hasFlipperView()) {
			response.fragment.hideFlipperView();
		}
		response.fragment.adapter.reload();
		if (response.fragment.adapter.extraKeys.size() == 0) {
			response.fragment.layoutHolder.letterListView.setVisibility(View.INVISIBLE);
		} else {
			// Index letters, padded with a blank at both ends
			char[] keys = new char[response.fragment.adapter.extraKeys.size() + 2];
			keys[0] = ' ';
			// Example: keys ["A", "C"] give an array of length 4, filled as ' ', 'A', 'C', ' '; i
			// runs from 1 to 2 and reads key i - 1.
			for (int i = 1; i < keys.length - 1; i++) {
				keys[i] = ((String) response.fragment.adapter.extraKeys.get(i - 1)).charAt(0);
			}
			keys[keys.length - 1] = ' ';
			response.fragment.layoutHolder.letterListView.setChars(keys);
			response.fragment.layoutHolder.letterListView.setVisibility(View.VISIBLE);
		}
	}

	private SharedFriendsFragment$GetSharedFriendsINetResponse response;
}
