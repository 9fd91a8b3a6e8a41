/*
 * Click listener of the title bar's back view; a tap calls goBack on the fragment's host activity.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.view.View;

class  BaseFragment$5 implements android.view.View.OnClickListener {
	private BaseFragment fragment;
	
	BaseFragment$5(BaseFragment baseFragment) {
		fragment = baseFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().goBack();
	}
	
}
