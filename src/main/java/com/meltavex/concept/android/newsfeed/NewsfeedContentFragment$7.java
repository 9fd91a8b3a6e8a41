/*
 * Status listener for the feed upload queue that keeps a placeholder event on screen while a
 * request is pending. It turns each added or started request into an event and stores it in
 * pendingEvents under the request model, on the queue's thread. It posts the list insert and
 * removal to the UI thread with NewsfeedContentFragment$7$2 and NewsfeedContentFragment$7$1, which
 * keep queuedEvents. Success fills in the uploaded image urls and starts a pull refresh, while
 * failure and drop remove the placeholder. Every callback is synchronized on this listener, so
 * callbacks from different threads run one at a time.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.queue.QueueCommend;

import android.text.TextUtils;

import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPublishPhotoModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPublishPhotoMoreModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPublishStatusModel;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.queue.GroupRequestModel;
import com.meltavex.concept.android.queue.QueueCommend.NewFeedStatusListener;
import com.meltavex.concept.android.queue.StatusSetRequestModel;

import org.json.JSONObject;

//此处给队列添加的等回调状态监听器
class NewsfeedContentFragment$7 implements QueueCommend.NewFeedStatusListener {
	final NewsfeedContentFragment fragment;
	NewsfeedContentFragment$7(final NewsfeedContentFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * The pendingEvents entry is removed at once, but the visible row is removed later, on the UI
	 * thread.
	 */
	private void removeRequest(BaseRequestModel model) {
		fragment.pendingEvents.remove(model);
		fragment.activity.runOnUiThread(new NewsfeedContentFragment$7$1(this, model));
	}
	
	/**
	 * Builds a placeholder event from the request model and registers it. No placeholder is made
	 * when the model cannot be converted, and these cases leave pendingEvents unchanged.
	 */
	private void addRequest(BaseRequestModel model) {
		XiangModel xiangModel = null;
		if (model instanceof GroupRequestModel) {// 图片列表模式下
			GroupRequestModel groupModel = (GroupRequestModel) model;
			String ids = groupModel.getImagePaths();
			// A group request that cannot be resent gets no placeholder.
			if (!groupModel.isCanResend()) {
				return;
			}
			if (!TextUtils.isEmpty(ids)) {
				String[] all = ids.split(",");
				// The comma-separated image list chooses the layout: "a.jpg,b.jpg" splits into 2
				// entries and uses the multi-photo model, while "a.jpg" splits into 1 and uses the
				// single-photo model. An empty or null list leaves xiangModel null.
				if (all.length > 1) {
					xiangModel = XiangPublishPhotoMoreModel.fromGroupRequest(groupModel);
				} else {
					xiangModel = XiangPublishPhotoModel.fromGroupRequest(groupModel);
				}
			}
		} else if (model instanceof StatusSetRequestModel) {
			StatusSetRequestModel statusModel = (StatusSetRequestModel) model;
			xiangModel = XiangPublishStatusModel.fromStatusSet(statusModel);
		} else {
			// Any other request type is rebuilt from JSON held in its path. A null path or a parse
			// error leaves xiangModel null, and the error is only printed.
			try {
				String content = model.getPath();
				if (content != null) {
					JSONObject json = new JSONObject(content);
					xiangModel = XiangModel.fromJson(json, model);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (xiangModel != null) {
			NewsfeedEvent event = xiangModel.buildEvent();
			
			// The event is stored before the UI post, so a following onFeedStarted sees the key
			// and does not add a second placeholder.
			fragment.pendingEvents.put(model, event);
			fragment.activity.runOnUiThread(new NewsfeedContentFragment$7$2(this, event, model));
			
		}
		
	}
	
	@Override
	public final synchronized void onFeedAdded(BaseRequestModel model) {
		String threadName = "======onAdd======" + Thread.currentThread().getName();
		addRequest(model);
	}
	
	@Override
	public final synchronized void onFeedStarted(BaseRequestModel model) {
		String threadName = "======onStart======" + Thread.currentThread().getName();
		// A request that starts without an earlier add callback gets its placeholder here; one
		// already pending is left alone.
		if (!fragment.pendingEvents.containsKey(model)) {
			addRequest(model);
		}
	}
	
	@Override
	public final synchronized void onFeedSent(BaseRequestModel model) {
		String threadName = "======onSuccess======"
				+ Thread.currentThread().getName();
		// Only a group request with a pending placeholder gets its uploaded urls; other request
		// types go straight to the refresh.
		if (model instanceof GroupRequestModel) {
			if (fragment.pendingEvents.containsKey(model)) {
				GroupRequestModel m = (GroupRequestModel) model;
				
				String urls = m.getImageUrls();
				// With urls "u1,u2", the placeholder's item gets two image urls. Null urls return
				// early, which also skips the pull refresh below.
				if (urls != null) {
					((NewsfeedEvent) fragment.pendingEvents.get(model)).item
							.setImageUrls(m.getImageUrls().split(","));
				} else {
					return;
				}
			}
			
		}
		// Reloads the feed after a successful send, on the UI thread: this runs on the queue's.
		fragment.activity.runOnUiThread(new Runnable() {
			public void run() {
				fragment.startPullRefresh();
			}
		});
	}
	
	@Override
	public final synchronized void onFeedFailed(BaseRequestModel model) {
		String threadName = "======onFailed======"
				+ Thread.currentThread().getName();
		// Failure and drop are handled alike: the placeholder is removed from pendingEvents here
		// and from the list on the UI thread.
		removeRequest(model);
		
	}
	
	@Override
	public final synchronized void onFeedDropped(BaseRequestModel model) {
		String threadName = "======onDrop======"
				+ Thread.currentThread().getName();
		removeRequest(model);
	}
	
}
