/*
 * Click listener for the delete-friend dialog's "否" button; it takes no action.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class MenuHelper$8 implements View.OnClickListener {
  private MenuHelper helper;

MenuHelper$8 (MenuHelper helper) { 
}

@Override
public void onClick(View v) {
  }
}
