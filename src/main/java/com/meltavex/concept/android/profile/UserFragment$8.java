/*
 * Click handler that opens SettingFragment through TerminalIAcitvity.startFragmentWithParams from
 * the owning fragment's activity. Both extra parameters are null and the clicked view is ignored.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.setting.SettingFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

class UserFragment$8 implements View.OnClickListener {
    private UserFragment fragment=null;

    UserFragment$8(final UserFragment fragment) {
        this.fragment = fragment;
    }

  @Override
  public void onClick(final View view) {
        TerminalIAcitvity.startFragmentWithParams(fragment.activity, SettingFragment.class,null,null);
    }
}
