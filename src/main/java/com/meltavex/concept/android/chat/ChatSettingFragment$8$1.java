/*
 * UI-thread step for when sending the save message reaches status 3 or 5. It hides the flipper,
 * re-enables the save row and text that the click disabled, and shows a generic error toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class ChatSettingFragment$8$1 implements Runnable {

    private ChatSettingFragment$8 owner;

    ChatSettingFragment$8$1(ChatSettingFragment$8 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.hideFlipperView();
        owner.fragment.mGroupSaveLayout.setEnabled(true);
        owner.fragment.mGroupSaveTextView.setEnabled(true);
        Methods.showToastId(R.string.groupchat_iqerror_toast, true);
    }
}
