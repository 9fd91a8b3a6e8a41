/*
 * Stand-in for com.iflytek.speech.SpeechError of the proprietary iFlytek speech SDK (not
 * obtainable): the error a recognition or synthesis session ends with.
 */
package com.iflytek.speech;

public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return getMessage();
	}
}
