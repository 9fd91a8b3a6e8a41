/*
 * Click handler that clears the contact notice and records the time in the same way as the cancel
 * listener, and also turns off contact upload and contact observation in SettingManager.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.settingManager.SettingManager;
import android.content.Context;

class NewsfeedContentFragment$20 implements View.OnClickListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$20(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.preferences.edit().putBoolean("isContactNoticeShow", false).commit();
        RenrenApplication.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putLong("contactChangedTime", System.currentTimeMillis()).commit();
        // Both flags are set to false here, while $21 sets upload to true.
        SettingManager.getInstance().setContactUploadAllowed(false);
        SettingManager.getInstance().setContactObserveEnabled(false);
    }
}
