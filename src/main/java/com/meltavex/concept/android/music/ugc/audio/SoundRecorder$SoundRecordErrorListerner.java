/*
 * Fired by notifyError before recording stops; no event details are passed.
 */
package com.meltavex.concept.android.music.ugc.audio;

/**
 * 录制错误监听器
 */
public interface SoundRecorder$SoundRecordErrorListerner {

		void onRecordError();

	}
