/*
 * Stand-in for com.iflytek.speech.SynthesizerPlayerListener of the proprietary iFlytek speech SDK
 * (not obtainable): progress callbacks of the SDK's synthesizing player.
 */
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
	void onBufferPercent(int percent, int beginPos, int endPos);

	void onPlayBegin();

	void onPlayPaused();

	void onPlayPercent(int percent, int beginPos, int endPos);

	void onPlayResumed();

	void onEnd(SpeechError error);
}
