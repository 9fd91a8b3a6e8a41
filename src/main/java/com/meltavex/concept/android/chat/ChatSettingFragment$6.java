/*
 * Database request queued by loadData when members must come from storage. dbOperation copies the
 * room's contacts into a new list. onDbOperationFinish stores that list as the fragment's
 * contactList and turns each contact into a member item inside the list the caller passed. It then
 * posts the UI step that gives this list to the adapter, and the grid is only filled from that
 * point on.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.eventhandler.DBRequest;

import java.util.ArrayList;

class ChatSettingFragment$6 extends DBRequest {

    final ChatSettingFragment fragment;
    final ArrayList list;

    ChatSettingFragment$6(ChatSettingFragment fragment, Object obj, ArrayList arraylist) {
        super(null);
        this.fragment = fragment;
        list = arraylist;
    }

    private ArrayList queryContacts() {
        return new ArrayList<>(GroupDao.getContactFromRoom(fragment.room));
    }

    private void applyContacts(ArrayList contacts) {
        list.clear();
        fragment.contactList = contacts;
        for (Contact contact : (ArrayList<Contact>) contacts) {
            GroupMemberItem item = new GroupMemberItem(Long.parseLong(contact.userId), contact.userName,
                    contact.headUrl);
            list.add(item);
        }
        fragment.runOnUiThread2(new ChatSettingFragment$6$1(this));
    }

    @Override
    public Object dbOperation(Object args) {
        return new ArrayList<>(GroupDao.getContactFromRoom(fragment.room));
    }

    @Override
    public void onDbOperationFinish(Object args, Object result) {
        ArrayList<Contact> contactList = (ArrayList<Contact>) result;
        // list is the ArrayList created by loadData, so it is cleared and refilled in place rather
        // than replaced.
        list.clear();
        fragment.contactList = contactList;
        for (Contact contact : contactList) {
            GroupMemberItem item = new GroupMemberItem(Long.parseLong(contact.userId), contact.userName,
                    contact.headUrl);
            list.add(item);
        }
        fragment.runOnUiThread2(new ChatSettingFragment$6$1(this));

    }
}
