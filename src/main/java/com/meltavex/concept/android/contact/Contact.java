/*
 * Holds one address-book entry for contact matching and import, and travels between components as
 * a Parcelable. Readers fill the public fields directly and add numbers through addPhone. Equality
 * and hash follow the server id when one is set, so a list can tell whether an entry is already
 * present.
 */
package com.meltavex.concept.android.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An address-book entry: name and phone numbers, and when the server matched it to a user that
 * user's id (0 for none) with head and avatar pictures. Two entries are equal when they name the
 * same user, or, unmatched, carry the same name and first number.
 */
public class Contact implements Parcelable {

    public long id;
    public String name;
    public String headUrl;
    public String avatarUrl;
    private final List<Contact$Phone> phones = new ArrayList<Contact$Phone>();

    public Contact() {
    }

    /**
     * Copies the field values; the new entry gets its own phone list, but the Contact$Phone
     * objects in it are shared with other.
     */
    public Contact(Contact other) {
        id = other.id;
        name = other.name;
        headUrl = other.headUrl;
        avatarUrl = other.avatarUrl;
        phones.addAll(other.phones);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so a caller's changes alter this entry, its first number and with it
     * equals and hashCode.
     */
    public List<Contact$Phone> getPhones() {
        return phones;
    }

    public void addPhone(String number) {
        // Null and empty numbers are dropped rather than stored.
        if (!TextUtils.isEmpty(number)) {
            phones.add(new Contact$Phone(number));
        }
    }

    private String firstNumber() {
        return phones.isEmpty() ? null : phones.get(0).getNumber();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contact)) {
            return false;
        }
        Contact other = (Contact) o;
        // Once either side has a server id, only ids count: id 5 and id 0 with the same name and
        // number are not equal.
        if (id != 0 || other.id != 0) {
            return id == other.id;
        }
        return TextUtils.equals(name, other.name) && TextUtils.equals(firstNumber(), other.firstNumber());
    }

    @Override
    public int hashCode() {
        if (id != 0) {
            // Folds the 64-bit id into an int: id 0x100000002 gives 1 ^ 2 = 3; equal ids always
            // give equal hashes, matching equals.
            return (int) (id ^ (id >>> 32));
        }
        String number = firstNumber();
        return (name == null ? 0 : name.hashCode()) * 31 + (number == null ? 0 : number.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly: id, name, head, avatar, count, then
        // each number.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(headUrl);
        dest.writeString(avatarUrl);
        dest.writeInt(phones.size());
        for (Contact$Phone phone : phones) {
            dest.writeString(phone.getNumber());
        }
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            Contact contact = new Contact();
            contact.id = source.readLong();
            contact.name = source.readString();
            contact.headUrl = source.readString();
            contact.avatarUrl = source.readString();
            int count = source.readInt();
            for (int i = 0; i < count; i++) {
                // Going through addPhone, a null or empty number read back is dropped, so the list
                // can end up shorter than count.
                contact.addPhone(source.readString());
            }
            return contact;
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
