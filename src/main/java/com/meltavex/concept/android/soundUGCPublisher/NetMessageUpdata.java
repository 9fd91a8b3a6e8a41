/*
 * Callback through which a NetTask delivers its result code, body and the request's extra object.
 */
package com.meltavex.concept.android.soundUGCPublisher;

public interface NetMessageUpdata {
	public abstract void update(Http_ResponseData responseData, NetTask task, Object extra);
}
