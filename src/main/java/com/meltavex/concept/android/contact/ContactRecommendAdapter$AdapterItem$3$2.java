/*
 * Runnable for a succeeded add-friend action: it returns the item to state 0 and refreshes, which
 * re-enables its add button.
 */
package com.meltavex.concept.android.contact;

class ContactRecommendAdapter$AdapterItem$3$2 implements java.lang.Runnable {
	private ContactRecommendAdapter$AdapterItem$3 outer;
	
	ContactRecommendAdapter$AdapterItem$3$2(ContactRecommendAdapter$AdapterItem$3 outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		outer.item.state = 0;
		outer.item.adapter.notifyDataSetChanged();
	}
}
