/*
 * Click handler for the title bar's finish button: it finishes the fragment's hosting activity,
 * which leaves the page.
 */
package com.meltavex.concept.android.contact;

import android.view.View;

class ContactRecommendFragment$1 implements View.OnClickListener {
    private ContactRecommendFragment fragment;

	ContactRecommendFragment$1(ContactRecommendFragment fragment) {
        this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		this.fragment.activity.finish();			
	}

}
