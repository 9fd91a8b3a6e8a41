/*
 * Another ShareRequestModel task. It is built like the other share task, but the constructor
 * receives the commend string where that task passes the device id, and content and title fill the
 * two text slots. The message string becomes the model's path and the type is used as priority.
 * Source type 1 calls disable(false), and the callback is set before the model is added to
 * QueueManager.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.android.queue.QueueCommend;

import com.meltavex.concept.android.queue.QueueCommend.OnResponseListener;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.queue.ShareRequestModel;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;

final class ServiceProvider$9 implements Runnable {

	private long $owner_id;

	private long $source_user_id;

	private int $type;

	private int $sourceType;

	private String $content;

	private String $title;

	private long $doing_id;

	private long $status_id;

	private INetResponse requestListener;

	private boolean $isForeground;

	private JsonObject $params;

	private String $message;

	private String $commend;

	private QueueCommend.OnResponseListener $callBack;
	
	/**
	 * Argument order differs from the other share task: commend comes after isForeground, and
	 * message and callBack come last.
	 */
	ServiceProvider$9(long owner_id, long source_user_id, int type,
			int sourceType, String content, String title, long doing_id,
			long status_id, INetResponse requestListener, boolean isForeground,
			String commend, JsonObject params, String message, QueueCommend.OnResponseListener callBack) {
		$owner_id = owner_id;
		$source_user_id = source_user_id;
		$type = type;
		$sourceType = sourceType;
		$content = content;
		$title = title;
		$doing_id = doing_id;
		$status_id = status_id;
		this.requestListener = requestListener;
		$isForeground = isForeground;
		$commend = commend;
		$params = params;
		$message = message;
		$callBack = callBack;
	}

	@Override
	public final void run() {

		// OutOfMemoryError and any Exception are printed and swallowed, so a failure leaves
		// nothing queued.
		try {
			ShareRequestModel request = new ShareRequestModel(
					System.currentTimeMillis(), $owner_id, $source_user_id,
					$type, $sourceType, $content, $title, $doing_id,
					$status_id, $isForeground, $commend, $params);
			request.onStart();
			request.setPath($message);
			// The share type doubles as queue priority.
			request.setPriority($type);
			request.setSourceType($sourceType);
			request.setUpdateTime(System.currentTimeMillis());
			request.setResponseListener($callBack);
			// Only source type 1 gets disable(false) before queuing.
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
