/*
 * Holds one photo of a group upload: its local file path, filter, size text, quality and server
 * URL. The group model sets these fields when it adds or rebuilds a request.
 */
package com.meltavex.concept.android.queue;

public class GroupRequest extends BaseRequest {
	private String filter;
	private int quality;
	private String localPath;
	private String serverUrl;
	private String size;

	private String getServerUrl() {
		return this.serverUrl;
	}

	public final void setQuality(int quality2) {
		this.quality = quality2;
	}

	public final void setLocalPath(String path) {
		this.localPath = path;
	}

	public final void setFilter(String filter2) {
		this.filter = filter2;
	}

	public final void setServerUrl(String serverUrl2) {
		this.serverUrl = serverUrl2;
	}

	/**
	 * Returns localPath, not the path field that BaseRequest.setPath sets.
	 */
	public final String getPath() {
		return this.localPath;
	}

	public final void setSize(String size2) {
		this.size = size2;
	}

	public final String getFilter() {
		return this.filter;
	}

	public final String getSize() {
		return this.size;
	}

	public final int getQuality() {
		return this.quality;
	}

}
