/*
 * Handles a tap on a shared-blog row (types 100001, 100006, 100011, 100016, 400001 and 400020). It
 * clears NewsItem.sEnabled, opens ShareBlogCommentFragment through launch with a model built from
 * the row, and then sends the what = 2 message with the row's NotificationInfo to the adapter's
 * handler.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.shareContent.ShareBlogCommentFragment;

class NewsListAdapter$14 implements View.OnClickListener {
        	final private NewsListAdapter adapter;
        	final private String name;
        	final private String clickTitle;
        	final private long selfId;
        	final private long ownerId;
        	final private NewsItem item;

        	/**
        	 * selfId comes before ownerId here, and getView passes the source id and then the
        	 * owner id in that same order.
        	 */
        	NewsListAdapter$14(final NewsListAdapter adapter, final String name, final String clickTitle, final long selfId, final long ownerId, final NewsItem item) {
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
        		// In this model selfId also comes before ownerId, and ShareBlogCommentModel.TYPE_2
        		// is passed as the type.
        		ShareBlogCommentModel model = new ShareBlogCommentModel(null, name, 0, false, null, 0L, 0, 0, 0,
						null, "", 0L, clickTitle, null, selfId, ownerId, 0, 0, ShareBlogCommentModel.TYPE_2, 0);
        		ShareBlogCommentFragment.launch(adapter.activity, model);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// The message is queued rather than handled inline, so the screen is launched
            	// first.
            	adapter.handler.sendMessage(msg);
            }
        }
