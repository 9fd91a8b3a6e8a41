/*
 * Callback for the USC recognizer that gathers the text of one utterance and hands it to the
 * owning recognizer's CommandManager. onResult appends each fragment to resultBuffer. Without an
 * error, onEnd then plays the closing sound, posts a status message, trims the text and dispatches
 * it; with an error it posts an error message instead. onVADTimeout may arm the overtime monitor
 * and then stops recognition. When VoiceRecognizer builds this listener, handler and
 * recognizer.handler are the same object.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.os.Handler;

import cn.gardario.common.USCError;
import cn.gardario.profession.USCRecognizerListener;

import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiNetworkExceptionHandler;

/**
 * USC语音识别接口回调方法
 * 
 */
public class VoiceRecognizer$USCListener implements USCRecognizerListener {
	/**
	 * Collects result text across calls; it is cleared after a dispatch or an error.
	 */
	private StringBuilder resultBuffer;
	private Handler handler;
	private VoiceRecognizer recognizer;

	/**
	 * Performs the same steps as onRecordingStart, so SimiVariables.micIcon must be set before
	 * this runs.
	 */
	private void onRecordingStarted() {
		recognizer.handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 12, 0));
		recognizer.soundPlayer.playSound(1, 1.0F, 1.0F, 0, 0, 1.0F);
		SimiVariables.micIcon.setClickable(false);
	}

	/**
	 * Performs the same steps as the error-free branch of onEnd.
	 */
	private void finishRecognition() {
		SimiNetworkExceptionHandler.cancelOvertimeMonitor();
		// 录音结束，边界音提示
		recognizer.soundPlayer.playSound(2, 1.0F, 1.0F, 0, 0, 1.0F);
		handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 13, 0));
		String finalResultBuffer = resultBuffer.toString();
		SimiVariables.recognizedText = finalResultBuffer.length() == 0 ? "我该说点什么呢"
				: finalResultBuffer.substring(0,
						finalResultBuffer.length() - 1);

		String scoreStr = "Final return Result is: "
				+ SimiVariables.recognizedText;
		
		recognizer.commandManager
				.dispatchUserInput(SimiVariables.recognizedText);
		resultBuffer.delete(0, resultBuffer.length());
	}

	public VoiceRecognizer$USCListener(VoiceRecognizer ref, Handler _handler) {
		recognizer = ref;
		resultBuffer = new StringBuilder();
		handler = null;
		handler = _handler;
	}

	//识别开始 接口回调
	@Override
	public final void onRecordingStart() {
		recognizer.handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 12, 0));
		recognizer.soundPlayer.playSound(1, 1.0F, 1.0F, 0, 0, 1.0F);
		// Stops the icon from taking taps until other code re-enables it; SimiVariables.micIcon
		// must be non-null here.
		SimiVariables.micIcon.setClickable(false);
	}

	//音量发生变化 接口回调
	@Override
	public final void onVolumeChanged(int volume) {
	}

	//识别完成 接口回调
	@Override
	public final void onEnd(USCError error) {
		if (error == null) {
			// The final result has arrived, so the timeout watch that onVADTimeout may have
			// started is cancelled.
			SimiNetworkExceptionHandler.cancelOvertimeMonitor();
			
			// 录音结束，边界音提示
			recognizer.soundPlayer.playSound(2, 1.0F, 1.0F, 0, 0, 1.0F);
			
			handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 13, 0));
			String finalResultBuffer = resultBuffer.toString();
			// Drops the last character of the gathered text, so "hello." becomes "hello". An empty
			// buffer is replaced by a fixed fallback sentence.
			SimiVariables.recognizedText = finalResultBuffer.length() == 0 ? "我该说点什么呢"
					: finalResultBuffer.substring(0, finalResultBuffer.length() - 1);
			String scoreStr = "Final return Result is: " + SimiVariables.recognizedText;
			recognizer.commandManager.dispatchUserInput(SimiVariables.recognizedText);
			// Cleared after dispatch so the next utterance starts empty; dispatchUserInput has
			// already run synchronously by this line.
			resultBuffer.delete(0, resultBuffer.length());
		} else {
			// On error the buffer is cleared, so its text does not carry into the next recognition.
			resultBuffer.delete(0, resultBuffer.length());
			recognizer.handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 11, 23));
		}
	}

	//识别结果
	@Override
	public final void onResult(String result, boolean flag) {
		String scoreStr = "Success return Result is: " + result;
		resultBuffer.append(result);
		// A true flag cancels the overtime monitor at once, before onEnd runs.
		if (flag) {
			SimiNetworkExceptionHandler.cancelOvertimeMonitor();
		}
	}

	//录音结束监听
	@Override
	public final void onVADTimeout() {
		// Skips starting the monitor while overtimeFlag is true, then stops recognition in either
		// case.
		if (SimiNetworkExceptionHandler.overtimeFlag == false) {
			SimiNetworkExceptionHandler.startOvertimeMonitor(11,
					recognizer.handler);
		}
		recognizer.recognizer.stop();
	}

	@Override
	public final void onSpeechStart() {
	}

	@Override
	public final void onRecordingStop() {
	}

	// errors and the end also come through onEnd(USCError); the recognizer's own copies are not needed
	@Override
	public final void onError(USCError error) {
	}

	@Override
	public final void onEnd() {
	}

	@Override
	public final void onResult() {
	}

}
