package com.meltavex.concept.android.contact;

import com.meltavex.concept.android.utils.Methods;

class ContactRecommendAdapter$AdapterItem$3$1 implements java.lang.Runnable {
	private ContactRecommendAdapter$AdapterItem$3 outer;
	
	ContactRecommendAdapter$AdapterItem$3$1(ContactRecommendAdapter$AdapterItem$3 outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		// Same outcome as a result of 1 from the friend request: button disabled and confirmation
		// toast shown.
		outer.item.state = 3;
		outer.item.adapter.notifyDataSetChanged();

		Methods.showToast(outer.item.adapter.resources
			.getString(2131165587), true);		
	}
}
