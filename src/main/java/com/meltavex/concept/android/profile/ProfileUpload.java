/*
 * Lets a screen pick one photo from the gallery and reports the chosen file path to an
 * OnGetCoverListener. openGallery launches GalleryActivity for a single photo, and the canPick
 * flag, checked under lock, blocks a second launch until onActivityResult clears it. setUploadFrom
 * has to be called before startUploadIfAllowed does anything. Activity results have to be passed
 * to onActivityResult, which is where the listener gets called.
 */
package com.meltavex.concept.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.meltavex.concept.android.gallery.GalleryActivity;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import java.util.ArrayList;
import com.meltavex.concept.android.R;

public class ProfileUpload implements PreferenceManager.OnActivityResultListener {

	public interface OnGetCoverListener {
		void onGetCover(String path);
	}

    private Object lock = new Object();
	private boolean canPick = true;
	private BaseActivity activity;
	private Uri coverUri;
	private int uploadFrom;
	private static int REQUEST_GALLERY_COVER = 404;
	private static int REQUEST_GALLERY_PHOTO = 304;
	private OnGetCoverListener coverListener;

	public ProfileUpload(BaseActivity activity) {
        this.activity = activity;
    }

	/**
	 * With no mounted external storage it only shows a toast, and when uploadFrom is 10 it also
	 * finishes the activity. Otherwise the launch uses REQUEST_GALLERY_COVER, the code that
	 * onActivityResult checks for.
	 */
	private void openGallery(int requestCode) {
		if (!(Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED))) {
			Methods.showResToast(R.string.gallery_no_sd);
			if (uploadFrom == 10) {
				this.activity.finish();
			}
		} else {
            synchronized (lock) {
                if (canPick) {
                    canPick = false;
                    Intent intent = new Intent(this.activity, GalleryActivity.class);
                    intent.putExtra("upload_from", uploadFrom);
                    intent.putExtra("is_single_photo", true);
                    this.activity.startActivityForResult(intent, REQUEST_GALLERY_COVER);
                    AnimationManager.playActivityAnimation(this.activity, true,
                            ActivityAnimationType.PUBLISHER_SHOW);
                }
            }
        }
	}

	public final void startUploadIfAllowed() {
		// Does nothing while uploadFrom still holds its initial 0; setUploadFrom makes it equal
		// REQUEST_GALLERY_PHOTO.
		if (uploadFrom == REQUEST_GALLERY_PHOTO) {
			openGallery(uploadFrom);

		}
	}

	public final void setUploadFrom(int uploadFrom) {
		this.uploadFrom = REQUEST_GALLERY_PHOTO;
	}
	 public final void setOnGetCoverListener(OnGetCoverListener listener) {
			this.coverListener = listener;
		}

	@Override
	@SuppressWarnings("unchecked")
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared for every result, including cancels and other request codes, so a later
		// openGallery can launch again.
		canPick = true;
		if (requestCode == REQUEST_GALLERY_COVER) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null) {
					ArrayList<String> uri = data
							.getStringArrayListExtra("photo_list");
					// Only a list with exactly one path is used. Uri.fromFile followed by getPath
					// hands that path on, so /sdcard/a.jpg is passed as /sdcard/a.jpg.
					if (uri != null && uri.size() == 1) {
						coverUri = Uri.fromFile(new File(uri.get(0)));
						String cutUrl = " getPhotoCutUrl" + coverUri.getPath();
						if (coverListener != null) {
							coverListener.onGetCover(coverUri.getPath());
						}
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				break;
			}
		}
		// Returns false in every case.
		return false;
	}
}
