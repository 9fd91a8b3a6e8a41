/*
 * Runs on the main handler when the quit-room message reaches status 3 or 5: it hides the flipper
 * and shows a generic group-chat error toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class ChatSettingFragment$11$2$1 implements Runnable {

    private ChatSettingFragment$11$2 owner;

    ChatSettingFragment$11$2$1(ChatSettingFragment$11$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.hideFlipperView();
        Methods.showToastId(R.string.groupchat_iqerror_toast, false);
    }
}
