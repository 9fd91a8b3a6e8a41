package com.meltavex.concept.android.contact;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device address book: reads its entries (name and phone numbers) for the contact-matching
 * requests, and writes imported people into it (ContactImportContentFragment).
 */
public class ContactManager {

    private static ContactManager instance;

    private final Context context;

    /** Contacts read from the device, plus the ones added by an import. Null until first read. */
    private List<Contact> contacts;

    private ContactManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager(context);
        }
        return instance;
    }

    /**
     * Every address-book entry that has at least one phone number, read once and then kept.
     */
    public synchronized Contact[] getContacts() {
        if (contacts == null) {
            contacts = readContacts();
        }
        return contacts.toArray(new Contact[contacts.size()]);
    }

    private List<Contact> readContacts() {
        Map<Long, Contact> byId = new LinkedHashMap<Long, Contact>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER },
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                Contact contact = byId.get(contactId);
                if (contact == null) {
                    contact = new Contact();
                    contact.name = cursor.getString(1);
                    byId.put(contactId, contact);
                }
                contact.addPhone(cursor.getString(2));
            }
        } catch (SecurityException e) {
            // Without the contacts permission the address book counts as empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<Contact>(byId.values());
    }

    /**
     * Adds an imported person to the kept list, so later reads include it before the address
     * book is read again.
     */
    public synchronized void addContact(Contact contact) {
        if (contacts == null) {
            contacts = readContacts();
        }
        if (!contacts.contains(contact)) {
            contacts.add(contact);
        }
    }

    /**
     * Writes the given people into the device address book, one raw contact each with name and
     * phone numbers; with withPhoto their picture too, the large avatar when useHQPhoto is set,
     * else the head picture.
     */
    public void saveContacts(List<Contact> list, boolean useHQPhoto, boolean withPhoto) {
        ContentResolver resolver = context.getContentResolver();
        PhotoDownLoadNotification notification = PhotoDownLoadNotification.getInstance(context);
        notification.start();
        int done = 0;
        for (Contact contact : list) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.name)
                    .build());
            for (Contact$Phone phone : contact.getPhones()) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getNumber())
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());
            }
            // After a cancel (network gone) the remaining people are saved without picture.
            if (withPhoto && !notification.isCancelled()) {
                notification.showProgress(done, list.size());
                byte[] photo = download(useHQPhoto ? contact.avatarUrl : contact.headUrl);
                done++;
                if (photo != null) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo).build());
                }
            }
            try {
                resolver.applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception e) {
                // One entry that cannot be written does not stop the others.
                e.printStackTrace();
            }
        }
        notification.cancelNotification();
    }

    /**
     * Drops the kept list, so the next getContacts reads the address book again (after it
     * changed, see ContactObserveService).
     */
    synchronized void invalidate() {
        contacts = null;
    }

    private static byte[] download(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
