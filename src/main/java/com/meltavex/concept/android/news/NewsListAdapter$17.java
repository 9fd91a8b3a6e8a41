/*
 * Handles a tap on a shared-video row (types 100005, 100010, 100015, 100020, 300004, 400010 and
 * 400023), which getView marks with a preview, overlay and badge. It clears NewsItem.sEnabled,
 * opens VideoShareCommentFragment, and then sends the what = 2 message with the row's
 * NotificationInfo.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.video.VideoShareCommentFragment;
import com.meltavex.concept.android.video.VideoShareCommentModel;

class NewsListAdapter$17 implements View.OnClickListener {
        	final private NewsListAdapter adapter;
        	final private String name;
        	final private long selfId;
        	final private long ownerId;
        	final private NewsItem item;

        	/**
        	 * Here selfId comes before ownerId, matching the order in which getView passes the
        	 * source id and the owner id.
        	 */
        	NewsListAdapter$17(final NewsListAdapter adapter, final String name, final long selfId, final long ownerId, final NewsItem item) {
        		this.adapter = adapter;
        		this.name=name;
        		this.selfId=selfId;
        		this.ownerId=ownerId;
        		this.item=item;
        	}
            @Override
            public void onClick(View v) {
        		NewsItem.sEnabled = false;
        		VideoShareCommentModel model = new VideoShareCommentModel(null, name, 0, false, null, 0L, 0, 0, 0,
						null, null, 1, null, null, null,
						null, 0, selfId, ownerId, 0L, 1, true, 0);
				// The cast requires the adapter's activity to be a TerminalIAcitvity; any other
				// activity type throws ClassCastException before the message is sent.
				VideoShareCommentFragment.launch((TerminalIAcitvity) adapter.activity, model);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// The message is queued, not handled inline, so its handling follows the launch.
            	adapter.handler.sendMessage(msg);
            }
        }
