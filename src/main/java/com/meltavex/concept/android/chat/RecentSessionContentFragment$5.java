/*
 * Watches the search box and switches the fragment between the full list and search mode. An empty
 * or whitespace-only query clears the search flag, the matches and the hint. Any other text is
 * normalized with PinyinUtils, the previous keyword is saved so that filterSessions can narrow the
 * last matches, and the list is refiltered. onSearchChanged runs in both cases.
 */
package com.meltavex.concept.android.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meltavex.concept.utils.PinyinUtils;

class RecentSessionContentFragment$5 implements TextWatcher {
	private RecentSessionContentFragment fragment;

	RecentSessionContentFragment$5(RecentSessionContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			int index = s.length() - 1;
			// Removes a trailing newline so that pressing enter cannot put one into the query.
			if (s.charAt(index) == '\n') {
				s.delete(index, index + 1);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (fragment.searchEditText.getText().toString().trim().equals("")) {
			fragment.searchEditText.hideClearButton();
			fragment.isSearching.set(false);
			fragment.filteredSessions.clear();
			fragment.emptyHint.setVisibility(View.GONE);
			fragment.searchKeyword = "";
			fragment.sessionAdapter.notifyDataSetChanged();
		} else {
			fragment.isSearching.set(true);
			fragment.lastSearchKeyword = fragment.searchKeyword;
			fragment.searchKeyword = PinyinUtils.normalize(s.toString());
			fragment.searchEditText.showClearButton();
			fragment.filterSessions();
		}
		fragment.onSearchChanged();
	}
}
