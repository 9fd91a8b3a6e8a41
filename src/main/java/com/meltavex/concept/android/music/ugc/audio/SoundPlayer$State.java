/*
 * Playback states written by AudioPlayListener; a new player starts in FINISHED.
 */
package com.meltavex.concept.android.music.ugc.audio;

public enum SoundPlayer$State {
		LOADING, PLAYING, FINISHED, SUSPENDED
	}
