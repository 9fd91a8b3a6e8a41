/*
 * Primary title-bar button: runs the view's primary action, then calls onBackPressed on the dialog
 * to leave the card.
 */
package com.meltavex.concept.android.profile.card;

import android.view.View;

class UserContentView$4 implements View.OnClickListener
{
    private UserContentView view;
    
	UserContentView$4(UserContentView userContentView)
    {
	   view = userContentView;
    }

	@Override
	public void onClick(View v)
	{
		view.performPrimaryAction();
		view.dialog.onBackPressed();
	}	
};
