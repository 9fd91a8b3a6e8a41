/*
 * Owns one speech-recognition setup. The constructor builds the sound player, a CommandManager and
 * the USC recognizer, then attaches the USC listener and sets the speech and silence timeouts.
 * startListening starts recognition only when the network check passes and otherwise posts a
 * network error. stopListening cancels both the overtime monitor and the recognizer.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.content.Context;
import android.os.Handler;

import cn.gardario.profession.USCRecognizer;

import com.meltavex.concept.android.plugin.natives.simi.utils.SimiNetworkExceptionHandler;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiSoundPlayer;

/**
 * 语音识别类
 * 
 */
public class VoiceRecognizer {

	private VoiceRecognizer$USCListener listener = null;
	private Context context = null;

	USCRecognizer recognizer;
	SimiSoundPlayer soundPlayer;
	CommandManager commandManager = null;
	Handler handler = null;
	private String lastText;
	private String appKey = "YOUR_USC_APP_KEY";

	private static boolean isSupported() {
		return false;
	}

	public VoiceRecognizer(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		soundPlayer = new SimiSoundPlayer(this.context);
		commandManager = new CommandManager(this.handler);

		
		recognizer = new USCRecognizer(this.context, appKey);
		listener = new VoiceRecognizer$USCListener(this, this.handler);
		recognizer.setListener(listener);
		
		// Passes 2000 and 1000 from the constants below; static final ints can be used before
		// their declaration.
		recognizer.setVADTimeout(SPEECH_TIMEOUT, SILENCE_TIMEOUT);
	}

	public final void startListening() {
		if (SimiNetworkExceptionHandler.isNetworkConnected() == true) {
			recognizer.start();
		} else {
			SimiNetworkExceptionHandler.sendNetworkErrorMessage(handler);
		}
	}

	public final void stopListening() {
		SimiNetworkExceptionHandler.cancelOvertimeMonitor();
		if (recognizer != null) {
			recognizer.cancel();
		}
	}

	/**
	 * After release, recognizer is null, so startListening or a second release would throw; only
	 * stopListening checks for null.
	 */
	public final void release() {
		commandManager = null;
		recognizer.cancel();
		recognizer = null;
		listener = null;
	}

	private static final int SPEECH_TIMEOUT = 2000;
	private static final int SILENCE_TIMEOUT = 1000;

	
}
