/*
 * Click listener on the loading placeholder; a tap calls the fragment's onRefresh, letting a
 * subclass retry.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.view.View;

class BaseFragment$4 implements android.view.View.OnClickListener {
	private BaseFragment fragment;

	BaseFragment$4(BaseFragment superclass) {
		fragment = superclass;
	}

	@Override
	public void onClick(View paramView) {
		this.fragment.onRefresh();
	}
}
