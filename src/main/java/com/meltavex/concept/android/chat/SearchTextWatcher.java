/*
 * Links the search box to the friend list. Each change filters the data holder and reloads the
 * adapter, toggles the entry arrows, the letter index and the sticky header, and finally jumps the
 * list to the top.
 */
package com.meltavex.concept.android.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	private ChatContactContentFragment fragment;

	SearchTextWatcher(ChatContactContentFragment chat) {
		fragment = chat;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (fragment.searchEdit.getText().toString().equals("")) {
			fragment.searchEdit.hideClearButton();
		}
		// Strips a trailing newline, so pressing enter does not put a line break into the search
		// text; the deletion fires this watcher again with the shorter text.
		if (s.length() > 0 && s.charAt(s.length() - 1) == '\n') {
			s.delete(s.length() - 1, s.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (fragment.searchEdit.getText().toString().trim().equals("")) {
			fragment.searchEdit.hideClearButton();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Whitespace-only text counts as empty. The header, the arrows and the letter index come
		// back, and the search is reset to an empty query.
		if (fragment.searchEdit.getText().toString().trim().equals("")) {
			fragment.layoutHolder.friendListView.setShowHeader();
			if (fragment.groupEntryArrow != null) {
				fragment.groupEntryArrow.setVisibility(View.VISIBLE);
			}
			if (fragment.lbsEntryArrow != null) {
				fragment.lbsEntryArrow.setVisibility(View.VISIBLE);
			}
			fragment.searchEdit.hideClearButton();
			// The sticky header follows the letter index: both are shown or hidden together, and
			// only when the index is in the opposite state.
			if(fragment.layoutHolder.letterListView != null && fragment.layoutHolder.letterListView.getVisibility() == View.GONE) {
				fragment.layoutHolder.letterListView.setVisibility(View.VISIBLE);
				fragment.layoutHolder.stickyHeaderLayout.setVisibility(View.VISIBLE);
			}

			fragment.dataHolder.searchFriend("");

			fragment.friendAdapter.reload();
			fragment.setEmptyHintVisible(false);
		} else {

			fragment.layoutHolder.friendListView.setHideHeader();
			if (fragment.groupEntryArrow != null) {
				fragment.groupEntryArrow.setVisibility(View.GONE);
			}
			if (fragment.lbsEntryArrow != null) {
				fragment.lbsEntryArrow.setVisibility(View.GONE);
			}
			fragment.searchEdit.showClearButton();
			fragment.layoutHolder.friendListView.refreshComplete();
			if(fragment.layoutHolder.letterListView != null && fragment.layoutHolder.letterListView.getVisibility() != View.GONE) {
				fragment.layoutHolder.letterListView.setVisibility(View.GONE);
				fragment.layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
			}

			fragment.dataHolder.searchFriend(s);

			fragment.friendAdapter.reload();
			fragment.layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
			// The no-result hint is decided after the reload, from the filtered adapter count.
			if (fragment.friendAdapter.getCount() == 0) {
				fragment.setEmptyHintVisible(true);
			} else {
				fragment.setEmptyHintVisible(false);
			}
		}
		fragment.returnTopScroll();
	}
}
