package com.meltavex.concept.android.desktop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * The count broadcasts NewsPushService listens to, turned into messages of its handler, which
 * rebroadcasts them as update_message_count for the desktop's badges. Message types:
 * 0 news/friends counts (arg1 news, arg2 friends, flags and counts in the data), 1 screen turned on
 * (refresh the counts), 2 chat count (arg1), 3 new feed (arg1), 4 place activity count (arg1).
 */
public class CountBroadcastReceiver {
    static final int TYPE_NEWS = 0;
    static final int TYPE_SCREEN_ON = 1;
    static final int TYPE_CHAT = 2;
    static final int TYPE_NEW_FEED = 3;
    static final int TYPE_POI_ACTIVITY = 4;

    private final Handler handler;

    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                handler.sendEmptyMessage(TYPE_SCREEN_ON);
            }
        }
    };

    public final BroadcastReceiver newsPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.sendMessage(newsMessage(intent));
        }
    };

    public final BroadcastReceiver poiActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.sendMessage(handler.obtainMessage(TYPE_POI_ACTIVITY, intent.getIntExtra("count", 0), 0));
        }
    };

    public final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = handler.obtainMessage(TYPE_CHAT, intent.getIntExtra("chat_message_count", 0), 0);
            Bundle data = new Bundle();
            data.putBoolean("clear_chat_notification", intent.getBooleanExtra("clear_chat_notification", false));
            message.setData(data);
            handler.sendMessage(message);
        }
    };

    public CountBroadcastReceiver(Handler handler) {
        this.handler = handler;
    }

    /**
     * A news-push broadcast: "notify_new_feed"/"notify_new_feed_page" announce new feed (type 3,
     * one item unless new_feed_count says more); everything else carries counts and clear flags
     * (type 0).
     */
    final Message newsMessage(Intent intent) {
        String from = intent.getStringExtra("from");
        if ("notify_new_feed".equals(from) || "notify_new_feed_page".equals(from)) {
            return handler.obtainMessage(TYPE_NEW_FEED, intent.getIntExtra("new_feed_count", 1), 0);
        }
        Message message = handler.obtainMessage(TYPE_NEWS, intent.getIntExtra("news_count", 0),
                intent.getIntExtra("friends_count", 0));
        Bundle data = new Bundle();
        data.putBoolean("clear_chat_notification", intent.getBooleanExtra("clear_chat_notification", false));
        data.putBoolean("clear_friends_notification", intent.getBooleanExtra("clear_friends_notification", false));
        data.putBoolean("clear_lbs_group_notification", intent.getBooleanExtra("clear_lbs_group_notification", false));
        data.putInt("lbs_group_news_count", intent.getIntExtra("lbs_group_news_count", 0));
        data.putInt("notify_news_count", intent.getIntExtra("notify_news_count", 0));
        message.setData(data);
        return message;
    }
}
