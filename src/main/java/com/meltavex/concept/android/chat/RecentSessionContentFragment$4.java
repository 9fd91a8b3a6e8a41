/*
 * Click handler for the fragment's empty view: it calls setLoadingState(false), which starts
 * ChatContactContentFragment for the current action type but keeps this activity open.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

class RecentSessionContentFragment$4 implements View.OnClickListener {
	private RecentSessionContentFragment fragment;

	RecentSessionContentFragment$4(RecentSessionContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.setLoadingState(false);
	}
}
