/*
 * Tap handler on a picked avatar. It removes that contact from the adapter items, the fragment's
 * id and contact lists and the strip, then marks the friend unchecked in the list.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

class SelectedContactRemoveListener implements View.OnClickListener {
	private SelectedContactGridAdapter adapter;
	private FriendSelectMemberItem item;

	SelectedContactRemoveListener(SelectedContactGridAdapter adapter2,
			FriendSelectMemberItem item2) {
		adapter = adapter2;
		item = item2;
	}

	@Override
	public void onClick(View v) {
		adapter.items.remove(item);
		adapter.fragment.selectedIds.remove(Long.valueOf(item
				.getMemberId()));
		ChatContactContentFragment.removeContactById(
				adapter.fragment.selectedContacts,
				String.valueOf(this.item.getMemberId()));
		// refreshSelectedView rebuilds the adapter items from selectedContacts, so this rebuild
		// supersedes the direct removal above.
		adapter.fragment.refreshSelectedView();
		adapter.fragment.dataHolder.friendCheckStates
				.put(item.getMemberId(), false);
		adapter.fragment.friendAdapter.notifyDataSetChanged();
	}
}
