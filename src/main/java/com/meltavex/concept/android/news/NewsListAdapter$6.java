/*
 * Handles a tap on a row of type 15. It clears NewsItem.sEnabled, opens the owner's name card
 * dialog on the adapter's activity, and then sends the what = 2 message with the row's
 * NotificationInfo to the adapter's handler. Its body matches NewsListAdapter$10.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;

    class NewsListAdapter$6 implements View.OnClickListener {

        	private NewsListAdapter adapter;
        	private long ownerId;
        	private String ownerName;
        	private NewsItem item;
            NewsListAdapter$6(NewsListAdapter adapter, long ownerId, String ownerName, NewsItem item) {
                this.adapter = adapter;
                this.ownerId = ownerId;
                this.ownerName = ownerName;
				this.item = item;
            }
            @Override
            public void onClick(View v) {
        		NewsItem.sEnabled = false;
            	NameCardDialog.start(adapter.activity, ownerId, ownerName, 0);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// The handler gets the message only after the dialog has been started.
            	adapter.handler.sendMessage(msg);
            }
        }
