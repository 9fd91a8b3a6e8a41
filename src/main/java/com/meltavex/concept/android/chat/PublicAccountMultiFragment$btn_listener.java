/*
 * Click listener that reads the action button's label through the fragment's static accessor,
 * since the field is private there, and compares it with a fixed label.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

class PublicAccountMultiFragment$btn_listener implements View.OnClickListener{
	private PublicAccountMultiFragment fragment;
	
	private PublicAccountMultiFragment$btn_listener(PublicAccountMultiFragment publicaccountmultifragment){
		this.fragment = publicaccountmultifragment;
	}
	
	@Override
	public void onClick(View v){		
		String label = (String) PublicAccountMultiFragment.getActionButton(this.fragment).getText();
		if(label.equals("取消下载")){
			
		}
	}
}
