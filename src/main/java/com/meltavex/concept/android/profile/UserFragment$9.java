/*
 * Listener that starts SettingFragment from the owning fragment's activity on click. It calls
 * TerminalIAcitvity.startFragmentWithParams and passes null for both trailing parameters.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.setting.SettingFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

 class UserFragment$9 implements View.OnClickListener {
     private UserFragment fragment=null;

     UserFragment$9(final UserFragment fragment) {
         this.fragment = fragment;
     }

  @Override
  public void onClick(final View view) {
      TerminalIAcitvity.startFragmentWithParams(fragment.activity, SettingFragment.class,null,null);
    }
}
