package com.meltavex.concept.android.network.talk.db.module;

import com.meltavex.concept.android.network.talk.db.ContactType;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Column;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Table;

/**
 * A chat peer (friend, stranger or public account) as the talk database knows it.
 */
@Table("contact")
public class Contact extends Model {

	@Column(value = "userid", notNull = true)
	public String userId;

	@Column("user_name")
	public String userName;

	@Column("head_url")
	public String headUrl;

	@Column("unread_count")
	public Integer unreadCount = 0;

	@Column("is_send_notification")
	public boolean isSendNotification = true;

	@Column("contact_type")
	public ContactType contactType = ContactType.NORMAL;

	/**
	 * The stored contact of this user, created when missing; a non-null name or head URL that
	 * differs from the stored one is written back.
	 */
	public static Contact getContact(String userId, String userName, String headUrl) {
		Contact contact = load(Contact.class, "userid = ?", userId);
		boolean changed = false;
		if (contact == null) {
			contact = new Contact();
			contact.userId = userId;
			changed = true;
		}
		if (userName != null && !userName.equals(contact.userName)) {
			contact.userName = userName;
			changed = true;
		}
		if (headUrl != null && !headUrl.equals(contact.headUrl)) {
			contact.headUrl = headUrl;
			changed = true;
		}
		if (changed) {
			contact.save();
		}
		return contact;
	}

	@Override
	public Contact clone() {
		try {
			return (Contact) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "Contact[" + userId + ", " + userName + "]";
	}
}
