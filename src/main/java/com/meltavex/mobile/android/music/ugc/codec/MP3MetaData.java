package com.meltavex.mobile.android.music.ugc.codec;

/**
 * What the header of an MP3 stream says: sample rate, frame size (samples per frame) and channel
 * count.
 */
public class MP3MetaData {
	private final int sampleRate;
	private final int frameSize;
	private final int channels;

	public MP3MetaData(int sampleRate, int frameSize, int channels) {
		this.sampleRate = sampleRate;
		this.frameSize = frameSize;
		this.channels = channels;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getFrameSize() {
		return frameSize;
	}

	public int getChannels() {
		return channels;
	}
}
