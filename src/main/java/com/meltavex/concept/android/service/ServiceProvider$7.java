/*
 * A task that builds a ShareLinkRequestModel from the owner, nick name, link URL, share type,
 * title and summary. It stores the image URL as the model's path, stamps the update time and sets
 * priority 6 before adding it to QueueManager. No response listener is attached to the queued
 * model.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.queue.ShareLinkRequestModel;
import com.meltavex.concept.net.INetResponse;

final class ServiceProvider$7 implements Runnable {

	/**
	 * Not given to the model constructor; run stores it with setPath.
	 */
	private String $imgUrl;

	private String $owner_id;

	private String $nick_name;

	private String $url;

	private int $shareType;

	private String $title;

	private String $summary;

	private INetResponse requestListener;

	ServiceProvider$7(String owner_id, String nick_name, String url,
			int shareType, String title, String summary,
			INetResponse requestListener, String imgUrl) {
		$owner_id = owner_id;
		$nick_name = nick_name;
		$url = url;
		$shareType = shareType;
		$title = title;
		$summary = summary;
		this.requestListener = requestListener;
		$imgUrl = imgUrl;
	}

	@Override
	public final void run() {

		// Exceptions and OutOfMemoryError are printed and swallowed, so a failed build leaves
		// nothing queued.
		try {
			ShareLinkRequestModel request = new ShareLinkRequestModel(
					System.currentTimeMillis(), $owner_id, $nick_name, $url,
					$shareType, $title, $summary);
			request.onStart();
			request.setPath($imgUrl);
			request.setUpdateTime(System.currentTimeMillis());
			request.setPriority(6);
			QueueManager.getInstance().addRequest(request, false);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
