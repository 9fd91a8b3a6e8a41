/*
 * Shows a fixed user-not-found message inside the standard navigation content frame.
 * createContentView2 builds the whole view, while the other overrides only call up to the parent
 * or do nothing.
 */
package com.meltavex.concept.android.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.view.SplitLinearLayout;
import com.meltavex.concept.android.view.SplitViewAttrs;

public class ProfileUserNotFoundFragment extends BaseSecondFragment {
	
	private FrameLayout rootLayout; 
	private LayoutInflater layoutInflater;
	private String errorText;
	private SplitLinearLayout contentLayout;

	@Override
	public final void buildState() {
	}

	/**
	 * Opens this fragment with null arguments. A null activity fails the instanceof check, so
	 * nothing happens.
	 */
	private static void showIn(BaseActivity activity) {
		if (activity instanceof BaseActivity) {
			activity.navigateTo(ProfileUserNotFoundFragment.class, null, null);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
	
	 @Override
	 public final void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    }
	
	@Override
	@SuppressWarnings("deprecation")
	protected final View createContentView2(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		// 加载整个根界面
		rootLayout = (FrameLayout) layoutInflater.inflate(R.layout.nav_content_layout, container, false);
		// Clears whatever the frame layout declares, so the not-found content becomes its only
		// child.
		rootLayout.removeAllViews();
		//加载根节点下面的内容界面
		contentLayout = (SplitLinearLayout) layoutInflater.inflate(R.layout.profile_user_not_found_ui, null);
		// contentLayout was cast from the inflated root, so profile_user_not_found_ui must have a
		// SplitLinearLayout root or that cast throws ClassCastException.
		contentLayout.getFunctions().setSplitStyle(SplitViewAttrs.FIRST_PART);
		contentLayout.getFunctions().setSecondaryAttrs(SplitViewAttrs.SECOND_PART);
		
		// Forced visible whatever the layout declares, and then its icon_text gets the not-exist
		// message.
		LinearLayout mystatusLayout = (LinearLayout) contentLayout.findViewById(R.id.state_layout);
	    mystatusLayout.setVisibility(View.VISIBLE);
	    ((TextView) mystatusLayout.findViewById(R.id.icon_text)).setText(R.string.profile_user_is_not_exist);
		rootLayout.addView(contentLayout);
		return rootLayout;
	}

}
