/*
 * Click handler that commits an edited cover. It locks the cover view, hides the info layout and
 * bottom bar, captures a CoverModel from the cover view and shows an upload progress message. It
 * then reads the local file at coverToken into memory and passes the bytes with the model to
 * uploadCover.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.net.Uri;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;

import java.io.FileNotFoundException;
import java.io.InputStream;
import com.meltavex.concept.android.R;

class LbsGroupFeedFragment$16 implements View.OnClickListener {
	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$16(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.coverView.requestFocus();
		fragment.coverView.performClick();
		fragment.infoLayout.setVisibility(View.GONE);
		fragment.bottomBar.setVisibility(View.GONE);
		fragment.coverView.setEditable(false);
		fragment.coverView.setEnabled(true);
		fragment.coverListView.setEnabled(true);
		// coverModel is replaced before the upload, so uploadCover receives the cover view's
		// current state.
		fragment.coverModel = fragment.coverView.createCoverModel();
		fragment.coverModel.toString();
		fragment.showProgress(fragment.getResources2().getString(R.string.lbs_profile_upload_cover));
		try {
			InputStream in = RenrenApplication.getApplication()
					.getContentResolver()
					.openInputStream(Uri.parse("file://" + fragment.coverToken));
			byte[] data = Methods.readStreamBytes(in);
			fragment.uploadCover(data, fragment.coverModel);
		} catch (FileNotFoundException e) {
			fragment.uiHandler.sendEmptyMessage(9);
		} catch (OutOfMemoryError e) {
			fragment.uiHandler.sendEmptyMessage(9);
		}
	}
}
