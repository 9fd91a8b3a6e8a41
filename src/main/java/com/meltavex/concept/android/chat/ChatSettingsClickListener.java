/*
 * Handles a tap on the chat settings control. It first hides the notice bar, the secondary icon
 * and the soft keyboard, then picks a destination from the session source. FRESH_MAN_GROUP rooms
 * open the group feed tab, and DISCUESSION_GROUP rooms open the settings screen with the room's
 * contacts. Single chats open the settings screen with their one contact. Other room types and
 * sources do nothing beyond the hiding.
 */
package com.meltavex.concept.android.chat;

import android.view.View;


import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupTab;
import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;

class ChatSettingsClickListener implements View.OnClickListener
{
    private ChatContentFragment fragment;
    ChatSettingsClickListener(ChatContentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        ChatContentFragment$NoticeLayoutMode.INSTANCE.hide(fragment.rootLayout);
        fragment.secondaryIcon.setVisibility(View.INVISIBLE);
        Methods.hideSoftInput(fragment.inputEditText);
        ArrayList memberList = new ArrayList();
        switch (fragment.sessionSource)
        {
            case GROUP:
                // A null room, or a FRESH_MAN_GROUP room with a null groupId, leaves the tap with
                // no navigation.
                if(fragment.room != null && fragment.room.roomType==RoomType.FRESH_MAN_GROUP)
                {
                    if(fragment.room.groupId!=null){
                        // groupId is held as a string and is parsed to a long for the feed screen,
                        // which opens on the GROUP_FEED tab.
                        LbsGroupFeedFragment.openGroupTab(
                                 fragment.activity,
                                 Long.parseLong(fragment.room.groupId),
                                 
                                 true, 
                                 StatisticsEnum.ClickTypeToGroupProfile.chat,
                                 null, LbsGroupTab.GROUP_FEED);
                    }
                }else{
                    if (fragment.room != null && fragment.room.roomType == RoomType.DISCUESSION_GROUP)
                    {
                        memberList.addAll(GroupDao.getContactFromRoom(fragment.room));
                        ChatSettingFragment.launchForRoom(fragment.activity, fragment.room, memberList);
                    }
                }
                break;
            case SINGLE:
                // The member list for a single chat holds only the other contact.
                memberList.add(fragment.contact);
                ChatSettingFragment.launchForContact(fragment.activity, fragment.contact, memberList);
           
                break;

            default:
                break;
        }

    }

}
