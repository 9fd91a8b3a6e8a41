package com.meltavex.concept.android.contact;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * Watches the device address book (started by NewsPushService, OnBootReceiver and
 * ContactMatchFragment). After a change, and once the burst of change notices has settled, the
 * book is read again and sent to the server for incremental sync, while contact observing is on.
 */
public class ContactObserveService extends Service {

    /** The address book reports one edit as several changes; they are sent once, this long after the last. */
    private static final long SYNC_DELAY = 10 * 1000L;

    private HandlerThread thread;

    private Handler handler;

    private ContentObserver observer;

    private final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            syncContacts();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("ContactObserveService");
        thread.start();
        handler = new Handler(thread.getLooper());
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                handler.removeCallbacks(syncRunnable);
                handler.postDelayed(syncRunnable, SYNC_DELAY);
            }
        };
        try {
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
        } catch (SecurityException e) {
            // Without the contacts permission there is nothing to observe.
            observer = null;
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /** Reads the changed book and sends it; skipped when observing was turned off meanwhile. */
    void syncContacts() {
        if (!SettingManager.getInstance().isContactObserveEnabled()) {
            return;
        }
        ContactManager manager = ContactManager.getInstance(this);
        manager.invalidate();
        Contact[] contacts = manager.getContacts();
        if (contacts.length == 0) {
            return;
        }
        ServiceProvider.incrementalSyncContacts(contacts, new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                // The next change sends the whole book again, so the result needs no handling.
            }
        }, 0);
    }

    @Override
    public void onDestroy() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(syncRunnable);
        }
        if (thread != null) {
            thread.quit();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
