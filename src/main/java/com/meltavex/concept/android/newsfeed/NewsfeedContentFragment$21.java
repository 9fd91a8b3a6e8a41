/*
 * Click handler that clears the contact notice, records the time, allows contact upload, and calls
 * loadFromServerOf. It then starts an incremental contact sync and logs a square statistic with
 * "2".
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.contact.ContactManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import android.content.Context;

class NewsfeedContentFragment$21 implements View.OnClickListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$21(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.preferences.edit().putBoolean("isContactNoticeShow", false).commit();
        RenrenApplication.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putLong("contactChangedTime", System.currentTimeMillis()).commit();
        SettingManager.getInstance().setContactUploadAllowed(true);
        NewsfeedContentFragment.loadFromServerOf(this.fragment);
        // The sync receives the contacts currently held by ContactManager and 0 as its last
        // argument; its result goes to $21$1, which does nothing with it.
        ServiceProvider.incrementalSyncContacts(ContactManager.getInstance(RenrenApplication.getApplication()).getContacts(), new NewsfeedContentFragment$21$1(this), 0);
        StatisticsManager.logSquare("2");
    }
}
