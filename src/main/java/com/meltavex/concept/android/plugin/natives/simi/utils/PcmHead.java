/*
 * Stream header sent before samples, carrying rate, channel layout and audioFormat 2, which is
 * AudioFormat.ENCODING_PCM_16BIT.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

public class PcmHead extends PCMShort {
    private static int MODE_MONO = 1;
    private static int MODE_STEREO = 2;
    int channelConfig;
    int sampleRate;
    int audioFormat = 2;
    private SimiAudioPlayer player;

    public PcmHead(SimiAudioPlayer player) {
    }
}
