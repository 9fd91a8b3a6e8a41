/*
 * Listener for the voice upload queue that shows a placeholder event while a sound-with-picture
 * request is pending. Add and sending callbacks build the event and store it in pendingEvents
 * under the request data. The visible insert and removal are posted to the UI thread through
 * NewsfeedContentFragment$8$1 and NewsfeedContentFragment$8$2. Later callbacks find the stored key
 * by request id. Success fills in the uploaded picture url and starts a pull refresh, while
 * failure and cancel remove the placeholder. Every callback is synchronized on this listener.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPublishPhotoModel;
import com.meltavex.concept.android.soundUGCPublisher.Http_RequestData;
import com.meltavex.concept.android.soundUGCPublisher.SoundQueueHelper$SoundFateFeedListener;

class NewsfeedContentFragment$8 implements SoundQueueHelper$SoundFateFeedListener {
	final NewsfeedContentFragment fragment;
	NewsfeedContentFragment$8(final NewsfeedContentFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Finds the stored key whose request id matches the given request, and returns null when none
	 * is pending. Only Http_RequestData keys are compared, since pendingEvents may hold other key
	 * types.
	 */
	private Http_RequestData findKey(Http_RequestData request) {
		for (Object k : fragment.pendingEvents.keySet()) {
			if (k instanceof Http_RequestData && ((Http_RequestData) k).getRequestId() == request.getRequestId()) {
				String t = "find... " + request.getRequestId();
				return (Http_RequestData) k;
			}
		}
		return null;
	}
	
	/**
	 * A request with no pictures, or one that fromSoundPicData cannot turn into a model, gets no
	 * placeholder.
	 */
	private void addVoiceItem(Http_RequestData data) {
		XiangModel model = XiangPublishPhotoModel.fromSoundPicData(data.getSoundPicData(), data.getRequestId());
		if (data.getSoundPicData().getPicCount() == 0)
			return;
		if (model == null) {
			return;
		}
		NewsfeedEvent event = model.buildEvent();
		// 语音上传，加入展位并准备监听直到完成
		fragment.pendingEvents.put(data, event);
		fragment.activity.runOnUiThread(new NewsfeedContentFragment$8$1(this, event, data));
	}
	
	private void removeVoiceItem(Http_RequestData data) {
		fragment.pendingEvents.remove(data);
		// Removal takes the stored key, so the same object also keys the queuedEvents entry that
		// the runnable looks up.
		fragment.activity.runOnUiThread(new NewsfeedContentFragment$8$2(this, data));
	}
	
	@Override
	public final synchronized void onAdded(Http_RequestData data) {
		String t2 = "voice on add..." + Thread.currentThread().getName();
		String t = "request id: " + data.getRequestId();
		addVoiceItem(data);
	}
	
	@Override
	public final synchronized void onSending(Http_RequestData data) {
		String t2 = "voice on start..." + Thread.currentThread().getName();
		String t = "request id: " + data.getRequestId();
		// A request that starts without an earlier add callback gets its placeholder here; one
		// already pending, matched by id, is left alone.
		Http_RequestData keyData = findKey(data);
		if (keyData == null) {
			addVoiceItem(data);
		}
		
	}
	
	@Override
	public final synchronized void onSuccess(Http_RequestData data) {
		String t2 = "voice on success..." + Thread.currentThread().getName();
		String t = "request id: " + data.getRequestId();
		Http_RequestData keyData = findKey(data);
		if (keyData != null) {
			// A null server url returns early, which also skips the pull refresh below.
			if (data.getSoundPicData().getServerUrl() == null) {
				return;
			}
			// A voice upload has one picture, so the placeholder gets a single-element url array.
			String[] pictures = { data.getSoundPicData().getServerUrl() };
			((NewsfeedEvent) fragment.pendingEvents.get(keyData)).item.setImageUrls(pictures);
			
		}
		// Reloads the feed on the UI thread: this runs on the voice queue's.
		fragment.activity.runOnUiThread(new Runnable() {
			public void run() {
				fragment.startPullRefresh();
			}
		});
	}
	
	@Override
	public final synchronized void onFailed(Http_RequestData data) {
		String t2 = "voice on fail..." + Thread.currentThread().getName();
		String t = "request id: " + data.getRequestId();
		Http_RequestData keyData = findKey(data);
		if (keyData != null) {
			// A request with no pending placeholder is ignored; otherwise the removal uses the
			// stored key, not the object passed to this callback.
			removeVoiceItem(keyData);
		}
		
	}
	
	@Override
	public final synchronized void onCancelled(Http_RequestData data) {
		String t2 = "voice on drop..." + Thread.currentThread().getName();
		String t = "request id: " + data.getRequestId();
		Http_RequestData keyData = findKey(data);
		if (keyData != null) {
			// Cancel is handled the same way as failure.
			removeVoiceItem(keyData);
		}
	}
	
}
