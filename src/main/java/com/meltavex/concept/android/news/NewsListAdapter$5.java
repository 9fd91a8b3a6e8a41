/*
 * Handles a tap on a row of type 27. It clears NewsItem.sEnabled, opens BlogCommentFragment on
 * VarComponent.getActivity() with a BlogCommentModel built from the row, and then sends the what =
 * 2 message with the row's NotificationInfo. Apart from clearing the flag, its body matches
 * NewsListAdapter$4.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.blog.BlogCommentFragment;
import com.meltavex.concept.android.comment.BlogCommentModel;
import com.meltavex.concept.android.service.VarComponent;

class NewsListAdapter$5 implements View.OnClickListener {
            final private NewsListAdapter adapter;
            final private String name;
        	final private String clickTitle;
        	final private long selfId;
        	final private long ownerId;
        	final private NewsItem item;
        	/**
        	 * The argument order is name, title, selfId, ownerId, the same order in which getView
        	 * passes the source id and the owner id.
        	 */
        	NewsListAdapter$5(final NewsListAdapter adapter, final String name, final String clickTitle, final long selfId, final long ownerId, final NewsItem item) {
        		this.adapter = adapter;
        		this.name=name;
        		this.clickTitle = clickTitle;
        		this.selfId=selfId;
        		this.ownerId=ownerId;
        		this.item=item;
        	}

			@Override
			public void onClick(View v) {
				NewsItem.sEnabled = false;
				// BlogCommentModel.FROM_TYPE marks the source, and the row supplies only the name,
				// title and the two ids.
				BlogCommentModel model = new BlogCommentModel(null, name, 0, false, null, 0L, 0, 0, 0,
						clickTitle, null, 0L, null, selfId, ownerId, BlogCommentModel.FROM_TYPE, 0);
            	BlogCommentFragment.start(VarComponent.getActivity(), model);
				//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// The message is queued after the launch.
            	adapter.handler.sendMessage(msg);
			}
    }
