package com.meltavex.concept.android.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.meltavex.concept.android.R;

/**
 * Plays a video URL (mp4, 3gp, ...) in the device's video player.
 */
public class RMediaPlayer {

    public static void play(Activity activity, String url) {
        if (activity == null || url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.video_no_player, Toast.LENGTH_SHORT).show();
        }
    }
}
