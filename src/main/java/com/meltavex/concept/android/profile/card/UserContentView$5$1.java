/*
 * Processes the become-fan result on the handler thread. Success needs both a passing response
 * check and result equal to 1. It then broadcasts the page id under the become-fan action and
 * toasts success. It sets fanState to 1 and gives the listener the say-to-page icon with a fresh
 * primary listener, so the next press opens the gossip publisher. Any other outcome only toasts
 * the failure string.
 */
package com.meltavex.concept.android.profile.card;

import android.content.Intent;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;

class UserContentView$5$1 implements Runnable
{
    private JsonObject json;
    
	private INetRequest request;
    
	private UserContentView$5 outer;
	   
   UserContentView$5$1(UserContentView$5 userContentView$5,INetRequest request,JsonObject json)
   {
     outer = userContentView$5;
     this.request = request;
     this.json = json;
   }
	
	@Override
	public void run()
	{
		UserContentView view = outer.view;
		if (!Methods.checkResponse(request, json))
		{
			Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.name_card_operate_fail), false);
			return;
		}
		if (json.getNum("result") == 1)
		{
			Intent it = new Intent();
			it.putExtra("pageId", view.userId);
			it.setAction("com.meltavex.concept.android.ui.becomepagefan");
			// 发送广播
			view.dialog.sendBroadcast(it);
			Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.become_fan_success), false);
			view.fanState = 1;
			if (view.listener != null)
			{
				view.listener.addIconAction(R.drawable.titlebar_button_say_to_page, view.getPrimaryClickListener());
			}
			return;
		}
		else
		{
			Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.name_card_operate_fail), false);
		}
	}
};
