/*
 * Fills a room row's multi-avatar portrait from the room's member list. The constructor stamps
 * this request as the avatar view's tag, and dbOperation asks GroupDao for the room's contacts.
 * onDbOperationFinishInUI passes those contacts to loadAvatars, which goes on only if the tag is
 * still this request.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.GroupDao;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

class SearchResultFragment$SearchResultAdapter$5 extends DBInUiRequest {
    private SearchResultFragment$SearchResultAdapter adapter;
    private SearchResultFragment$ViewHolder holder;
    private Room room;

    SearchResultFragment$SearchResultAdapter$5(SearchResultFragment$SearchResultAdapter searchResultAdapter, Object input, SearchResultFragment$ViewHolder searchResultFragment$ViewHolder, Room room) {
    	super(null);
        this.holder = searchResultFragment$ViewHolder;
        this.room = room;
        // The tag is set before the request is sent, so a later rebind of the same holder
        // overwrites it and this result is then dropped.
        this.holder.avatar.setTag(this);
    }

    private void loadAvatars(List contacts) {
        if (holder.avatar.getTag() != this) {
            return;
        }
        List arrayList = new ArrayList();
        for (Contact contact : (List<Contact>)contacts) {
            // At most four URLs are kept: with six members and the current user listed first, the
            // URLs of members two to five are used.
            if (arrayList.size() >= 4) {
                break;
            }
            // A contact whose userId equals Variables.userId as text is left out.
            if (!String.valueOf(Variables.userId).equals(contact.userId)) {
                arrayList.add(contact.headUrl);
            }
        }
        // One URL or none becomes an empty list, for example in a room holding only the current
        // user and one other member.
        if (arrayList.size() <= 1) {
            arrayList.clear();
        }
        holder.portraitView.setUrls(arrayList);
        // The list replaces the view's tag, so late image answers for this view no
        // longer match.
        holder.avatar.setTag(arrayList);
    }
    
    private List queryContacts(){
    	return GroupDao.getContactFromRoom(room);
    }

    public Object dbOperation(Object obj) {
    	return queryContacts();
    }

    public void onDbOperationFinishInUI(Object obj, Object obj2) {
    	loadAvatars((List) obj2);
    }
}
