/*
 * Click listener for the account screen's action button; it starts the unfollow request through
 * onLoadMore only when the button text equals the unfollow label, and ignores any other label.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

public class PublicAccountFocusCancelFragment$btn_listener implements View.OnClickListener {
	private PublicAccountFocusCancelFragment fragment;
	
	public PublicAccountFocusCancelFragment$btn_listener(PublicAccountFocusCancelFragment publicaccountfocuscancelfragment) {
		this.fragment = publicaccountfocuscancelfragment;
	}
	
	@Override
	public void onClick(View v){		
		String label = (String) this.fragment.actionButton.getText();
		if(label.equals("取消关注")){
			this.fragment.onLoadMore();
		}
	}
}
