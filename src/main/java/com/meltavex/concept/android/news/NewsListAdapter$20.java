/*
 * Handles a tap on a group feed row (types 1031 and 1032). The item's source type picks the
 * screen: doing opens GroupFeedCommentFragment, multiPhoto opens the album screen, and singlePhoto
 * opens the photo screen, each on VarComponent.getActivity() with the item's group id. Any other
 * source type, or an empty one, opens nothing. In every case the what = 2 message with the row's
 * NotificationInfo is then sent, and NewsItem.sEnabled is left as it was.
 */
package com.meltavex.concept.android.news;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.comment.AlbumCommentModel;
import com.meltavex.concept.android.comment.GroupFeedCommentFragment;
import com.meltavex.concept.android.comment.PhotoCommentModel;
import com.meltavex.concept.android.comment.PhotoGroupFeedCommentFragment;
import com.meltavex.concept.android.comment.StatusCommentModel;
import com.meltavex.concept.android.service.VarComponent;

class NewsListAdapter$20 implements View.OnClickListener {
		private NewsListAdapter adapter;
		private NewsItem item;
		private String title;
		NewsListAdapter$20(NewsListAdapter adapter, NewsItem item, String title) {
			this.adapter = adapter;
			this.item=item;
			this.title=title;
		}
		@Override
		public void onClick(View v) {
			// The source type is read at tap time. A null or empty value skips all three branches
			// and goes straight to the message.
			String sourceType = item.getSourceType();
			if(!TextUtils.isEmpty(sourceType)) {
				if(sourceType.equals("doing")) {
					// The owner id fills two adjacent id slots and the source id fills the next
					// one.
					StatusCommentModel statusCommentModel = new StatusCommentModel("", "", 0, false, null, 0L, 0, 0, 0,
							"", "", "", "", "", "", item.getOwnerId(), item.getOwnerId(), item.getSourceId(),
							0L, 0L, 0L, 0, StatusCommentModel.DEFAULT_SOURCE, 1620, "", "");
					GroupFeedCommentFragment.launch(VarComponent.getActivity(), statusCommentModel, item.getGroupId());
			     } else if(sourceType.equals("multiPhoto")) {
			    	    // title is the item's title captured when the row was bound. The album id
			    	    // comes from the item, while the source id goes to launchAlbum rather than
			    	    // into the model.
			    	    AlbumCommentModel albumModel = new AlbumCommentModel(null, null, 0, false, null, 0L, 0, 0, 0,
			    	            title, null, null, 0, 0L, null, null, null, 0L, 0L, 0L, item.getAlbumId(),
			    	            null, null, false, true, 1622, null, null);
			    	    PhotoGroupFeedCommentFragment.launchAlbum(VarComponent.getActivity(), albumModel, item.getGroupId(), item.getSourceId());
			     } else if(sourceType.equals("singlePhoto")) {
			    	     // As in the album branch, the album id goes into the model and the source
			    	     // id is passed to launchPhoto.
			    	     PhotoCommentModel singlePhotoModel = new PhotoCommentModel("notnull", null, 0L, 0, false, null, 0L, 0, 0, 0,
			    	             null, null, null, 0L, null, "", 0L, "", "", "", 0L, 0L, item.getAlbumId(), true, 1621);
			    	     PhotoGroupFeedCommentFragment.launchPhoto(VarComponent.getActivity(), singlePhotoModel, item.getGroupId(), item.getSourceId());
			     }
			   } 
			// This line is reached for every source type, including the ones that opened no
			// screen.
			Message msg = NewsListAdapter.obtainMessage(adapter);
			msg.obj = new NotificationInfo(item);
			adapter.handler.sendMessage(msg);
		}
	}
