/*
 * Click handler for a notice banner. It records the click, packs the current room's group id,
 * name, head image URL and group number into a Bundle, and launches LbsGroupManageBarcodeFragment
 * with it; with a null room it stops after recording.
 */
package com.meltavex.concept.android.chat;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupprofile.LbsGroupManageBarcodeFragment;

class ChatContentFragment$7$8 implements View.OnClickListener {
    private ChatContentFragment$7 outer;

    ChatContentFragment$7$8(ChatContentFragment$7 receiver) {
        this.outer = receiver;
    }

    public void onClick(View view) {
        NotificationEvent.onNoticeClicked();
        if (this.outer.fragment.room == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", Long.valueOf(this.outer.fragment.room.groupId));
        bundle.putString("group_name", this.outer.fragment.room.roomName);
        bundle.putString("group_head_img_url", this.outer.fragment.room.groupHeadUrl);
        bundle.putString("group_number", this.outer.fragment.room.groupNumber);
        LbsGroupManageBarcodeFragment.launch(this.outer.fragment.getActivity(), bundle);
    }
}
