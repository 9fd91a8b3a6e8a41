/*
 * Runnable for a cancelled add-friend action: it marks the item invited (state 3), refreshes the
 * list so the button shows the disabled invited text, and toasts the invite-success message.
 */
package com.meltavex.concept.android.contact;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class ContactRecommendAdapter$AdapterItem$3$1 implements java.lang.Runnable {
	private ContactRecommendAdapter$AdapterItem$3 outer;
	
	ContactRecommendAdapter$AdapterItem$3$1(ContactRecommendAdapter$AdapterItem$3 outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		outer.item.state = 3;
		outer.item.adapter.notifyDataSetChanged();

		Methods.showToast(outer.item.adapter.resources
			.getString(R.string.contact_getfriends_invite_successfully), true);		
	}
}
