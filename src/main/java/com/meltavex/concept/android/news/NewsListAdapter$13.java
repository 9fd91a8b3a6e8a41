/*
 * Handles a tap on a shared-album row (types 100002, 100007, 100012, 100017, 400008 and 400136),
 * which getView has already given a photo preview with its overlay. It clears NewsItem.sEnabled,
 * opens ShareAlbumCommentFragment with a model built from the row, and then sends the what = 2
 * message with the row's NotificationInfo to the adapter's handler.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.comment.ShareAlbumCommentModel;
import com.meltavex.concept.android.shareContent.ShareAlbumCommentFragment;

class NewsListAdapter$13 implements View.OnClickListener {
        	final private NewsListAdapter adapter;
        	final private String name;
        	final private String clickTitle;
        	final private long ownerId;
        	final private long selfId;
        	final private NewsItem item;

        	NewsListAdapter$13(final NewsListAdapter adapter, final String name, final String clickTitle, final long ownerId, final long selfId, final NewsItem item) {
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
        		// clickTitle sits in the twelfth slot, and ownerId and selfId sit after the single
        		// 0. The remaining arguments are fixed defaults.
        		ShareAlbumCommentModel model = new ShareAlbumCommentModel(null, name, 0, false, null, 0L, 0, 0, 0,
						null, null, clickTitle, null, null, 0, ownerId, selfId, 0L, 0L, 0, true, 0, null, null);
        		ShareAlbumCommentFragment.startShareAlbumComment(adapter.activity, model);
            	//删除item
            	Message msg = NewsListAdapter.obtainMessage(adapter);
            	msg.obj = new NotificationInfo(item);
            	// The handler gets this message only after onClick returns, because sendMessage
            	// only queues it.
            	adapter.handler.sendMessage(msg);
            }
        }
