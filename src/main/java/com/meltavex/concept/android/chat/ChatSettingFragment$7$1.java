/*
 * UI-thread success step of saving a group to the contact list. It hides the flipper, sets the
 * save row's text to the notice color and the notice text, toasts the same notice, and broadcasts
 * the common-group change. The save row stays disabled from the confirm click, which matches what
 * loadData shows for a common group.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class ChatSettingFragment$7$1 implements Runnable {

    private ChatSettingFragment$7 owner;

    ChatSettingFragment$7$1(ChatSettingFragment$7 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.hideFlipperView();
        owner.fragment.mGroupSaveTextView.setTextColor(RenrenApplication.getApplication().getResources().getColor(R.color.chat_setting_text));
        owner.fragment.mGroupSaveTextView.setText(RenrenApplication.getApplication().getResources().getString(R.string.groupchat_setting_save2contact_notice_info));

        Methods.showToastId(R.string.groupchat_setting_save2contact_notice_info, true);
        Intent intent = new Intent("com.meltavex.concept.android.notify_commongroup_change");
        owner.fragment.activity.sendBroadcast(intent);
    }
}
