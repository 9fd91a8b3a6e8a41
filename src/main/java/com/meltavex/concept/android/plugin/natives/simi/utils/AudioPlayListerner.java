/*
 * Callback pair for when playback starts and when it stops.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

public interface AudioPlayListerner {

    public void onStart();

    public void onStop();

}
