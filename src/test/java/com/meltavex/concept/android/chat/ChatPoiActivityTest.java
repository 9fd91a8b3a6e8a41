/*
 * Checks through Robolectric that ChatPoiActivity, started with a place's coordinates and title,
 * does one of two things. Opened to send, it offers a button that broadcasts the place and then
 * finishes. Opened only to look, it hides that button. Both tests build the activity from the same
 * intent helper and differ only in its send flag.
 */
package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A place opened to send goes to the chat as chat_poi_action; one opened to look has no send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatPoiActivityTest {

    /**
     * Builds the launching intent with longitude under "lng", latitude under "lat", the title, and
     * the send flag that picks the mode. The values are fixed so the broadcast's extras can be
     * compared exactly.
     */
    private static Intent startIntent(boolean send) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPoiActivity.class);
        intent.putExtra("lng", 116.3);
        intent.putExtra("lat", 39.9);
        intent.putExtra("title", "Library");
        intent.putExtra("send", send);
        return intent;
    }

    @Test
    public void sendBroadcastsThePlaceAndCloses() {
        ChatPoiActivity activity = Robolectric.buildActivity(ChatPoiActivity.class, startIntent(true)).setup().get();
        View send = activity.findViewById(R.id.poi_map_btn);
        assertEquals(View.VISIBLE, send.getVisibility());

        AppRun.tap(send);

        // Robolectric records every broadcast the application sends, and the last one in that list
        // is taken as the one the tap produced.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent poi = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.meltavex.concept.chat_poi_action", poi.getAction());
        // The intent passes longitude as "lng", but the broadcast carries it as "lon" and the
        // title as "address". A delta of 0 demands the exact double that was passed in.
        assertEquals(39.9, poi.getDoubleExtra("lat", 0), 0);
        assertEquals(116.3, poi.getDoubleExtra("lon", 0), 0);
        assertEquals("Library", poi.getStringExtra("address"));
        // isFinishing is true only once finish has been called, so the activity closes itself
        // after sending, without a back press.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lookingHasNoSendButton() {
        ChatPoiActivity activity = Robolectric.buildActivity(ChatPoiActivity.class, startIntent(false)).setup().get();
        // GONE rather than INVISIBLE: when the place is only viewed, the button takes no room in
        // the layout.
        assertEquals(View.GONE, activity.findViewById(R.id.poi_map_btn).getVisibility());
    }
}
