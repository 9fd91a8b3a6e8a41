package com.meltavex.concept.android.thirdapp.share;

import android.os.Bundle;

import com.meltavex.concept.android.chat.RecentSessionContentFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Variables;

/**
 * The screen another app starts to share into a chat. With a logged-in user it opens the
 * recent-chats picker as type 7 with the share's extras ("xml", "thumbData", ...) and counts the
 * share in ThirdAppShare.activeCount, which the picker counts down; without one checkLogin opens
 * the login screen with "messageType" and "messageKey".
 */
public class ThirdAppShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageType = 1;
        extraKey = getIntent().getStringExtra("messageKey");
        if (checkLogin()) {
            Bundle arguments = new Bundle();
            if (getIntent().getExtras() != null) {
                arguments.putAll(getIntent().getExtras());
            }
            arguments.putLong("userId", Variables.userId);
            arguments.putInt("type", 7);
            arguments.putInt("action_type", 7);
            ThirdAppShare.activeCount++;
            TerminalIAcitvity.startFragment(this, RecentSessionContentFragment.class, arguments);
            finish();
        }
    }
}
