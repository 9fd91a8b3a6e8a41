/*
 * Handles taps on the chat's default button by disabling the tapped view and then taking one of
 * three paths. A public service account opens its settings, a chat opened from account info goes
 * back, and any other chat waits for the account row and opens its follow page.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.utils.PublicServiceAccountUtil;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.utils.Methods;

class PublicAccountChatFragment$2 implements android.view.View.OnClickListener {
    private PublicAccountChatFragment fragment;

    PublicAccountChatFragment$2(PublicAccountChatFragment publicaccountchatfragment) {
        this.fragment = publicaccountchatfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clickedView = view;
        // Disabled to block repeat taps; the failure branch below or the fragment's onResume
        // re-enables clickedView.
        view.setEnabled(false);
        if (PublicServiceAccountUtil.isPublicServiceAccount(fragment.sessionId)) {
            PublicServiceSettingFragment.start(fragment.activity, String.valueOf(fragment.sessionId), true);
        } else if (fragment.enterFromAccountInfo) {
            fragment.activity.goBack();
        } else {
            // Polls in 100 ms steps: 1000 / 100 gives at most 10 sleeps, about one second, and
            // stops early once the database request sets publicAccount. An interrupt is only
            // printed and still counts down.
            long timeout = 1000L; // timeout = 10 * 100
            while (timeout > 0L && fragment.publicAccount == null) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                timeout -= 100L;
            }
            if (fragment.publicAccount == null) {
                Methods.showToastId(R.string.chat_content_item_no_interaction, true);
                fragment.clickedView.setEnabled(true);
            } else {
                FriendItem friendItem = new FriendItem();
                friendItem.setUserId(fragment.sessionId);
                friendItem.setTitle(fragment.sessionName);
                // The head URL goes into displayName, the same mapping
                // PublicAccountInfo.toFriendItem uses.
                friendItem.setDisplayName(fragment.publicAccount.headUrl);
                friendItem.setDescription(fragment.publicAccount.desc);
                PublicAccountFocusFragment.startByFriendFromChat(fragment.activity, friendItem, true);
            }
        }
    }
}
