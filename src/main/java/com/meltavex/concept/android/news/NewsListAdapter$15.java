/*
 * Handles a tap on a shared-link row (types 100004, 100009, 100014, 100019, 400006 and 400021). It
 * clears NewsItem.sEnabled, opens ShareLinkCommentFragment through startShareLink with a model
 * built from the row, and then sends the what = 2 message with the row's NotificationInfo to the
 * adapter's handler.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.comment.ShareLinkCommentModel;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;

class NewsListAdapter$15 implements View.OnClickListener {
        	final private NewsListAdapter adapter;
        	final private String name;
        	final private String clickTitle;
        	final private long ownerId;
        	final private long selfId;
        	final private NewsItem item;
        	NewsListAdapter$15(final NewsListAdapter adapter, final String name, final String clickTitle, final long ownerId, final long selfId, final NewsItem item) {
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
        		// The row supplies name, clickTitle, ownerId and selfId, with ownerId ahead of
        		// selfId. The other arguments, including the true flag, are fixed.
        		ShareLinkCommentModel model = new ShareLinkCommentModel(null, name, 0, false, null, 0L, 0, 0, 0,
						null, null, clickTitle, null, null, ownerId, selfId, null, 0, true, 0);
        		ShareLinkCommentFragment.startShareLink(adapter.activity, model);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// The handler processes this message after onClick returns, on its own looper.
            	adapter.handler.sendMessage(msg);
            }
        }
