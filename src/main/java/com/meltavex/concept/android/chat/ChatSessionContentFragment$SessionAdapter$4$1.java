/*
 * Carries out the choice made in the long-press menu built by
 * ChatSessionContentFragment$SessionAdapter$4, reading the session, name and adapter through that
 * listener's final fields. Entry 0 opens a profile, settings or group screen chosen by the
 * session's source, contact type and room type. Entry 1 deletes the session through the adapter.
 * For group system message sessions the index is shifted up by one first, so their first menu
 * entry acts as delete; any other index does nothing.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import android.view.View;
import android.widget.AdapterView;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeToGroupProfile;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.network.talk.db.ContactType;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.profile.UserFragment;

class ChatSessionContentFragment$SessionAdapter$4$1 implements AdapterView.OnItemClickListener {
    /**
     * The long-press listener that built the menu; its fields hold the values captured for the
     * pressed row.
     */
    private ChatSessionContentFragment$SessionAdapter$4 longClickListener;

    ChatSessionContentFragment$SessionAdapter$4$1(ChatSessionContentFragment$SessionAdapter$4 longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Example: the system message menu's first entry arrives as position 0, becomes 1 and
        // reaches the delete branch; a second entry would become 2 and do nothing.
        if (this.longClickListener.session.lastMsgType == MessageType.GROUPSYSMSG) {
            // for group system messages every entry is shifted by one
            position++;
            String message = "\u70b9\u51fbLBS\u7fa4\u7cfb\u7edf\u6d88\u606f\u957f\u6309\u54cd\u5e94\uff0cwhich = " + position;
        }
        if (position == 0) {
            switch (this.longClickListener.session.source) {
                // One-to-one sessions: public accounts open their settings screen keyed by sid as
                // a string, and all others open the user profile with sid parsed to a long and the
                // menu title's name.
                case SINGLE:
                    if (this.longClickListener.session.contactType == ContactType.PUBLIC_ACCOUNT) {
                        PublicServiceSettingFragment.start(this.longClickListener.adapter.fragment.activity, String.valueOf(this.longClickListener.session.sid), false);
                        return;
                    } else {
                        UserFragment.show(this.longClickListener.adapter.fragment.activity, Long.parseLong(this.longClickListener.session.sid), this.longClickListener.name);
                        return;
                    }
                case GROUP:
                    // Discussion groups open the group info screen by room name; group room types
                    // other than discussion and freshman groups ignore entry 0.
                    if (this.longClickListener.session.roomType == RoomType.DISCUESSION_GROUP) {
                        GroupChatInfoFragment.openRoomByName(this.longClickListener.adapter.fragment.activity, this.longClickListener.session.sid, this.longClickListener.session.name);
                        return;
                    } else if (this.longClickListener.session.roomType != RoomType.FRESH_MAN_GROUP) {
                        return;
                    } else {
                        // Returns before Long.parseLong, which would throw NumberFormatException
                        // on a null sid.
                        if (this.longClickListener.session.sid == null) {
                            return;
                        }
                        String message = "\u4ece\u804a\u5929\u4f1a\u8bdd\u5217\u8868\u957f\u6309\u540e\u7684OptionMenu\u8fdb\u5165\u7fa4\u4e3b\uff0c roomID\u5373groupID = " + this.longClickListener.session.sid;
                        // Opens the group feed using the session sid as the group id, tagged with
                        // the chat click type.
                        LbsGroupFeedFragment.openGroupFeed(this.longClickListener.adapter.fragment.activity, Long.parseLong(this.longClickListener.session.sid), StatisticsEnum.ClickTypeToGroupProfile.chat);
                        return;
                    }
                // Sources other than SINGLE and GROUP do nothing for entry 0.
                default:
                    return;
            }
        } else if (position == 1) {
            // The static deleteSession takes the adapter explicitly and removes the captured
            // session.
            ChatSessionContentFragment$SessionAdapter.deleteSession(this.longClickListener.adapter, this.longClickListener.session);
        }
    }
}
