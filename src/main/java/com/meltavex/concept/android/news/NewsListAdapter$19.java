/*
 * Handles a tap on a group-share row (types 100026 and 100060). It clears NewsItem.sEnabled, opens
 * ShareGroupCommentFragment on VarComponent.getActivity(), and then sends the what = 2 message
 * with the row's NotificationInfo to the adapter's handler.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.comment.ShareGroupCommentFragment;
import com.meltavex.concept.android.comment.ShareGroupCommentModel;
import com.meltavex.concept.android.service.VarComponent;

class NewsListAdapter$19 implements View.OnClickListener {
		private NewsListAdapter adapter;
		private NewsItem item;
		private long sourceId;
		NewsListAdapter$19(NewsListAdapter adapter, NewsItem item, long sourceId) {
			this.adapter = adapter;
			this.item=item;
			this.sourceId=sourceId;
		}
		@Override
		public void onClick(View v) {
			NewsItem.sEnabled = false;
    		// The owner id and name are read from the item at tap time, while sourceId was
    		// captured when getView bound the row.
    		ShareGroupCommentModel shareGroupcommentModel = new ShareGroupCommentModel("", item.getOwnerId(), item.getOwnerName(), 0, false, null, 0L, 0, 0, 0,
					"", "", 1217, 0L, "", "", 0L, 0L, "", 2, sourceId); 
			ShareGroupCommentFragment.launch(VarComponent.getActivity(), shareGroupcommentModel);
			Message msg = NewsListAdapter.obtainMessage(adapter);
			msg.obj = new NotificationInfo(item);
			// This is sent after the launch, the same as in the other tap listeners.
			adapter.handler.sendMessage(msg);
		}
	}
