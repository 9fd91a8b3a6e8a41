/*
 * Singleton that runs a four-stage playback chain (file reader, MP3 decoder, pitch filter and
 * AudioTrack player), each stage on its own single-thread executor. startPlayback builds the
 * stages back to front, since each constructor takes its successor, and then submits all four. The
 * stages communicate only through each other's put(). As each executor has one thread, tasks from
 * a later call wait on each thread until the earlier task there finishes.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *	音频播放管理器，封装异步处理流程.
 *  提供单例播放方法.
 * */
public class SimiAudioPlayer2 {
	private static final SimiAudioPlayer2 instance = new SimiAudioPlayer2();
	
	private ExecutorService dataProvideExecutor = null;
	private ExecutorService decodeExecutor = null;
	private ExecutorService filterExecutor = null;
	private ExecutorService playExecutor = null;
	
	private SimiAudioPlayer2() {
		dataProvideExecutor = Executors.newSingleThreadExecutor();
		decodeExecutor = Executors.newSingleThreadExecutor();
		filterExecutor = Executors.newSingleThreadExecutor();
		playExecutor = Executors.newSingleThreadExecutor();
	}
	
	/** 单例模式*/
	private static SimiAudioPlayer2 getInstance() {
		return instance;
	}
	
	/** 变声后播放*/
	private void startPlayback(String path) {
		SimiAudioPlayer2$AudioPlayTask playTask = new SimiAudioPlayer2$AudioPlayTask(this);
		SimiAudioPlayer2$AudioFilterTask filterTask = new SimiAudioPlayer2$AudioFilterTask(this, playTask);
		SimiAudioPlayer2$DecodeTask decodeTask = new SimiAudioPlayer2$DecodeTask(this, filterTask);
		SimiAudioPlayer2$DataProvideTask providerTask = new SimiAudioPlayer2$DataProvideTask(this, decodeTask);
		providerTask.setFilePath(path);
		// Submission order does not matter, because each stage waits on its own queue until data
		// arrives.
		dataProvideExecutor.submit(providerTask);
		decodeExecutor.submit(decodeTask);
		filterExecutor.submit(filterTask);
		playExecutor.submit(playTask);
	}
	
	/**
	 * Little-endian, two bytes per sample: -2 gives {0xFE, 0xFF}.
	 */
	public static byte[] shortsToBytes(short[] shorts) {
		byte[] result = new byte[shorts.length << 1];
		for (int i = 0, j = 0; i < shorts.length; ++i, j += 2) {
			result[j] = (byte)(shorts[i] & 0x00FF);
			result[j+1] = (byte)(shorts[i] >> 8 & 0x00FF);
		}
		return result;
	}

	private static void noOp() {}
}
