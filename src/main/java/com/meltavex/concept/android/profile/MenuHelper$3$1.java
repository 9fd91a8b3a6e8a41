/*
 * Applies the add-friend reply on the application handler. Only checkResponse decides: on success
 * the follow button shows "申请中" and stays disabled; on failure it returns to "加为好友", white and
 * enabled, reversing MenuHelper$2, and a toast reports the failure. Progress is hidden either way
 * while fragment is set.
 */
package com.meltavex.concept.android.profile;

import android.graphics.Color;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;

class MenuHelper$3$1 implements Runnable {
  private MenuHelper$3 owner;

private INetRequest request;

private JsonObject object;

MenuHelper$3$1(MenuHelper$3 owner, INetRequest request, JsonObject object) { 
this.owner=owner;
this.request=request;
this.object=object;
}

@Override
public void run() { 
	  if(owner.helper.fragment!=null){
		  // The result field is not read here, unlike the follow and blacklist replies.
		  if (Methods.checkResponse(request, object)) {
	          // 添加成功
	    	  owner.helper.fragment.followLabel.setText("申请中");
	    	  owner.helper.fragment.followLabel.setTextColor(Color.parseColor("#797979"));
	    	  owner.helper.fragment.followIcon.setImageResource(R.drawable.btn_pop_addurl_friend_pressed);
	    	  owner.helper.fragment.followLayout.setEnabled(false);
	        } else {
	        	owner.helper.fragment.followLabel.setText("加为好友");
		    	  owner.helper.fragment.followLabel.setTextColor(Color.WHITE);
		    	  owner.helper.fragment.followIcon.setImageResource(R.drawable.btn_pop_addurl_gray_friend_pressed);
		    	  owner.helper.fragment.followLayout.setEnabled(true);
	        	  Methods.showToast("添加失败", false);
	        }
		  owner.helper.fragment.dismissProgress();
	  }
}
}
