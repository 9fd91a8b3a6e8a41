/*
 * Click listener put on the follow button after an unfollow; a tap reruns followPage, plugin check
 * included.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class MenuHelper$5$1$1 implements View.OnClickListener
      {
        private MenuHelper$5$1 owner;

		MenuHelper$5$1$1  (MenuHelper$5$1 owner) {
			this.owner=owner;
		  }

		@Override
		public void onClick(View v) 
	        {
	          owner.owner.helper.followPage();
	        }}
