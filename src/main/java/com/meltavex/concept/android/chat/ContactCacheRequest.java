/*
 * Loads every stored Contact through the database request queue. Once back on the UI side, it
 * indexes them by numeric user id in the fragment's contactCache, so FriendSelectRequest can find
 * the contact for a tapped friend.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.utils.Methods;

import java.util.List;

class ContactCacheRequest extends DBInUiRequest {
	private ChatContactContentFragment fragment;
	private long startTime;

	ContactCacheRequest(ChatContactContentFragment fragment2, List list,
			long start) {
		super(list);
		this.fragment = fragment2;
		startTime = start;
	}

	private static List loadAll() {
		return Contact.all(Contact.class);
	}

	private void cacheContacts(List contacts) {
		for (Object obj : contacts) {
			Contact contact = (Contact) obj;
			fragment.contactCache.put(Long.parseLong(contact.userId),
					contact);
		}

		Methods.trace("",
				"----setListItem time== " + (System.currentTimeMillis() - startTime));
	}

	@Override
	public Object dbOperation(Object obj) {
		return Contact.all(Contact.class);
	}

	@Override
	public void onDbOperationFinishInUI(Object obj, Object result) {
		// Keys come from Long.parseLong, so a non-numeric userId throws, and a repeated id keeps
		// only the last contact. The trace logs the milliseconds since the start time taken in
		// onFriendsLoaded.
		for (Object item : (List) result) {
			Contact contact = (Contact) item;
			fragment.contactCache.put(Long.parseLong(contact.userId),
					contact);
		}

		Methods.trace("",
				"----setListItem time== " + (System.currentTimeMillis() - startTime));
	}
}
