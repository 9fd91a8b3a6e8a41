/*
 * Handles a tap on a row of type 18, 170, 197 or 300002, which getView has given a photo preview
 * without the overlay. It clears NewsItem.sEnabled, opens PhotoCommentFragment through
 * startFromModel, and then sends the what = 2 message with the row's NotificationInfo.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.comment.PhotoCommentModel;
import com.meltavex.concept.android.photo.PhotoCommentFragment;

class NewsListAdapter$8 implements View.OnClickListener {
        	private NewsListAdapter adapter;
        	private String name;
            private long ownerId;
            private long selfId;
            private NewsItem item;
            NewsListAdapter$8(NewsListAdapter adapter, String name, long ownerId, long selfId, NewsItem item) {
                this.adapter = adapter;
                this.name = name;
                this.ownerId = ownerId;
                this.selfId=selfId;
                this.item=item;

            }
            @Override
            public void onClick(View v) {
        		NewsItem.sEnabled = false;
        		// ownerId is the third argument and selfId the fourteenth, and the rest are fixed
        		// defaults.
        		PhotoCommentModel model = new PhotoCommentModel(null, name, ownerId, 0, false, null, 0L, 0, 0, 0,
						null, null, null, selfId, null, "", 0L, "", "", 
						"", 0L, 0L, 0L, true, 0);
    			PhotoCommentFragment.startFromModel(adapter.activity, model);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// The handler runs this message after onClick returns.
            	adapter.handler.sendMessage(msg);
            }
        }
