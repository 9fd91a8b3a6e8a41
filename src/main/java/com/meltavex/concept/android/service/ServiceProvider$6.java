/*
 * A task that turns the captured forward details into a StatusForwardRequestModel and adds it to
 * QueueManager. The details are the owner and source user, the status id, two sync flags, the
 * foreground flag and the params. The model is started, its path is set to the comment text, and
 * it is time-stamped, given priority 26 and given the callback before queuing.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.android.queue.QueueCommend;

import com.meltavex.concept.android.queue.QueueCommend.OnResponseListener;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.queue.StatusForwardRequestModel;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;

final class ServiceProvider$6 implements Runnable {
	private String $owner_id;
	private long $source_user_id;
	private long $status_id;
	private boolean $synChroniseToRenRen;
	private boolean $synChroniseToMicroBlog;
	private INetResponse $requestListener;
	private boolean $isForeground;
	private JsonObject $params;
	/**
	 * Not a model constructor argument; run stores it through setPath.
	 */
	private String $comment;
	private QueueCommend.OnResponseListener $callBack;

	ServiceProvider$6(String owner_id, long source_user_id, long status_id,
			boolean synChroniseToRenRen, boolean synChroniseToMicroBlog,
			INetResponse requestListener, boolean isForeground,
			JsonObject params, String comment, QueueCommend.OnResponseListener callBack) {
		$owner_id = owner_id;
		$source_user_id = source_user_id;
		$status_id = status_id;
		$synChroniseToRenRen = synChroniseToRenRen;
		$synChroniseToMicroBlog = synChroniseToMicroBlog;
		$requestListener = requestListener;
		$isForeground = isForeground;
		$params = params;
		$comment = comment;
		$callBack = callBack;
	}

	@Override
	public final void run() {
		// Any Exception or OutOfMemoryError while building or queuing is printed and dropped, so
		// nothing is queued and the caller is not told.
		try {
			StatusForwardRequestModel request = new StatusForwardRequestModel(
					System.currentTimeMillis(), $owner_id, $source_user_id,
					$status_id, $synChroniseToRenRen, $synChroniseToMicroBlog,
					$isForeground, $params);
			request.onStart();
			request.setPath($comment);
			request.setUpdateTime(System.currentTimeMillis());
			// Priority 26 here, against 25 for the status-set task.
			request.setPriority(26);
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
