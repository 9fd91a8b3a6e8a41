/*
 * Implements each SynthesizerPlayerListener callback shown here with an empty body, so buffering
 * and playback progress, play start, pause, resume and end events, including any SpeechError
 * passed to onEnd, are received and ignored. Its constructor is private.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.os.Handler;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayerListener;

/**
 * 科大讯飞语音合成播放器的回调，各回调均为空实现。
 */
public class VoiceTTS$XFTTSPlayerListener implements SynthesizerPlayerListener {
	
	private Handler handler;
	private VoiceTTS voiceTTS;
	
	private VoiceTTS$XFTTSPlayerListener(VoiceTTS ttsComponent,Handler handler) {
		
	}

	@Override
	public void onBufferPercent(int percent, int beginPos, int endPos) {
	}

	@Override
	public void onEnd(SpeechError error) {
	}

	@Override
	public void onPlayBegin() {
	}

	@Override
	public void onPlayPaused() {
	}

	@Override
	public void onPlayPercent(int percent, int beginPos, int endPos) {
	}

	@Override
	public void onPlayResumed() {
	}

}
