package com.meltavex.concept.android.music.ugc.codec;

/**
 * What the MP3 decoder read from a frame header: sample rate, channel count and bit rate.
 */
public class MP3MetaData {
	private final int sampleRate;
	private final int channels;
	private final int bitrate;

	public MP3MetaData(int sampleRate, int channels, int bitrate) {
		this.sampleRate = sampleRate;
		this.channels = channels;
		this.bitrate = bitrate;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	/** 1 mono, 2 stereo. */
	public int getChannels() {
		return channels;
	}

	public int getChannelCount() {
		return channels;
	}

	public int getBitrate() {
		return bitrate;
	}
}
