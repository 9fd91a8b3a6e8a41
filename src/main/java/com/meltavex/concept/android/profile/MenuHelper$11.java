/*
 * Click listener for the blacklist dialog's "是" button; it starts the request through
 * addToBlacklist.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class MenuHelper$11 implements View.OnClickListener {
  private MenuHelper helper;

  MenuHelper$11(MenuHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onClick(View v) {
    helper.addToBlacklist();
  }
}
