/*
 * Registered for connectivity broadcasts by the controller's constructor; each broadcast makes the
 * singleton detect the network again, and it may then notify the mode listener.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 描述 网络状态改变广播接收者
 */
class NewsFeedImageController$NetworkStateRecevier extends BroadcastReceiver {

    private NewsFeedImageController controller;

    NewsFeedImageController$NetworkStateRecevier(NewsFeedImageController lazyImageLoader) {
       
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NewsFeedImageController.getInstance().refreshNetworkState();
    }
 
}
