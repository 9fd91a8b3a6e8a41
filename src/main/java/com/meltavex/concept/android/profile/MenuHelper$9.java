/*
 * Click listener for the delete-friend dialog's "是" button; it sends the request through
 * deleteFriend.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class MenuHelper$9 implements View.OnClickListener {
  private MenuHelper helper;

  MenuHelper$9(MenuHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onClick(View v) {
    helper.deleteFriend();
  }
}
