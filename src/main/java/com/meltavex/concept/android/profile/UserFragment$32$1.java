/*
 * Database request for a fetched group. dbOperation writes the group into the local group table
 * through LbsGroupDao. onDbOperationFinishInUI closes any open chat by broadcast, starts the group
 * chat, and schedules the header-button change. The chat uses the id and name stored in
 * UserFragment$32, not the parsed GroupInfo.
 */
package com.meltavex.concept.android.profile;

import android.content.Intent;

import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class UserFragment$32$1 extends SampleDBUIRequest {
        private GroupInfo info;
        final UserFragment$32 owner;

        UserFragment$32$1(UserFragment$32 owner, GroupInfo info) {
            this.owner = owner;
            this.info = info;
        }

        @Override
        public void dbOperation() {
            // The group id and admin id are stored as strings. The notify flag comes from
            // UserFragment.isTypeOneFor applied to info.notifyType. The constant 1 | 2 (which is
            // 3) and true are passed unchanged for every group.
            LbsGroupDao.insertOrUpdateGroupById(Long.toString(info.groupId), info.groupName, info
                            .imageUrl, info.description, info.memberCount, info.maxMemberCount,
                    info.notifyType, info.visibleState, info.groupIdText, info.groupNumber,
                    Long.toString(info.adminUserId), UserFragment.isTypeOneFor(owner.fragment,
                            info.notifyType), info.adminName,
                    1 | 2, true,
                    info.latitude, info.longitude, info.poiName, info.groupType);
        }

        @Override
        public void onDbOperationFinishInUI() {
            // The finish broadcast goes out before startChat, the same order used by the
            // header-button click listener.
            owner.fragment.activity.sendBroadcast(new Intent("chatcontentfragment_finish_self_action"));
            ChatContentFragment.startChat(owner.fragment.activity, owner.groupId, owner.groupName,
                    MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
            // The runnable is posted on headButton with a 500 ms delay. The progress indicator
            // stays up until it runs.
            owner.fragment.headButton.postDelayed(new UserFragment$32$1$1(this), 500);
        }
    }
