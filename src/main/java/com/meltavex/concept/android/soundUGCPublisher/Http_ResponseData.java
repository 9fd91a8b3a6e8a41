package com.meltavex.concept.android.soundUGCPublisher;

/**
 * Result of one NetTask.
 */
public class Http_ResponseData {
	/**
	 * 1 no network, 2 no request or url, 3 ok (body holds the answer), 4 HTTP error, 5 body could
	 * not be read, 6 cancelled.
	 */
	public int code;
	/** byte[] or InputStream, as the request's responseType asked. */
	public Object body;
	public Object requestTag;
	public long requestId;
}
