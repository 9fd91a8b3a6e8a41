package com.meltavex.concept.android.soundUGCPublisher;

import android.os.Message;

/**
 * One request of the voice/photo upload queue: what NetTask sends (url, method, body, response
 * type), the Message handed back with the result, and the queue's bookkeeping (id, status, retry
 * count). Also the row QueueSoundPhotoDAO stores.
 */
public class Http_RequestData {
	/** Method POST, the only one NetTask sends. */
	public static final int METHOD_POST = 3;

	public String url;
	public int method;
	/** A Multipart_Form for POST. */
	public Object body;
	/** 1: the body is read into a byte[]; 2: handed on as an InputStream. */
	public int responseType;
	/** Passed back to the updater with the result (a Message whose obj is the Sound_Pic_Data). */
	public Object extra;
	/** Queue key; a millisecond time stamp of when the request was made. */
	public long requestId;

	private int sendStatus;
	/** 1 pending, 2 sending, 3 success, 4 failed, 5 cancelled. */
	private int status = 1;
	private boolean resendEnable = true;
	private Sound_Pic_Data soundPicData;

	public Http_RequestData() {
		requestId = System.currentTimeMillis();
	}

	/** A multipart POST of form to url. */
	public void setPost(String url, Multipart_Form form, int responseType, Message extra,
			Sound_Pic_Data data) {
		this.url = url;
		this.method = METHOD_POST;
		this.body = form;
		this.responseType = responseType;
		this.extra = extra;
		this.soundPicData = data;
	}

	public void setRequest(String url, Multipart_Form form, int responseType, Message extra,
			Sound_Pic_Data data) {
		setPost(url, form, responseType, extra, data);
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public long getItemId() {
		return requestId;
	}

	/** How many times the request was sent already. */
	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** The queue screen shows an item by its status. */
	public int getType() {
		return status;
	}

	public boolean isResendEnable() {
		return resendEnable;
	}

	public void setResendEnable(boolean resendEnable) {
		this.resendEnable = resendEnable;
	}

	/** May be (re)sent: not refused for good by the server. */
	public boolean isSendable() {
		return resendEnable;
	}

	public boolean isUploading() {
		return soundPicData != null && soundPicData.uploading;
	}

	public Sound_Pic_Data getSoundPicData() {
		return soundPicData;
	}

	public Sound_Pic_Data getSoundData() {
		return soundPicData;
	}

	public void setSoundPicData(Sound_Pic_Data data) {
		soundPicData = data;
	}

	/** Tag the response carries back: the request id. */
	public Object getRequestTag() {
		return Long.valueOf(requestId);
	}
}
