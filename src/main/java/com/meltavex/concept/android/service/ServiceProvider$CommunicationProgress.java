/*
 * Wraps a response listener so it can be cancelled. Every method synchronizes on this instance, so
 * cancel waits for a delegate call in progress. Once cancel returns, no later reply reaches the
 * delegate, and isPending turns false after either a reply or a cancel.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

public class ServiceProvider$CommunicationProgress implements INetResponse {

	private INetResponse delegate;

	private boolean cancelled = false;

	private boolean responded = false;

	public ServiceProvider$CommunicationProgress(
			INetResponse delegate) {
		this.delegate = delegate;
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	private synchronized boolean isResponded() {
		return responded;
	}

	public final synchronized void cancel() {
		cancelled = true;
	}

	@Override
	public final synchronized void onResponse(INetRequest request,
			JsonValue response) {
		if (!cancelled) {// 未取消则
			delegate.onResponse(request, response);
		}
		// Set even when cancelled, so a reply that arrives after cancel is still recorded.
		responded = true;
	}

	public final synchronized boolean isPending() {
		return (!responded && !cancelled);
	}
}
