/*
 * Format item sent before samples; filter and play tasks read its sampleRate, channelConfig and
 * audioFormat.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

public class SimiAudioPlayer2$PcmHead extends SimiAudioPlayer2$PCMShort {
	private static int monoMode = 1;
	private static int stereoMode = 2;
	int sampleRate;
	int channelConfig;
	int audioFormat = 2;
	private SimiAudioPlayer2 player;
	
	public SimiAudioPlayer2$PcmHead(SimiAudioPlayer2 player2) {
	}
}
