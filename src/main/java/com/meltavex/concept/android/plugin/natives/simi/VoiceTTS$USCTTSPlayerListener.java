/*
 * Handles callbacks from the online TTS engine for its owning VoiceTTS, reading the owner's
 * package-private context, handler and audioPlayer fields directly. onError cancels the overtime
 * monitor and shows any non-null error as a short toast. onAudio saves the MP3 bytes, cancels the
 * monitor, posts a status message to the owner's handler and plays the saved file.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.os.Handler;
import android.widget.Toast;

import cn.gardario.tts.online.common.USCError;
import cn.gardario.tts.online.profession.TtsListener;

import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiNetworkExceptionHandler;

/**
 * 云知声 tts 回调接口实现。
 */
public class VoiceTTS$USCTTSPlayerListener implements TtsListener {
	
	/* TTS请求对应的Handler */
	private Handler handler;
	
	private String lastMessage;
	/* 本类依附的VoiceTTS实例的变量 */
	private VoiceTTS voiceTTS;
	
	VoiceTTS$USCTTSPlayerListener(VoiceTTS voiceTTS,Handler handler) {
		this.voiceTTS = voiceTTS;
		
	}
	
	@Override
	public final void onStart() {
	}
	
	@Override
	public final void onError(USCError error) {
		SimiNetworkExceptionHandler.cancelOvertimeMonitor();
		if(error!=null) {
			Toast.makeText(voiceTTS.context, error.toString(), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public final void onAudio(byte mp3byte[]) { 
		
		String tag = "mp3byte length:" + mp3byte.length;
		// 取消定时器并播放TTS语音
		String mp3File = VoiceTTS.saveMp3(mp3byte);
		SimiNetworkExceptionHandler.cancelOvertimeMonitor();
		voiceTTS.handler.sendMessage(HandlerMessageBuilder.build(1, 11, 12));
		// saveMp3 builds the same fixed path on every call, so each new clip replaces the file
		// written for the previous one.
		voiceTTS.audioPlayer.play(mp3File);		
	}
}
