/*
 * Text watcher that keeps the friend strip's check marks in step with the input. On each change it
 * parses the mentioned user ids, resets every friend to unselected, marks the parsed ids as
 * selected and redraws the list.
 */
package com.meltavex.concept.android.friends.at;

import android.text.Editable;
import android.text.TextWatcher;

class AtFreqFriendsComponent$2 implements TextWatcher {
	private AtFreqFriendsComponent component;
	
	AtFreqFriendsComponent$2(AtFreqFriendsComponent adapter) {
		this.component = adapter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.component.atList = AtFreqFriendsTools.parseAtUids(this.component.inputView.getText().toString());
		// Resetting first is what unchecks a friend whose mention was just deleted from the text.
		this.component.adapter.initSelection(this.component.friendItems);
		for (int i = 0; i < this.component.atList.size(); i++) {
			this.component.adapter.selectedMap.put(this.component.atList.get(i), true);
		}
		this.component.adapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
