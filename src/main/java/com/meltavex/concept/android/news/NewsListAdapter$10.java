/*
 * Handles a tap on a news row of type 26. It clears the shared NewsItem.sEnabled flag, opens the
 * name card dialog for the row's owner, and then sends a message with what = 2 and the row's
 * NotificationInfo to the adapter's handler. Its body matches NewsListAdapter$6, which serves type
 * 15.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;

class NewsListAdapter$10 implements View.OnClickListener {
            private NewsListAdapter adapter;
            private long ownerId;
            private String ownerName;
            private NewsItem item;
            NewsListAdapter$10(NewsListAdapter adapter, long ownerId, String ownerName, NewsItem item) {
                this.adapter = adapter;
                this.ownerId = ownerId;
                this.ownerName = ownerName;
                this.item = item;

            }

            @Override
            public void onClick(View v) {
        		// While this flag is false, the long-press listener NewsListAdapter$2 consumes the
        		// press without showing its menu.
        		NewsItem.sEnabled = false;
            	NameCardDialog.start(adapter.activity, ownerId, ownerName, 0);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	// The NotificationInfo wraps the tapped item, so whoever handles the message can
            	// tell which row it came from.
            	msg.obj = new NotificationInfo(item);
            	adapter.handler.sendMessage(msg);
            }
        }
