package com.meltavex.concept.android.contact;

import android.view.KeyEvent;
import android.view.View;

class ContactRecommendFragment$2 implements View.OnKeyListener {
    private ContactRecommendFragment fragment;

	ContactRecommendFragment$2(ContactRecommendFragment fragment) {
		this.fragment = fragment;
	}
	

	// 拦截返回键
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		// Back leaves the page on release, as the title bar's back does; both its down and up events
		// are consumed. Other keys pass on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyevent.getAction() == KeyEvent.ACTION_UP && fragment.getActivity() != null) {
				fragment.getActivity().goBack();
			}
			return true;
		}
		return false;
	}
}
