/*
 * Cancel listener for the logout confirmation; its only effect is to reset the fragment's
 * dialogShowing flag to false.
 */
package com.meltavex.concept.android.setting;

import android.view.View;

final class SettingFragment$4 implements View.OnClickListener {
    private SettingFragment fragment;
    
    SettingFragment$4(SettingFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        fragment.dialogShowing.set(false);
    }
}
