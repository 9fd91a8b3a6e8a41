/*
 * Key listener on the profile popup's content view: back dismisses the popup if it is showing, and
 * returning true for every key code makes the view consume all key events.
 */
package com.meltavex.concept.android.loginfree;

import android.view.KeyEvent;
import android.view.View;

class RecommendFriendsFragment$10 implements View.OnKeyListener {
	private RecommendFriendsFragment fragment;

	RecommendFriendsFragment$10(RecommendFriendsFragment recommendFriendsFragment) {
		this.fragment = recommendFriendsFragment;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
				fragment.popupWindow.dismiss();
			}
		}
		return true;
	}

}
