/*
 * Profile button listener: opens UserFragment in TerminalIAcitvity with the card's uid and the
 * current userName, which the name-card response may have replaced. It then calls onBackPressed on
 * the dialog and logs statistics event "2".
 */
package com.meltavex.concept.android.profile.card;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

class UserContentView$6 implements View.OnClickListener
{
    private UserContentView view;
    
	UserContentView$6(UserContentView userContentView)
    {
	   view = userContentView;
    }
	
	@Override
	public void onClick(View v)
	{
		Bundle b = new Bundle();
		b.putLong("uid", view.userId);
		b.putString("name", view.userName);
		TerminalIAcitvity.startFragment(view.dialog, UserFragment.class, b);
		view.dialog.onBackPressed();
		StatisticsManager.logNoopEvent("2");
	}
};
