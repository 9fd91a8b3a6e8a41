/*
 * Receiver that forwards a picked location to the fragment's point-of-interest send, passing
 * latitude, longitude, address text and map URL from the intent extras unchanged.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChatContentFragment$11 extends BroadcastReceiver {
    private ChatContentFragment owner;

    ChatContentFragment$11(ChatContentFragment fragment) {
        super();
        owner = fragment;
    }

    public void onReceive(Context context, Intent intent) {


        // Missing coordinates default to 0 and missing strings come back null, so sendPoiMessage
        // has to handle both.
        double lat = intent.getDoubleExtra("lat", 0);
        double lon = intent.getDoubleExtra("lon", 0);
        String mapstring = intent.getStringExtra("address");
        String burl = intent.getStringExtra("mapurl");
        owner.sendPoiMessage(lat, lon, mapstring, burl);
    }
}
