/*
 * Resolves a tapped search-result friend item into a Contact and opens a single chat with it.
 * dbOperation builds the Contact from the item's user id and its two titles.
 * onDbOperationFinishInUI casts its second argument to Contact, which matches what dbOperation
 * returns. It then starts the chat with the context reached through the listener's adapter and
 * fragment.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

class SearchResultFragment$SearchResultAdapter$1$1 extends DBInUiRequest {
    private SearchResultFragment$SearchResultAdapter$1 listener;

    SearchResultFragment$SearchResultAdapter$1$1(SearchResultFragment$SearchResultAdapter$1 listener, FriendItem friendItem) {
        // The item goes to the base request, and dbOperation casts its argument back to
        // FriendItem.
        super(friendItem);
        this.listener = listener;
    }

    private static Contact toContact(FriendItem friendItem) {
        return Contact.getContact(String.valueOf(friendItem.getUserId()), friendItem.getTitle2(), friendItem.getTitle());
    }

    private void openChat(Contact contact) {
        ChatContentFragment.startChat(this.listener.adapter.fragment.context, Long.parseLong(contact.userId), contact.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
    }

    public Object dbOperation(Object obj) {
        return toContact((FriendItem) obj);
    }

    public void onDbOperationFinishInUI(Object obj, Object obj2) {
        Contact contact = (Contact) obj2;
        ChatContentFragment.startChat(this.listener.adapter.fragment.context, Long.parseLong(contact.userId), contact.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
    }
}
