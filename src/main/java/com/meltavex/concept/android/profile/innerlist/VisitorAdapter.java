/*
 * Supplies the per-item data and click behavior for a row of profile-visitor avatars in an
 * EqualSpaceLayout. The constructor sizes the container and places it below the setting bar.
 * Tapping an item opens a name card for that visitor, and the "more" click passes the user id and
 * the visitor count to ProfileVisitorFragment. Call setCount before that click, because count
 * otherwise stays 0.
 */
package com.meltavex.concept.android.profile.innerlist;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.ProfileVisitorFragment;
import com.meltavex.concept.android.profile.model.ProfileVisitor;
import com.meltavex.concept.android.ui.EqualSpaceLayout;
import com.meltavex.concept.android.ui.base.BaseActivity;

public class VisitorAdapter extends CustomAdapter {
	
	int count;
	long userId;
	
	/**
	 * Layout params are built from getSizes(), with width at index 0 and height at index 1, and
	 * they replace the container's existing params.
	 */
	public VisitorAdapter(EqualSpaceLayout container, BaseActivity activity, long userId) {
		super(container,activity);
		this.userId = userId;
		int sizes[] = getSizes();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[0],sizes[1]);
		params.addRule(RelativeLayout.BELOW, R.id.setting_bar);
		container.setLayoutParams(params);
	}

	private  View.OnClickListener createNameCardListener(final ProfileVisitor visitor){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NameCardDialog.start(activity, visitor.userId,visitor.name,0);
			}
		};
	}
	private static String getVisitorHeadUrl(ProfileVisitor visitor) {
		return visitor == null ? "" : visitor.headUrl;
	}

	@Override
	public final String getItemUrl(Object itemObject) {
		ProfileVisitor item = (ProfileVisitor) itemObject;

		return item == null ? ""  : item.headUrl;
	}

	@Override
	public final View.OnClickListener getMoreClickListener() {
		// count is read at click time, not when the listener is built, so a later setCount still
		// reaches listeners already handed out.
		return new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putLong("uid", userId);
						bundle.putInt("count", count);
						activity.navigateTo(ProfileVisitorFragment.class,bundle,null); // 跳转到访客列表页
					}
				};
	}

	public final void setCount(int i){
		this.count = i;
	}
	
	@Override
	public final View.OnClickListener getItemClickListener(final Object itemObject) {
		// The cast accepts null, but the click dereferences visitor, so itemObject should be
		// non-null.
		final ProfileVisitor visitor  = (ProfileVisitor) itemObject;

		return 	new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NameCardDialog.start(activity, visitor.userId,visitor.name,0);
					}
				};
	}
}
