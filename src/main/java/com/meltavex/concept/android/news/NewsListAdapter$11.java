/*
 * Handles a tap on a row of type 129 or 216. It clears NewsItem.sEnabled, opens
 * CheckInCommentFragment on the adapter's activity with a model built from the row, and then sends
 * the what = 2 message with the row's NotificationInfo to the adapter's handler.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.comment.CheckInCommentModel;
import com.meltavex.concept.android.lbs.CheckInCommentFragment;

class NewsListAdapter$11 implements View.OnClickListener {
            final private NewsListAdapter adapter;
            final private String name;
        	final private String clickTitle;
        	final private long ownerId;
        	final private long selfId;
        	final private NewsItem item;

        	NewsListAdapter$11(final NewsListAdapter adapter, final String name, final String clickTitle, final long ownerId, final long selfId, final NewsItem item) {
        		this.adapter = adapter;
        		this.name=name;
        		this.clickTitle = clickTitle;
        		this.ownerId=ownerId;
        		this.selfId=selfId;
        		this.item=item;
        	}
            @Override
            public void onClick(View v) {
        		NewsItem.sEnabled = false;
        		// name, clickTitle, ownerId and selfId are the only row values in the model, and
        		// every other argument is a fixed zero, false, null or empty default. getView
        		// passes the item's source id as selfId.
        		CheckInCommentModel model = new CheckInCommentModel(null, name, 0, false, null, 0L, 0, 0, 0,
        				"", clickTitle, null, "", 0L, 0L, ownerId, selfId, CheckInCommentModel.TYPE_PHOTO, 0);
        		CheckInCommentFragment.start(adapter.activity, model);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// sendMessage only queues the message, so the handler processes it later on its
            	// own looper, after the fragment has been started.
            	adapter.handler.sendMessage(msg);
            }
        }
