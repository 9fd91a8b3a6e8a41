/*
 * A task that builds a StatusSetRequestModel from the captured owner, status, params, comment and
 * type. It stamps the model with the current time, starts it, sets priority 25 and the queue
 * callback, and hands it to QueueManager.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.android.queue.QueueCommend;

import com.meltavex.concept.android.queue.QueueCommend.OnResponseListener;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.queue.StatusSetRequestModel;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;

final class ServiceProvider$5 implements Runnable {

	private String $owner_id;

	private String $status_id;

	private INetResponse $requestListener;

	private JsonObject $params;

	private String $comment;

	private int $type;
	
	/**
	 * Attached to the queued request as its response listener.
	 */
	private QueueCommend.OnResponseListener $callBack;
	
	ServiceProvider$5(String owner_id, String status_id,
			INetResponse requestListener, JsonObject params, String comment, int type, QueueCommend.OnResponseListener callBack) {
		$owner_id = owner_id;
		$status_id = status_id;
		$requestListener = requestListener;
		$params = params;
		$comment = comment;
		$type = type;
		$callBack = callBack;
	}

	@Override
	public final void run() {
		// OutOfMemoryError and any Exception are printed and swallowed, so a failure only skips
		// queuing and never reaches the thread running this task.
		try {
			StatusSetRequestModel request = new StatusSetRequestModel(
					System.currentTimeMillis(), $owner_id, $status_id,
					$params, false, $comment, $type);
			request.onStart();
			// Takes a fresh timestamp, so it can differ by a few milliseconds from the one passed
			// to the constructor.
			request.setUpdateTime(System.currentTimeMillis());
			request.setPriority(25);
			request.setResponseListener($callBack);
			// The second argument is passed as false.
			QueueManager.getInstance().addRequest(request, false);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
