/*
 * Database request for the settings page: it loads the PublicAccount whose account_id equals the
 * fragment's accountId, then fills the fragment's head image, name and description on the UI
 * thread.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.module.PublicAccount;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class PublicServiceSettingFragment$1 extends SampleDBUIRequest {
    private PublicServiceSettingFragment fragment;

    PublicServiceSettingFragment$1(PublicServiceSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dbOperation() {
        // The result is written straight into fragment.account, which startChat and onResume also
        // read; accountId is bound as the query's single parameter.
        fragment.account = Model.load(PublicAccount.class, "account_id=?", fragment.accountId);
    }

    @Override
    public void onDbOperationFinishInUI() {
        // Runs after dbOperation and reads the fields of the account it set, if one was found.
        if (fragment.account == null) {
            return;
        }
        // loadHeadImage returns early when headUrl is null or empty, leaving the head image
        // unchanged.
        fragment.loadHeadImage(fragment.mHeadImg, fragment.account.headUrl);
        fragment.mNameTxt.setText(fragment.account.accountName);
        fragment.mDescriptionTxt.setText(fragment.account.desc);
    }
}
