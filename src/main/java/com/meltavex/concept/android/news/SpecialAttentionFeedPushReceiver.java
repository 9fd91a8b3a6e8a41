package com.meltavex.concept.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.desktop.DesktopActivityManager;
import com.meltavex.concept.android.utils.Variables;

/**
 * Click target of the special-attention notification (SpecialAttentionFeedPushManager). The
 * pushes still queued are dropped, since the user now sees them all, and the news feed opens on
 * its special-attention tab.
 */
public class SpecialAttentionFeedPushReceiver extends BroadcastReceiver {
    /** The push's JSON object, as toJsonString wrote it. */
    public static final String EXTRA_JSON = "extra_json";

    /** The feed types of the special-attention tab (NewsfeedContentFragment). */
    private static final String SPECIAL_TYPES = "102,103,104,107,110,501,502,504,601,701,709,1101,2003,2004,2005,2006,2008,2009,2012,2013,2015";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Variables.specialAttentionManager != null) {
            Variables.specialAttentionManager.clearNotifications();
        }
        DesktopActivityManager.getInstance().startNewsFeed(context, SPECIAL_TYPES);
    }
}
