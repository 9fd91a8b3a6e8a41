/*
 * Receives player data events: status 1 when data has loaded, and playback ticks.
 */
package com.meltavex.concept.android.music.ugc;

/**
 * 声音数据监听
 */
public interface VoiceStatusStatiticsListener {
    void onStatusChanged(int status);

    void onTick();
}
