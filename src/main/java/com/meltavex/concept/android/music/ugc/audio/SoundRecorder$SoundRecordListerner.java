package com.meltavex.concept.android.music.ugc.audio;

/**
 * 录音状态监听器
 */
public interface SoundRecorder$SoundRecordListerner {
		/**
		 * 当文件录制完毕时给观察者提供callback
		 * 
		 * @param currentPcmFilePath
		 */
		void onRecordFinished(String currentPcmFilePath);

		/**
		 * 音量状态监听器
		 * 
		 * @param level 音量值
		 * @param time 录制时间(s)
		 */
		void onLevelChanged(int level, int time);
	}
