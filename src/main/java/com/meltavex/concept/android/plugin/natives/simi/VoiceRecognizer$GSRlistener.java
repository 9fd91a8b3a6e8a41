/*
 * Callback for Android's SpeechRecognizer. Readiness and the start of speech post one handler
 * message, the end of speech posts another, and errors post nothing. The first result candidate is
 * stored in SimiVariables.recognizedText and dispatched through the owning recognizer's
 * CommandManager.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;

import java.util.ArrayList;

/**
 * 语音识别接口回调方法
 * 
 */
public class VoiceRecognizer$GSRlistener implements RecognitionListener {
	private Handler handler;
	private VoiceRecognizer recognizer;

	private VoiceRecognizer$GSRlistener(VoiceRecognizer ref, Handler _handler) {
		recognizer = ref;
		handler = null;
		handler = _handler;
	}

	public void onReadyForSpeech(Bundle p) {
		handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 13, 0));
	}

	public void onRmsChanged(float p) {
	}

	public void onBeginningOfSpeech() {
		handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 13, 0));
	}

	public void onBufferReceived(byte p[]) {
	}

	public void onEndOfSpeech() {
		handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 11, 0));
	}

	public void onError(int p) {
		String tag = "ERROR Message: " + p;
	}

	public void onResults(Bundle result) {
		// Candidates arrive ordered by confidence, so index 0 is the best guess; the code assumes
		// at least one candidate exists.
		ArrayList SpeechRcgnRet = result.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// The field is set before dispatch because CommandManager broadcasts recognizedText when
		// no feature matches.
		SimiVariables.recognizedText = (String) SpeechRcgnRet.get(0);
		recognizer.commandManager.dispatchUserInput(SimiVariables.recognizedText);
	}

	public void onEvent(int p, Bundle q) {
	}

	public void onPartialResults(Bundle p) {
	}
};
