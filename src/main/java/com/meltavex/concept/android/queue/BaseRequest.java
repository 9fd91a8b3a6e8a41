/*
 * Extends the HTTP request wrapper with what a queued upload needs: its own id, the id of the
 * group it belongs to, a request type, a path, a user id and a flag for a no-network toast. Queue
 * models set these fields and write them out through fillJson. getCurrentSession reads the session
 * key back from the JSON params built for the request.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.net.http.HttpRequestWrapper;

public class BaseRequest extends HttpRequestWrapper {
	private long id;
	private long groupId;
	private int requestType;
	private String path;
	private boolean showNoNetToast = false;
	private long userId;
	private String getPath() {
		return this.path;
	}

	public final long getId() {
		return this.id;
	}

	public final void setRequestType(int type) {
		this.requestType = type;
	}

	public final void setId(long id2) {
		this.id = id2;
	}

	public final void setPath(String path2) {
		this.path = path2;
	}

	public final void setShowNoNetToast(boolean isShowNoNetToast) {
		this.showNoNetToast = isShowNoNetToast;
	}

	public final long getGroupId() {
		return this.groupId;
	}

	public final void setGroupId(long groupId2) {
		this.groupId = groupId2;
	}

	public final boolean isShowNoNetToast() {
		return this.showNoNetToast;
	}

	public final int getRequestType() {
		return this.requestType;
	}

	/** The user the queued request is sent for. */
	public final void setUserId(long userId2) {
		this.userId = userId2;
	}

	public final long getUserId() {
		return this.userId;
	}

	/** The session key the request was built with (its "session_key" param), or null. */
	public final String getCurrentSession() {
		// Null until JSON params have been set on the request, for example by a model's
		// processRequest.
		if (getJsonParams() == null) {
			return null;
		}
		return getJsonParams().getString("session_key");
	}

}
