/*
 * Callback fired after a read mark has been stored and cached.
 */
package com.meltavex.concept.android.music.ugc;

public interface VoiceStatusController$SetVoiceStatusListener {
    public void onSaved();
}
