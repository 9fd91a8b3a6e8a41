/*
 * Click listener for the photo strip's more button. It puts the user's id under "uid" and the name
 * under "name" in a Bundle and navigates to the album fragment with it.
 */
package com.meltavex.concept.android.profile.innerlist;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.profile.ProfileAlbumFragment;

class LatePhotoAdapter$2 implements View.OnClickListener {
	private LatePhotoAdapter adapter;

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putLong("uid", adapter.userId);
		bundle.putString("name", adapter.userName);
		adapter.activity.navigateTo( ProfileAlbumFragment.class, bundle, null);
	}

	LatePhotoAdapter$2(LatePhotoAdapter adapter) {
		this.adapter = adapter;
	}
}
