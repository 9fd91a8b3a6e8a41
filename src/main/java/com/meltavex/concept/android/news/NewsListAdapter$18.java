/*
 * Handles a tap on a row of type 501, 502 or 537. It clears NewsItem.sEnabled, opens
 * VoiceStatusCommentFragment on the adapter's activity with a model built from the row, and then
 * sends the what = 2 message with the row's NotificationInfo to the adapter's handler.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.comment.VoiceStatusCommentModel;
import com.meltavex.concept.android.ui.VoiceStatusCommentFragment;

class NewsListAdapter$18 implements View.OnClickListener {
        	final private NewsListAdapter adapter;
        	final private String name;
        	final private long ownerId;
        	final private long selfId;
        	final private NewsItem item;

        	NewsListAdapter$18(final NewsListAdapter adapter, final String name, final long ownerId, final long selfId, final NewsItem item) {
        		this.adapter = adapter;
        		this.name=name;
        		this.ownerId=ownerId;
        		this.selfId=selfId;
        		this.item=item;
        	}
            @Override
            public void onClick(View v) {
        		NewsItem.sEnabled = false;
        		// selfId, the item's source id, fills two slots: one right after ownerId and one
        		// after VoiceStatusCommentModel.DEFAULT_SOURCE.
        		VoiceStatusCommentModel model = new VoiceStatusCommentModel(null, name, 0, false, null, 0L, 0, 0, 0,
						ownerId, selfId, VoiceStatusCommentModel.DEFAULT_SOURCE, selfId, null, 0, 0, 0, 0, null, 0);
                VoiceStatusCommentFragment.launch(adapter.activity, model);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// The handler processes this message only after onClick returns.
            	adapter.handler.sendMessage(msg);
            }
        }
