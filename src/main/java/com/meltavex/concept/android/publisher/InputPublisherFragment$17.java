/*
 * Handles taps in the main photo grid. The last cell, when tagged "add photo button", shows the
 * remove-photo dialog if sound data is present, and otherwise asks to add media. Any other cell
 * removes that photo's cached bitmap and then selects the photo by its position.
 */
package com.meltavex.concept.android.publisher;

import android.view.View;
import android.widget.AdapterView;

class InputPublisherFragment$17 implements AdapterView.OnItemClickListener {
	final InputPublisherFragment fragment;

	InputPublisherFragment$17(InputPublisherFragment ip) {
		fragment = ip;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position == fragment.views.mainList.getCount() - 1
				&& view.getTag().toString().equals("add photo button")) {
			if (fragment.soundData != null) {
				fragment.activity.runOnUiThread(new InputPublisherFragment$17$1(
						this));
			} else
				fragment.onAddSoundRequested();
		} else {
			InputPublisherFragment$RecentPhotoInfo photoInfo = (InputPublisherFragment$RecentPhotoInfo) fragment.recentPhotoDisplayList
					.get(position);
			InputPublisherFragment.bitmapCache.remove(Long
					.valueOf(photoInfo.photoId));
			if (photoInfo != null)
				fragment.onPhotoSelected(position);
		}
	}

}
