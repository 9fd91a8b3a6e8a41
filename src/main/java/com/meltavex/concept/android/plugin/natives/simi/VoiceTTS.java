/*
 * Wraps an online text-to-speech engine. The constructor creates the engine, registers a
 * VoiceTTS$USCTTSPlayerListener on it, fetches the shared SimiAudioPlayer and builds a PCM
 * AudioTrack. startSpeaking sends SimiVariables.userQuestion to the engine under an overtime
 * monitor, and the listener then saves the returned MP3 and plays it through audioPlayer.
 * stopSpeaking and stopPlayback end synthesis and playback separately. release frees the engine,
 * media player, AudioTrack and audio player, and nulls the fields that the other methods use, so
 * it belongs last.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;

import cn.gardario.tts.online.profession.OnlineTTS;

import com.meltavex.concept.android.plugin.natives.simi.utils.SimiAudioPlayer;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiNetworkExceptionHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * TTS接口及组件的封装类，使用云知声的在线语音合成接口。
 */
public class VoiceTTS {
	/* 云知声TTS的appkey */
	private static String appKey = "YOUR_USC_APP_KEY";
	/* 云知声TTS */
	private OnlineTTS ttsEngine = null;
	/* 外部传入的上下文 */
	Context context;
	/* 接收TTS状态消息的Handler */
	Handler handler;
	/* TTS的核心播放器 */
	private MediaPlayer mediaPlayer = null;
	/* PCM格式的播放线程 */
	private Thread playThread = null;

