/*
 * Broadcast receiver that takes an image path and watermark info from an intent. For request codes
 * 108 and 109 it opens DoodleActivity on the image; for any other code it sends the image at once
 * through the fragment. Broadcasts are throttled against the time of the last one accepted.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.ui.emotion.privacyimage.DoodleActivity;

class ChatContentFragment$8 extends BroadcastReceiver {
    private ChatContentFragment fragment;
    /**
     * Time in ms of the last accepted broadcast; starting at 0 lets the first one through.
     */
    private long lastReceiveTime = 0L;

    ChatContentFragment$8(ChatContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        // ignore broadcasts arriving within one second of the previous one
        if (now - this.lastReceiveTime >= 1000L) {
            this.lastReceiveTime = now;
            String imagePath = intent.getStringExtra("chat_image_path");
            String watermarkInfo = intent.getStringExtra("watermask_info");
            // A missing request_code reads as 0 and falls to the default branch, so the image is
            // sent directly.
            int requestCode = intent.getIntExtra("request_code", 0);
            switch(requestCode) {
                case 108:
                case 109:
                    String message = "onReceive " + imagePath;
                    Intent doodleIntent = new Intent(this.fragment.getActivity(), DoodleActivity.class);
                    doodleIntent.putExtra("doodle_path", imagePath);
                    this.fragment.startActivityForResult2(doodleIntent, 1001);
                    break;
                default:
                    this.fragment.sendImage(imagePath, watermarkInfo);
            }

        }
    }
}
