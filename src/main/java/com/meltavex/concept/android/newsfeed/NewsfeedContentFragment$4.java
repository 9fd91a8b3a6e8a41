/*
 * Broadcast receiver that handles a sent friend request. It looks through the fragment's current
 * events for feed type 1209 and marks each recommendation whose user id matches the
 * request_send_uid extra as a friend. For each match it posts an adapter rebind to the UI thread.
 * Nothing happens if events is null.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//好友请求发送后，标记推荐新鲜事里对应的用户并刷新列表
class NewsfeedContentFragment$4 extends BroadcastReceiver {
	final NewsfeedContentFragment fragment;
	NewsfeedContentFragment$4(final NewsfeedContentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(fragment.events != null){
			for (Object o : fragment.events) {
				NewsfeedEvent event = (NewsfeedEvent) o;
				if (event.getFeedType() == 1209) {
					FeedRecModel feedRecItem[] = event.getRecommendModels();
					if(feedRecItem != null){
						for (FeedRecModel model : feedRecItem) {
							// A missing extra gives -1, so only a model whose user id is -1 would
							// match.
							long uid = intent.getLongExtra("request_send_uid", -1);
							if (model.getUserId() == uid) {
								model.setFriend(true);
								// The model is changed on the receiver's thread, while the redraw
								// is posted to the UI thread once for every matching model.
								fragment.activity.runOnUiThread(new NewsfeedContentFragment$4$1(this));
							}
						}
					}else{
						// A type 1209 event with no models is skipped and the scan goes on.
						continue;
					}
				}
			}
		}
	}
}
