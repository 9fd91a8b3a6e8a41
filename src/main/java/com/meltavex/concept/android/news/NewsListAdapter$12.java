/*
 * Handles a tap on a row of type 166 or 217. It clears NewsItem.sEnabled, opens
 * EvaluationCommentFragment on the adapter's activity with a model built from the row, and then
 * sends the what = 2 message with the row's NotificationInfo to the adapter's handler.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.lbs.EvaluationCommentFragment;
import com.meltavex.concept.android.lbs.parser.EvaluationCommentModel;

class NewsListAdapter$12 implements  View.OnClickListener {
            final private NewsListAdapter adapter;
            final private String name;
        	final private String clickTitle;
        	final private long ownerId;
        	final private long selfId;
        	final private NewsItem item;

        	NewsListAdapter$12(final NewsListAdapter adapter, final String name, final String clickTitle, final long ownerId, final long selfId, final NewsItem item) {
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
        		// The model takes the row's name, title, owner id and source id, with the type set
        		// to EvaluationCommentModel.TYPE_IMAGE. All other arguments are fixed null, zero
        		// or false defaults.
        		EvaluationCommentModel model = new EvaluationCommentModel(null, name, 0, false, null, 0L, 0, 0, 0,
						null, clickTitle, null, null, 0L, 0L, ownerId, selfId, EvaluationCommentModel.TYPE_IMAGE, 0);
        		EvaluationCommentFragment.start(adapter.activity, model);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// The message is only queued here, so the fragment start above always comes first.
            	adapter.handler.sendMessage(msg);
            }
        }
