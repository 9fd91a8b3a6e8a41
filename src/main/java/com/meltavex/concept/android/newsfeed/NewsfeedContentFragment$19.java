/*
 * Cancel listener for a dialog: it stores isContactNoticeShow as false in the fragment's
 * preferences and records the current time as contactChangedTime in the private "setting"
 * preferences.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.DialogInterface;

import com.meltavex.concept.android.base.RenrenApplication;
import android.content.Context;

class NewsfeedContentFragment$19 implements DialogInterface.OnCancelListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$19(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // commit writes both values synchronously, on the calling thread.
        this.fragment.preferences.edit().putBoolean("isContactNoticeShow", false).commit();
        RenrenApplication.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putLong("contactChangedTime", System.currentTimeMillis()).commit();
    }
}
