/*
 * Indexes contacts the same way ContactCacheRequest does and is queued by filterJsonArray. It then
 * queues ContactListUpdateTask to clear the search box, so the list is redrawn unfiltered.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.utils.Methods;

import java.util.List;

class ContactLoadRequest extends DBInUiRequest {
	/**
	 * Read by ContactListUpdateTask to reach the fragment's search box.
	 */
	final ChatContactContentFragment fragment;
	private long startTime;

	ContactLoadRequest(ChatContactContentFragment chatContactContentFragment,
			List list, long start) {
		super(list);
		this.fragment = chatContactContentFragment;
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
		fragment.runOnUiThread2(new ContactListUpdateTask(this));
		Methods.trace("",
				"----setListItem time== " + (System.currentTimeMillis() - startTime));
	}

	@Override
	public Object dbOperation(Object obj) {
		return Contact.all(Contact.class);
	}

	@Override
	public void onDbOperationFinishInUI(Object obj, Object result) {
		// A later contact with the same parsed id overwrites an earlier one. The cache is complete
		// before the search reset is queued.
		for (Object item : (List) result) {
			Contact contact = (Contact) item;
			fragment.contactCache.put(Long.parseLong(contact.userId),
					contact);
		}
		fragment.runOnUiThread2(new ContactListUpdateTask(this));
		Methods.trace("",
				"----setListItem time== " + (System.currentTimeMillis() - startTime));
	}
}
