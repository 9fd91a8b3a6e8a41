/*
 * Playback callbacks. SoundPlayer.stop calls onStop; its AudioPlayListener calls onStart,
 * onLoading and onProgress with the current id.
 */
package com.meltavex.concept.android.music.ugc.audio;

/**
 * 播放进度监听器
 */
public interface SoundPlayer$SoundPlayListerner {
		/**
		 * 当准备播放时提供callback
		 */
		void onStart(String id);

		/**
		 * 当播放停止时提供callback
		 */
		void onStop(String id);

		void onProgress(String id, float progress);

		void onComplete(String id);

		void onSuspend();

		void onResume();

		void onLoading(String id);

	}
