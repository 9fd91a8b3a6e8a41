/*
 * Applies the blacklist reply posted by MenuHelper$13. On result 1 it drops the local friend row,
 * sets the activity result to RESULT_OK, and turns the profile into a blocked stranger before
 * rebuilding the menu, relation label and buttons; any other outcome only shows a toast. Progress
 * is hidden in every branch, provided fragment is still set.
 */
package com.meltavex.concept.android.profile;

import android.app.Activity;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;

class MenuHelper$13$1 implements Runnable {
  private MenuHelper$13 owner;

private INetRequest request;

private JsonObject object;

MenuHelper$13$1(MenuHelper$13 owner, INetRequest request, JsonObject object) { 
this.owner=owner;
this.request=request;
this.object=object;
}

@Override
public void run() {
	  if(owner.helper.fragment!=null){
		  if (Methods.checkResponse(request, object)) {
	          if (object.getLong("result") == 1) {
	            owner.helper.removeFriendRecord();
	            owner.helper.activity.setResult(Activity.RESULT_OK);
	            owner.helper.profile.isFocusFriend = false;
	            owner.helper.profile.isFriend = false;
	            owner.helper.profile.inBlockList = 1;
	            owner.helper.profile.relation = 3;
	            owner.helper.refreshMenu(owner.helper.profile);
	            owner.helper.fragment.updateRelationLabel();
	            owner.helper.menuAdapter.notifyDataSetChanged();
	            owner.helper.fragment.setupUserButtons();
	            // success
	            Methods.showToast(owner.helper.getResourceString(R.string.has_join_blacklist), false);
	          }else{
	        	  Methods.showToast(owner.helper.getResourceString(R.string.fail_join_blacklist), false);
	          }
	        } else {
	          // When checkResponse fails, the server's error_msg is preferred; the fallback text
	          // is used only if object itself is null.
	          Methods.showToast(object != null ? object.getString("error_msg") : owner.helper.getResourceString(R.string.fail_join_blacklist), false);
	        }
		  owner.helper.fragment.dismissProgress();
	  }
}
}
