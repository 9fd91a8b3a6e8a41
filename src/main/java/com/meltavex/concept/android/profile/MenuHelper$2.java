/*
 * Posted by addFriend before its request: shows progress and sets the follow button to a gray
 * sending label, disabled so repeat taps are ignored while the request runs.
 */
package com.meltavex.concept.android.profile;

import android.graphics.Color;

class MenuHelper$2 implements Runnable {
	  private MenuHelper helper;

	  MenuHelper$2(MenuHelper helper) {
    this.helper = helper;
  }

  @Override
  public void run() { 
	  helper.fragment.showProgress("请求发送中");
	  helper.fragment.followLabel.setText("请求发送中");
	  helper.fragment.followLabel.setTextColor(Color.parseColor("#797979"));
	  helper.fragment.followLayout.setEnabled(false);
  }
}
