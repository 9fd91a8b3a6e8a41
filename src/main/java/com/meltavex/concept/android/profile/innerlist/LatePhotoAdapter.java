/*
 * Shows a user's recent photos in the thumbnail row. Each NewPhoto's mainUrl is loaded through the
 * base class's unchanged loadImage. Tapping a photo opens it through LatePhotoAdapter$1, and the
 * more button opens the album through LatePhotoAdapter$2.
 */
package com.meltavex.concept.android.profile.innerlist;

import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.profile.NewPhoto;
import com.meltavex.concept.android.ui.EqualSpaceLayout;
import com.meltavex.concept.android.ui.base.BaseActivity;

public class LatePhotoAdapter extends CustomAdapter {
	long userId;
	String userName;

	@Override
	public final View.OnClickListener getItemClickListener(Object obj) {
        NewPhoto photo = (NewPhoto) obj;
        return new LatePhotoAdapter$1(this, photo);
    }

	public LatePhotoAdapter(EqualSpaceLayout layout, BaseActivity activity,
			long userId,String userName) {
		super(layout, activity);
		this.userId = userId;
		this.userName = userName;
		// The strip is sized to one row from getSizes and placed below the subject_photo view.
		int[] sizes = getSizes();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
		params.addRule(RelativeLayout.BELOW, R.id.subject_photo);
		layout.setLayoutParams(params);
	}

	private View.OnClickListener createPhotoClickListener(NewPhoto photo) {
		return new LatePhotoAdapter$1(this, photo);
	}

	private static String getPhotoUrl(NewPhoto photo) {
        return photo != null ? photo.mainUrl : "";
    }

	@Override
	public final View.OnClickListener getMoreClickListener() {
		return new LatePhotoAdapter$2(this);
	}

	@Override
	public final String getItemUrl(Object obj) {
		NewPhoto photo=(NewPhoto)obj;
		// A null photo gives an empty URL, which is handed unchanged to the base loadImage.
		return photo != null ? photo.mainUrl : "";
	}
	@Override
	public final int getDefaultImageResId() {
		return R.drawable.photo_square_pic;
	}

}
