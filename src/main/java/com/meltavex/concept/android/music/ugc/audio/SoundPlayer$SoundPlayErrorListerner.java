package com.meltavex.concept.android.music.ugc.audio;

import com.meltavex.concept.android.music.ugc.model.ErrorEvent;

/**
 * 播放出错提示器
 */
public interface SoundPlayer$SoundPlayErrorListerner {
		/**
		 * 声音播放错误
		 * 
		 * @param id
		 *            声音唯一标识
		 * @param error
		 *            错误事件
		 */
		void onError(String id, ErrorEvent error);
	}