	/* PCM格式的播放流 */
	FileInputStream pcmStream = null;
	/* PCM格式的播放缓冲 */
	byte[] pcmBuffer = new byte[160000];
	/* PCM格式的播放器 */
	AudioTrack audioTrack = null;
	/* TTS播放完成的回调事件 */
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
		}
	};
	/* TTS的MP3播放器 */
	SimiAudioPlayer audioPlayer = null;

	/* 云知声TTS的回调函数接口的Listener */
	private VoiceTTS$USCTTSPlayerListener ttsListener;

	/**
	 * 释放Android自带的媒体播放器。
	 */
	private void releaseMediaPlayer() {
		// Nulling the field after release lets this run more than once, and lets playMp3 see that
		// no player is live.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * PCM语音合成的播放： 播放器流程：建立buffer->读取发音数据到临时buffer->将临时buffer写入AudioTrack.
	 */
	private void startPcmPlayback(String pcmFilePath) {

		File file = new File(pcmFilePath);
		try {
			pcmStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		/* 创建播放线程 */
		playThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					int read;
					/* 往audioTrack写数据 */
					while ((read = pcmStream.read(pcmBuffer)) >= 0) {
						/* 文件播放 */
						System.out.println("write pcm data");
						// read is the byte count of this chunk, at most 160000 from pcmBuffer, so
						// only the filled bytes reach the track; the loop ends when read returns
						// -1 at end of file.
						audioTrack.write(pcmBuffer, 0, read);
					}
					// In stream mode, stop lets the track finish playing what was already written
					// before it halts.
					audioTrack.stop();

				} catch (Exception e) {
					e.printStackTrace();
					audioTrack.stop();
				}
			}
		});
		// The track is put into the playing state before the thread starts writing, so the data is
		// played as it arrives.
		audioTrack.play();
		playThread.start();
	}

	/**
	 * MP3语音合成的播放。
	 */
	private void playMp3(String mp3FilePath) {
		// 如果Android自带的播放器已经工作了，那么停止工作并且释放所有的相关资源
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// 创建并且设置Android自带的播放器的组件、回调方法事件等
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(completionListener);
		// reset puts the new player into the idle state that setDataSource requires.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(mp3FilePath);
			// prepare blocks until the file is ready, so start can follow it directly on the same
			// thread.
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.start();
		mediaPlayer.setLooping(false);
	}

	/**
	 * 将TTS返回的MP3数据保存到文件，返回文件路径，失败时返回null。
	 */
	public static String saveMp3(byte[] mp3byte) {
		// Clips go to a SIMI_TTS_DATA folder under external storage, which is created on first
		// use.
		String audioPath = Environment.getExternalStorageDirectory().getPath()
				+ "/SIMI_TTS_DATA";

		File file = new File(audioPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = null;
		try {
			// The file name is fixed, so every successful call returns the same path.
			fileName = audioPath + "/" + "sm_tts.mp3";
			file = new File(fileName);
			FileOutputStream mp3fos = new FileOutputStream(file);
			try {
				mp3fos.write(mp3byte);
			} finally {
				mp3fos.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a failed close, makes the method return null instead of the
			// path.
			fileName = null;
		}
		return fileName;
	}

	/**
	 * 初始化播放引擎。
	 */
	private void initAudioTrack() {
		// The track plays 16-bit stereo at 44100 Hz in stream mode, with a buffer twice the
		// minimum size reported for the mono configuration.
		int minBufferSize = AudioTrack.getMinBufferSize(44100,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		System.out.println("minBufferSize = " + minBufferSize);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
				2 * minBufferSize, AudioTrack.MODE_STREAM);
		audioTrack.setStereoVolume(1.0f, 1.0f);
		System.out.println("initAudioTrack over");
	}

	/**
	 * 初始化 TTS语音合成引擎。
	 */
	public VoiceTTS(Context c, Handler handler) {
		this.context = c;
		this.handler = handler;
		/**
		 * 初始化语音合成监听器
		 */
		this.ttsListener = new VoiceTTS$USCTTSPlayerListener(this, handler);
		// In a new instance ttsEngine is still null here, so each VoiceTTS creates its own engine
		// with the static key and turns on the library's debug output.
		if (null == ttsEngine) {
			// 建立TTS引擎对象
			ttsEngine = OnlineTTS.create(this.context, appKey);
			OnlineTTS.setDebug(true);
		}
		/* 给当前的Tts引擎示例设置TTS回调的事件 */
		ttsEngine.setListener(this.ttsListener);
		// 获取MP3播放器组件
		this.audioPlayer = SimiAudioPlayer.getInstance();

		initAudioTrack();
	}

	/**
	 * 使用tts开始语音合成
	 */
	public final void startSpeaking() {
		String tag = "TTS Start Speak " + SimiVariables.userQuestion;
		// 判断网络是否连接，如果网络没有连接好，那么马上提示并且不进行合成
		if (SimiNetworkExceptionHandler.isNetworkConnected()) {
			// 启动一个超时计时器
			SimiNetworkExceptionHandler.startOvertimeMonitor(
					12, this.handler);
			// The text is read from the shared SimiVariables.userQuestion at call time. The
			// monitor is started just before, so the listener's onAudio or onError can cancel it.
			ttsEngine.speak(SimiVariables.userQuestion);
		} else {
			// Without a network the engine is never called, and the handler receives the overtime
			// messages at once.
			SimiNetworkExceptionHandler.sendOvertimeMessages(this.handler);
		}

	}

	/**
	 * 停止TTS合成
	 */
	public final void stopSpeaking() {
		/* 关闭作用在超时上的定时器 */
		SimiNetworkExceptionHandler.cancelOvertimeMonitor();
		/* 然后关闭TTS合成组件 */
		if (this.ttsEngine != null) {
			ttsEngine.stop();
		}
	}

	/**
	 * 停止当前的语音播放
	 */
	public final void stopPlayback() {
		// The checks skip the call when the player has been released or has no current play task.
		if (this.audioPlayer != null && this.audioPlayer.getAudioPlayTask() != null) {
			audioPlayer.getAudioPlayTask().stopPlayback();
		}
	}

	/**
	 * 释放语音合成组件所占用的资源。
	 */
	public final void release() {
		// The engine is stopped before its reference is dropped, so a synthesis in progress ends
		// first.
		if (ttsEngine != null) {
			ttsEngine.stop();
		}
		ttsEngine = null;
		releaseMediaPlayer();
		if (audioTrack != null) {
			audioTrack.release();
		}

		audioPlayer.release();
		// With audioPlayer null, stopPlayback does nothing afterwards.
		audioPlayer = null;
	}

}
