/*
 * A task that builds a ShareRequestModel and queues it with QueueManager. Its inputs are the owner
 * and source user ids, type, source type, the commend and comment strings, the doing and status
 * ids, the foreground flag, ServiceProvider.getDeviceId2() and the params. The type doubles as
 * queue priority, the content string becomes the model's path, and the callback is attached.
 * Requests whose source type is 1 get disable(false) before queuing.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.android.queue.QueueCommend;

import com.meltavex.concept.android.queue.QueueCommend.OnResponseListener;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;

final class ServiceProvider$8 implements Runnable {

	private long $owner_id;

	private long $source_user_id;

	private int $sourceType;

	private int $type;

	private String $commend;

	private String $comment;

	private long $doing_id;

	private long $status_id;

	private INetResponse requestListener;

	private boolean $isForeground;

	private JsonObject $params;

	private String $content;

	private QueueCommend.OnResponseListener $callBack;
	
	/**
	 * The constructor takes type before sourceType, the same order as the ShareRequestModel
	 * constructor below.
	 */
	ServiceProvider$8(long owner_id, long source_user_id, int type,
			int sourceType, String commend, String comment, long doing_id,
			long status_id, INetResponse requestListener, boolean isForeground,
			JsonObject params, String content, QueueCommend.OnResponseListener callBack) {
		$owner_id = owner_id;
		$source_user_id = source_user_id;
		$sourceType = sourceType;
		$type = type;
		$commend = commend;
		$comment = comment;
		$doing_id = doing_id;
		$status_id = status_id;
		this.requestListener = requestListener;
		$isForeground = isForeground;
		$params = params;
		$content = content;
		$callBack = callBack;
	}

	@Override
	public final void run() {

		// Any Exception or OutOfMemoryError is printed and swallowed, so nothing is queued and no
		// callback fires.
		try {
			ShareRequestModel request = new ShareRequestModel(
					System.currentTimeMillis(), $owner_id, $source_user_id,
					$type, $sourceType, $commend, $comment, $doing_id,
					$status_id, $isForeground,
					ServiceProvider.getDeviceId2(), $params);
			request.onStart();
			// Priority comes straight from the share type, so share kinds are ordered in the queue
			// by their type value.
			request.setPriority($type);
			request.setSourceType($sourceType);
			request.setUpdateTime(System.currentTimeMillis());
			request.setPath($content);
			request.setResponseListener($callBack);
			// disable(false) applies only to source type 1; other source types keep the model's
			// own setting.
			if ($sourceType == 1) {
				request.disable(false);
			}
			QueueManager.getInstance().addRequest(request, false);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
