/*
 * Sends three intents straight into the two receivers a CountBroadcastReceiver exposes, then
 * checks that the Messages they post to its Handler arrive in sending order with the expected
 * what, arg and extra values. The receivers are called directly, so nothing is registered. The
 * posted messages run only when the main looper is idled.
 */
package com.meltavex.concept.android.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The count broadcasts reach NewsPushService's handler as the message types it rebroadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountBroadcastReceiverTest {

    @Test
    public void countsAndNewFeedBecomeTheirMessageTypes() {
        final List<Message> received = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a Message once handleMessage returns, which clears its
                // fields, so a copy is kept for the assertions.
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                received.add(copy);
            }
        };
        CountBroadcastReceiver receiver = new CountBroadcastReceiver(handler);
        Application app = RuntimeEnvironment.getApplication();

        Intent counts = new Intent("com.meltavex.concept.android.concept.desktop.newspush");
        counts.putExtra("news_count", 4);
        counts.putExtra("friends_count", 2);
        counts.putExtra("clear_friends_notification", true);
        receiver.newsPushReceiver.onReceive(app, counts);

        Intent feed = new Intent("com.meltavex.concept.android.concept.desktop.newspush");
        feed.putExtra("from", "notify_new_feed");
        receiver.newsPushReceiver.onReceive(app, feed);

        receiver.chatReceiver.onReceive(app, new Intent("com.meltavex.concept.android.concept.desktop.chat"));
        // Runs the queued messages; until this call the list stays empty.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected order is what 0 carrying the counts 4 and 2 plus the flag, then what 3 with
        // arg1 1 for the new-feed intent, then what 2 for chat.
        assertEquals(3, received.size());
        assertEquals(0, received.get(0).what);
        assertEquals(4, received.get(0).arg1);
        assertEquals(2, received.get(0).arg2);
        assertTrue(received.get(0).getData().getBoolean("clear_friends_notification"));
        assertEquals(3, received.get(1).what);
        assertEquals(1, received.get(1).arg1);
        assertEquals(2, received.get(2).what);
    }
}
