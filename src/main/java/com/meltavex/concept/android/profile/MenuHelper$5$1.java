/*
 * Applies the unfollow reply sent from the "取消关注" menu entry. On result 1 it clears isFriend, so
 * the menu shows "关注" again, and restores the follow button with its icon, label and a listener
 * that calls followPage; other outcomes show the unfollow failure text. Progress is hidden in
 * every branch while fragment is set.
 */
package com.meltavex.concept.android.profile;

import android.view.View;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;

class MenuHelper$5$1 implements Runnable {
  final MenuHelper$5 owner;

private INetRequest request;

private JsonObject object;

MenuHelper$5$1(MenuHelper$5 owner, INetRequest request, JsonObject object) { 
this.owner=owner;
this.request=request;
this.object=object;
}

@Override
public void run() { 
	  if(owner.helper.fragment!=null){
		  if (Methods.checkResponse(request,object)) 
      {
        if(object.getLong("result")==1){
         Methods.showToast("取消关注成功", false);
          owner.helper.profile.isFriend = false;
          
          owner.helper.refreshMenu(owner.helper.profile);
          owner.helper.menuAdapter.notifyDataSetChanged();
          // With the follow button shown again, the chat button gets a 5 dp left margin beside it
          // and keeps the 10 dp bottom margin, undoing the 0 dp left margin set on follow.
          owner.helper.fragment.followLayout.setVisibility(View.VISIBLE);
          ((LinearLayout.LayoutParams)owner.helper.fragment.chatLayout.getLayoutParams()).setMargins(Methods.dpToPx(5),0, 0, Methods.dpToPx(10));         
          owner.helper.fragment.followIcon.setImageResource(R.drawable.icon_follow);
          owner.helper.fragment.followLabel.setText("关注");
          owner.helper.fragment.followLayout.setOnClickListener(null);
          owner.helper.fragment.followLayout.setOnClickListener(new MenuHelper$5$1$1(this));
          
        }else
        {
          Methods.showToast(owner.helper.getResourceString(R.string.profile_unfollow_fail),
            false);
        }
      }else{
    	  MenuHelper.showResultError(object,owner.helper.getResourceString(R.string.profile_unfollow_fail));
      }
		  owner.helper.fragment.dismissProgress();
	  }
}
	  }
