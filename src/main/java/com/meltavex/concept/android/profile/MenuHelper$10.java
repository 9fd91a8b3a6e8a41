/*
 * Click listener for the blacklist dialog's "否" button; it takes no action.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class MenuHelper$10 implements View.OnClickListener {
  private MenuHelper helper;

MenuHelper$10 (MenuHelper helper) { 
}

@Override
public void onClick(View v) {
  }
}
