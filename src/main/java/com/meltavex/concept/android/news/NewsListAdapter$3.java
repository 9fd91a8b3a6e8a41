/*
 * Handles a tap on a row of type 16, 142, 173, 175, 196, 300006 or 400701. It clears
 * NewsItem.sEnabled, opens StatusCommentFragment on the adapter's activity with a model built from
 * the row, and then sends the what = 2 message with the row's NotificationInfo to the adapter's
 * handler.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.comment.StatusCommentModel;
import com.meltavex.concept.android.ui.StatusCommentFragment;

class NewsListAdapter$3 implements View.OnClickListener {
            final private NewsListAdapter adapter;
            final private String ownerName;
            final private long ownerId;
            final private long selfId;
            final private NewsItem item;

            NewsListAdapter$3(final NewsListAdapter adapter, final String ownerName, final long ownerId,final long selfId,final NewsItem item) {
                this.adapter = adapter;
                this.ownerName = ownerName;
                this.ownerId=ownerId;
                this.selfId=selfId;
                this.item=item;
            }

            @Override
            public void onClick(View v) {
        		NewsItem.sEnabled = false;
            	// ownerName, ownerId and selfId are the only row values. The 0L between ownerId
            	// and selfId, and the trailing values, are fixed defaults.
            	StatusCommentModel model = new StatusCommentModel(null, ownerName, 0, false, null, 0L, 0, 0, 0,
						null, null, null, null, null, null, ownerId, 0L, selfId, 0L, 0L, 0L, 
						1, StatusCommentModel.DEFAULT_SOURCE, 0, null, null);
            	StatusCommentFragment.launch(adapter.activity, model);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// The message is queued, so the handler runs after the fragment has been launched.
            	adapter.handler.sendMessage(msg);
            }
        }
