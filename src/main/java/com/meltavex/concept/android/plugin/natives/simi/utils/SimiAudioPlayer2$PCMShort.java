/*
 * One block of samples; length -1 or -1000 makes it a marker.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

/** pcm音频数据块*/
public class SimiAudioPlayer2$PCMShort {
	private static int skipMarker = -1000;
	private static int endMarker = -1;
	short[] samples;
	int length;
	private int reserved;
}
