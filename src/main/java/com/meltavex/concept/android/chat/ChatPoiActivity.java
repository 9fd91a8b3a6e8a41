/*
 * Shows one place, described by longitude, latitude and an optional title carried as intent
 * extras. start packs these extras together with the send flag. onCreate reads them back, with
 * defaults of 0 and false. The send flag picks the title bar text and decides whether the send
 * button appears. Sending broadcasts the place under different keys and then closes the screen.
 */
package com.meltavex.concept.android.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.R;

import java.util.Locale;

/**
 * A place of a chat: shows its name and coordinates. Opened to send (send true) it has a send
 * button, which hands the place to the open chat by the chat_poi_action broadcast
 * (ChatContentFragment sends it as a location message).
 */
public class ChatPoiActivity extends Activity {

    /**
     * This action is limited to this app's package when it is sent.
     */
    static final String POI_ACTION = "com.meltavex.concept.chat_poi_action";

    private static final String EXTRA_LNG = "lng";

    private static final String EXTRA_LAT = "lat";

    private static final String EXTRA_TITLE = "title";

    private static final String EXTRA_SEND = "send";

    public static void start(Context context, double lng, double lat, String title, boolean send) {
        Intent intent = new Intent(context, ChatPoiActivity.class);
        intent.putExtra(EXTRA_LNG, lng);
        intent.putExtra(EXTRA_LAT, lat);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SEND, send);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v6_0_3_chat_poi_map_root);
        Intent intent = getIntent();
        // A missing extra defaults to 0, which shows as 0.000000.
        final double lng = intent.getDoubleExtra(EXTRA_LNG, 0);
        final double lat = intent.getDoubleExtra(EXTRA_LAT, 0);
        final String title = intent.getStringExtra(EXTRA_TITLE);
        boolean send = intent.getBooleanExtra(EXTRA_SEND, false);

        TextView titleBar = (TextView) findViewById(R.id.chat_poi_title_bar);
        titleBar.setText(send ? R.string.chat_poi_activity_send_title : R.string.chat_poi_activity_check_title);
        TextView text = (TextView) findViewById(R.id.chat_poi_text);
        // Locale.US keeps a dot as the decimal separator, and latitude comes first. For example,
        // lat 39.9 and lng 116.4 give "39.900000, 116.400000".
        String coordinates = String.format(Locale.US, "%.6f, %.6f", lat, lng);
        // A null or empty title leaves only the coordinates. Otherwise the title sits on the line
        // above them.
        text.setText(TextUtils.isEmpty(title) ? coordinates : title + "\n" + coordinates);

        TextView sendButton = (TextView) findViewById(R.id.poi_map_btn);
        if (send) {
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent poi = new Intent(POI_ACTION);
                    // setPackage keeps the broadcast inside this app, so only its own receivers
                    // get the place.
                    poi.setPackage(getPackageName());
                    // The broadcast uses the key "lon", not the "lng" extra key, and "address"
                    // carries the title, which may be null.
                    poi.putExtra("lat", lat);
                    poi.putExtra("lon", lng);
                    poi.putExtra("address", title);
                    sendBroadcast(poi);
                    // Finishing right after the broadcast returns the user to the chat.
                    finish();
                }
            });
        } else {
            sendButton.setVisibility(View.GONE);
        }
    }
}
