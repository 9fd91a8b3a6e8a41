package com.meltavex.mobile.android.voice;

/**
 * Helpers on 16-bit PCM samples.
 */
public final class PCMUtil {
	private PCMUtil() {
	}

	/**
	 * The volume level 1..6 of the first length samples, from their mean absolute amplitude
	 * (1 = silence, 6 = loud).
	 */
	public static int calculateVolume(short[] pcm, int length) {
		int n = Math.min(length, pcm.length);
		if (n <= 0) {
			return 1;
		}
		long sum = 0;
		for (int i = 0; i < n; i++) {
			sum += Math.abs(pcm[i]);
		}
		long mean = sum / n;
		if (mean < 200) {
			return 1;
		} else if (mean < 800) {
			return 2;
		} else if (mean < 2000) {
			return 3;
		} else if (mean < 4000) {
			return 4;
		} else if (mean < 8000) {
			return 5;
		}
		return 6;
	}
}
