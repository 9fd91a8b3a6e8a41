/*
 * Turns the numeric codes sent by MenuHelper and its response callbacks into screen updates: 18
 * shows progress, 9 hides it, 1 and 2 set or clear special care, 3 turns the page into a stranger
 * page, and 0 sends the text carried in the message. The relation cases share one sequence: change
 * the ProfileModel flags, rebuild the labels with refreshMenu, refresh the relation label and the
 * adapter, then hide progress.
 */
package com.meltavex.concept.android.profile;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class MenuHelper$1 extends Handler {
  private MenuHelper helper;

  MenuHelper$1(MenuHelper helper) {
    super();
    this.helper = helper;
  }

  @Override
  public void handleMessage(final Message msg) {
	  // Every case reads fragment or profile, so messages that arrive while either is null are
	  // dropped.
	  if (helper.fragment==null || helper.profile==null)
	  {
		  return;
	  }

    switch (msg.what) {
	    // 留言的
      case 0 :
    	  // obj carries the entered text and arg1 the id passed on to sendPageRequest; empty or
    	  // null text only shows a hint and sends nothing.
    	  String value = (String) msg.obj;
        int selectedId = msg.arg1;
        if (TextUtils.isEmpty(value) && helper.fragment!=null) {
          Methods.showToast( helper.getResourceString(R.string.profile_page_fan_hint), false);
          return;
        }
        helper.sendPageRequest(value, selectedId);
        break;
      case 18 :
    	  helper.fragment.showProgress("请求发送中...");
        break;
      case 1 :
        Methods.showToast(
        		helper.getResourceString(R.string.page_contact_success),
            false);
        helper.profile.isFocusFriend = true;
        helper.refreshMenu(helper.profile);
        helper.fragment.updateRelationLabel();
        helper.menuAdapter.notifyDataSetChanged();
      // Case 1 has no break and falls into this case, so a successful add also hides progress.
      case 9 :
    	  helper.fragment.dismissProgress();
        break;
      case 2 :
        Methods.showToast(
        		helper.getResourceString(R.string.page_contact_remove_success),
            false);
        helper.profile.isFocusFriend = false;
        helper.refreshMenu(helper.profile);
        helper.fragment.updateRelationLabel();
        helper.menuAdapter.notifyDataSetChanged();
        helper.fragment.dismissProgress();
        break;
      case 3 :
    	  // Case 3 turns the profile into a stranger page (relation 3) after a friend is deleted,
    	  // so the rebuilt menu offers "加为好友".
    	  helper.profile.isFocusFriend = false;
    	  helper.profile.isFriend = false;
    	  helper.profile.relation = 3;
    	  helper.refreshMenu(helper.profile);
    	  helper.fragment.updateRelationLabel();
    	  helper.menuAdapter.notifyDataSetChanged();
      helper.fragment.setupUserButtons();
      helper.fragment.dismissProgress();
        break;
      default :
        break;
    }
  }
}
