/*
 * Stand-in for com.iflytek.ui.RecognizerDialogListener of the proprietary iFlytek speech SDK (not
 * obtainable): results and the end of the SDK's speech-input dialog.
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
