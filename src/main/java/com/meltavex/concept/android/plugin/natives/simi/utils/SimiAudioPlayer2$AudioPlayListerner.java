package com.meltavex.concept.android.plugin.natives.simi.utils;

/** 播放回调接口, 提供了开始播放和结束播放的回调*/
public interface SimiAudioPlayer2$AudioPlayListerner {
	/** 开始播放*/
	void onPlayStart();
	/** 结束播放*/
	void onPlayEnd();
}
