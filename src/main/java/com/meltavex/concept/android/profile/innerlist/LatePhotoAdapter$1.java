/*
 * Click listener for one photo thumbnail. It launches the photo viewer for that photo's id with
 * the adapter's userId and userName.
 */
package com.meltavex.concept.android.profile.innerlist;

import android.view.View;

import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.profile.NewPhoto;
import com.meltavex.concept.android.ui.base.BaseActivity;

class LatePhotoAdapter$1 implements View.OnClickListener {
	private LatePhotoAdapter adapter;
	private NewPhoto photo;

	@Override
	public void onClick(View v) {
		// The field is typed BaseActivity, so this test fails only when activity is null, and then
		// the tap does nothing.
		if (adapter.activity instanceof BaseActivity) {
            RenrenPhotoActivity.launchPhoto(adapter.activity, adapter.userId, adapter.userName, -1L,
                    "", photo.photoId, 0, null);
        }
	}

	LatePhotoAdapter$1(LatePhotoAdapter adapter, NewPhoto photo) {
		this.adapter = adapter;
		this.photo = photo;
	}
}
