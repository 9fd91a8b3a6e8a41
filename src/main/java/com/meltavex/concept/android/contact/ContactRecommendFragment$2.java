package com.meltavex.concept.android.contact;

import android.view.KeyEvent;
import android.view.View;

class ContactRecommendFragment$2 implements View.OnKeyListener {
    private ContactRecommendFragment fragment;

	ContactRecommendFragment$2(ContactRecommendFragment fragment) {
	}
	

	// 拦截返回键
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		// Returning true consumes both the down and up events for back. Other keys pass on.
		return keyCode == KeyEvent.KEYCODE_BACK;			
	}
}
