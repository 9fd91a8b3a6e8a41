/*
 * Menu listener with the same guard and action as the other menu listener: it shows menuHelper's
 * dialog only when the model has a non-zero uid.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class UserFragment$26  implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$26(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.model != null && fragment.model.uid != 0) {
            fragment.menuHelper.showMenuDialog();
        }
    }
}
