package com.meltavex.mobile.android.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * Recording parameters shared by the voice recorder: 16-bit mono PCM.
 */
public final class AudioParams {
	private AudioParams() {
	}

	/** The recorder buffer for a sample rate: the device minimum, at least one second of audio. */
	public static int getBufferSize(int sampleRate) {
		int min = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		return Math.max(min, sampleRate * 2);
	}
}
