/*
 * Cancel listener for the clear-cache confirmation; it holds the fragment, but its onClick takes
 * no action.
 */
package com.meltavex.concept.android.setting;

import android.view.View;

final class SettingFragment$2 implements View.OnClickListener {
	private SettingFragment fragment;
	
	SettingFragment$2(SettingFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
	}
}
