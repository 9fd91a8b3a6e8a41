/*
 * Receives the text from the message publisher that GossipAction opens. A message with what 0
 * carries the text in obj and a music id in arg1. Empty text toasts the input-empty string;
 * otherwise the text is posted to action.userId with $2 as the callback. Other what values are
 * ignored.
 */
package com.meltavex.concept.android.profile.card;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetResponse;

class UserContentView$GossipAction$1 extends Handler
{
    private UserContentView$GossipAction action;
    
    UserContentView$GossipAction$1(UserContentView$GossipAction owner)
    {
    	this.action = owner;
    }
    
    @Override
    public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
		{
			String topContent = (String) msg.obj;
			int musicId = msg.arg1;
			if (TextUtils.isEmpty(topContent))
			{
				Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.profile_card_gossip_inputnull), false);
			}
			else
			{
				INetResponse response = new UserContentView$GossipAction$2(action);
				ServiceProvider.postGossip(action.userId, 0, topContent, musicId, response);
			}
			break;
		}
		default:
			break;
		}
	}
};
