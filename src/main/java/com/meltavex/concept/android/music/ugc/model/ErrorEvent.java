package com.meltavex.concept.android.music.ugc.model;

/**
 * A playback or recording error reported to listeners: its code (1000 playback, 2001 recording,
 * 3000 download, 3003 ...) and a message.
 */
public class ErrorEvent {
	private final int mErrorType;
	private final String message;

	public ErrorEvent(int errorType, String message) {
		this.mErrorType = errorType;
		this.message = message;
	}

	public int getErrorType() {
		return mErrorType;
	}

	public int getmErrorType() {
		return mErrorType;
	}

	public String getMessage() {
		return message;
	}
}
