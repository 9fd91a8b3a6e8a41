/*
 * Applies the follow reply sent by followPage. On result 1 it sets isFriend, which in follow-only
 * mode swaps the menu entry to "取消关注", hides the follow button and broadcasts the new fan state;
 * other outcomes show a failure toast. Progress is hidden in every branch while fragment is set.
 */
package com.meltavex.concept.android.profile;

import android.view.View;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;

class MenuHelper$4$1 implements Runnable {
  private MenuHelper$4 owner;

private INetRequest request;

private JsonObject object;

MenuHelper$4$1(MenuHelper$4 owner, INetRequest request, JsonObject object) { 
this.owner=owner;
this.request=request;
this.object=object;
}

@Override
public void run() { 
	  if(owner.helper.fragment!=null){
		  if (Methods.checkResponse(request, object))
      {
        if(object.getLong("result")==1){
          Methods.showToast(owner.helper.getResourceString(R.string.profile_follow_succ),
            false);
          owner.helper.profile.isFriend=true;
          // With the follow button gone, the chat button's margins become 0 on the left and 10 dp
          // at the bottom.
          owner.helper.fragment.followLayout.setVisibility(View.GONE);
          ((LinearLayout.LayoutParams)owner.helper.fragment.chatLayout.getLayoutParams()).setMargins(0,0, 0, Methods.dpToPx(10));          
          owner.helper.refreshMenu(owner.helper.profile);
          owner.helper.menuAdapter.notifyDataSetChanged();
          // 关注成功时发送广播
          owner.helper.broadcastBecomePageFan();
        }else
	      Methods.showToast(
	        owner.helper.getResourceString(R.string.profile_follow_fail),
	        false);
      }else{
        // Prefers the server's error_msg over the local fail text.
        MenuHelper.showResultError(object,owner.helper.getResourceString(R.string.profile_follow_fail));
      }
     owner.helper.fragment.dismissProgress();
	  }
}
}
