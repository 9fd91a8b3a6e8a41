/*
 * Click handler for a notice banner. It records the click, copies the current room's group id,
 * type, name, description and head image URL into a GroupInfo, and starts LbsInviteFrientsFragment
 * with it.
 */
package com.meltavex.concept.android.chat;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupprofile.LbsInviteFrientsFragment;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;

class ChatContentFragment$7$6 implements View.OnClickListener {
    private ChatContentFragment$7 outer;

    ChatContentFragment$7$6(ChatContentFragment$7 receiver) {
        this.outer = receiver;
    }

    public void onClick(View view) {
        NotificationEvent.onNoticeClicked();
        // With no room there is nothing to copy, so only the click is recorded.
        if (this.outer.fragment.room == null) {
            return;
        }
        Bundle bundle = new Bundle();
        GroupInfo info = new GroupInfo();
        info.groupId = Long.valueOf(this.outer.fragment.room.groupId);
        info.groupType = this.outer.fragment.room.groupType;
        info.groupName = this.outer.fragment.room.roomName;
        info.description = this.outer.fragment.room.groupDescription;
        info.imageUrl = this.outer.fragment.room.groupHeadUrl;
        // The GroupInfo goes into the bundle as a Serializable under the group_info key.
        bundle.putSerializable("group_info", info);
        LbsInviteFrientsFragment.start(this.outer.fragment.getActivity(), bundle);
    }
}
