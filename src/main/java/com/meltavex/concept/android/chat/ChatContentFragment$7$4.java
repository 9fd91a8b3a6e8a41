/*
 * Click handler for a notice banner. It records the notice click, then opens the group feed tab
 * from the chat for the fragment's current room, passing the room's group id and the chat click
 * type.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeToGroupProfile;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupTab;

class ChatContentFragment$7$4 implements View.OnClickListener {
    private ChatContentFragment$7 outer;

    ChatContentFragment$7$4(ChatContentFragment$7 receiver) {
        this.outer = receiver;
    }

    public void onClick(View view) {
        NotificationEvent.onNoticeClicked();
        // The click is recorded before this check, so it is counted even when no room is bound.
        if (this.outer.fragment.room == null) {
            return;
        }
        LbsGroupFeedFragment.openGroupTabFromChat(this.outer.fragment.getActivity(), Long.valueOf(this.outer.fragment.room.groupId), true, StatisticsEnum.ClickTypeToGroupProfile.chat, LbsGroupTab.GROUP_FEED);
    }
}
