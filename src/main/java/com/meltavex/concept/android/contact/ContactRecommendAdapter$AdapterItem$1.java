/*
 * Runnable that puts an item into the request-in-progress state (1) and refreshes the list, which
 * disables its button.
 */
package com.meltavex.concept.android.contact;

class ContactRecommendAdapter$AdapterItem$1 implements java.lang.Runnable {
	private ContactRecommendAdapter$AdapterItem item;
	
	ContactRecommendAdapter$AdapterItem$1(ContactRecommendAdapter$AdapterItem item) {
		this.item = item;
	}
	
	@Override
	public void run() {
		item.state = 1;
		item.adapter.notifyDataSetChanged();		
	}
}
