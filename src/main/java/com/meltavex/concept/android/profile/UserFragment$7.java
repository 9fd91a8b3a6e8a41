/*
 * Click handler that opens LbsGroupCreateChooseTypeFragment from the owning fragment's activity.
 * It passes a null Bundle, so no arguments go with the screen.
 */
package com.meltavex.concept.android.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.lbsgroup.create.LbsGroupCreateChooseTypeFragment;

class UserFragment$7 implements View.OnClickListener {
    private UserFragment fragment = null;

    UserFragment$7(final UserFragment fragment) {
        this.fragment = fragment;
    }

  @Override
  public void onClick(View view) {
      LbsGroupCreateChooseTypeFragment.show((Context)this.fragment.activity, (Bundle)null);
    }
}
