/*
 * Menu listener that opens menuHelper's dialog, but only once the model is loaded with a non-zero
 * uid; earlier taps are ignored.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

// menu.显示菜单
class UserFragment$25  implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$25(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.model != null && fragment.model.uid != 0) {
            fragment.menuHelper.showMenuDialog();
        }
    }
}
