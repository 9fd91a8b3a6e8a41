/*
 * Singleton microphone recorder that writes MP3 into a file from the audio cache provider.
 * startRecording sets the recording flag, creates the file, builds a 16 kHz mono 16-bit
 * AudioRecord and starts a RecordingTask thread. That task sends levels back through notifyLevel
 * and failures through notifyError. stopRecording clears the flag, waits up to a second for the
 * thread and releases the AudioRecord under the lock. Only when a recording was in progress does
 * it pass the file path to the record listeners. The flag, lock, audioRecord, minBufferSize,
 * byteLength and currentFilePath are shared with the worker thread.
 */
package com.meltavex.concept.android.music.ugc.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.meltavex.concept.android.cache.file.FileCacheProvider;
import com.meltavex.concept.android.cache.file.factory.AudioCacheFactory;
import com.meltavex.concept.android.music.ugc.SoundConfig;
import com.meltavex.concept.android.music.ugc.model.ErrorEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音器
 */
public class SoundRecorder {

	/**
	 * 录音状态监听器
	 */
	private List recordListeners = new CopyOnWriteArrayList();

	/**
	 * 录制错误监听器
	 */
	private List errorListeners = new ArrayList();

	/**
	 * 录制的文件路径
	 */
	String currentFilePath;
	/**
	 * 声音数据大小
	 */
	int byteLength = 0;
	/**
	 * Android音频录制对象
	 */
	AudioRecord audioRecord = null;
	/**
	 * 声音音量统计值的最大值
	 */
	private static int MAX_LEVEL = 200;
	/**
	 * 线程
	 */
	private Thread recordingThread = null;
	/**
	 * 是否正在录制
	 */
	AtomicBoolean recording = new AtomicBoolean(false);

	/**
	 * 锁对象
	 */
	Object lock = new Object();
	/** 获取最小录音缓冲的大小 */
	int minBufferSize;
	private static SoundRecorder INSTANCE = new SoundRecorder();
	FileCacheProvider cacheProvider;

	/**
	 * Same value RecordingTask adds when sizing its MP3 buffers.
	 */
	private static final int MAX_BUFFER_EXTRA = 7200;

	private SoundRecorder() {
		// RecordingTask opens currentFilePath through this same provider.
		cacheProvider = AudioCacheFactory.getProvider();

	}

	public static SoundRecorder getInstance() {
		return INSTANCE;
	}

	/**
	 * 添加录音状态监听器
	 * 
	 * @param listener 监听器
	 */
	public final void addRecordListener(SoundRecorder$SoundRecordListerner listener) {
		// Null and duplicate listeners are ignored. The copy-on-write list lets notifyLevel
		// iterate on the worker thread while listeners change.
		if (listener != null && !recordListeners.contains(listener)) {
			recordListeners.add(listener);
		}
	}

	public final void deleteFile(String file) {
		cacheProvider.deleteFile(file);
	}

	public final String getFilePath(String file) {
		return cacheProvider.getFilePath(file);
	}

	public final void startRecording() {
		// A second call while recording does nothing.
		if (recording.get()) {
			return;

		}
		// The flag is set before any setup. Each failure below goes through notifyError, whose
		// stopRecording clears the flag again. Because the flag was set, record listeners then get
		// onRecordFinished with the current path.
		recording.set(true);
		currentFilePath = cacheProvider.createFile();
		if (TextUtils.isEmpty(currentFilePath)) {
			ErrorEvent event = new ErrorEvent(3000,
					"文件创建失败");
			notifyError(event);
			return;
		}

		// Minimum size for 16 kHz mono 16-bit input. The AudioRecord gets twice this, while each
		// read and the encoder buffers use this size.
		minBufferSize = AudioRecord.getMinBufferSize(
				SoundConfig.sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// An existing record is reused. stopRecording nulls it, so a successful stop leads to a
		// new one next time.
		if (audioRecord == null) {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					SoundConfig.sampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);// 指定音频录制源，采样率为16000，音频声道为单声道，音频数据编码为PCM
		}

		// An uninitialized record is released and dropped, so the next call builds a fresh one;
		// the error carries code 2001.
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				audioRecord.stop();
			}
			audioRecord.release();
			audioRecord = null;

			String message = "系统录制错误";
			notifyError(new ErrorEvent(2001, message));
			return;

		}
		// Reset before the thread starts, because RecordingTask adds encoded byte counts to it.
		byteLength = 0;
		recordingThread = new Thread(new SoundRecorder$RecordingTask(this, minBufferSize));
		recordingThread.start();
	}

	/**
	 * 移除录音状态监听器
	 * 
	 * @param listener 监听器
	 */
	public final void removeRecordListener(SoundRecorder$SoundRecordListerner listener) {
		if (listener != null && recordListeners.contains(listener)) {
			recordListeners.remove(listener);
		}
	}

	/**
	 * 停止录音
	 */
	public final void stopRecording() {

		// getAndSet lets only one caller see true, so listeners are notified once even when
		// notifyError and a user call both stop.
		boolean wasRecording = recording.getAndSet(false);

		if (recordingThread != null) {
			// The join is skipped when called from the worker itself, as notifyError does. Joining
			// its own thread would just wait out the timeout.
			if (recordingThread != Thread.currentThread()) {
				try {
					// Waits at most 1000 ms. The release below then runs regardless, and the lock
					// keeps it from overlapping a read in progress.
					recordingThread.join(1000);
				} catch (InterruptedException ex) {
				}
			}
			recordingThread = null;
		}
		synchronized (lock) {
			if (audioRecord != null) {
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					audioRecord.stop();

				}
				audioRecord.release();
				audioRecord = null;
			}
		}

		// The record is released even when nothing was recording, but listeners hear only about a
		// recording that was running.
		if (!wasRecording) {
			return;
		}
		// Size is captured first and rechecked on each step, so listeners removed during callbacks
		// shorten the loop instead of causing an out-of-range get.
		int size = recordListeners.size();
		String path = currentFilePath;
		for (int i = 0; i < size; i++) {
			if (i > recordListeners.size() - 1) {
				break;
			}
			((SoundRecorder$SoundRecordListerner) recordListeners.get(i))
					.onRecordFinished(path);
		}
	}

	private boolean isRecording() {
		return recording.get();
	}

	/**
	 * 音量变化
	 * 
	 * @param l 音量
	 * @param time 时间
	 */
	void notifyLevel(int l, int time) {
		// Called from the recording thread, so listeners receive levels on that thread.
		for (Object listener : recordListeners) {
			((SoundRecorder$SoundRecordListerner) listener)
					.onLevelChanged(l, time);
		}
	}

	private void addErrorListener(SoundRecorder$SoundRecordErrorListerner listerner) {
		if (listerner != null && !errorListeners.contains(listerner)) {
			errorListeners.add(listerner);
		}
	}

	void notifyError(ErrorEvent event) {
		// Error listeners are called before the stop; the stop then also notifies record listeners
		// if the flag was still set.
		int size = errorListeners.size();
		for (int i = 0; i < size; i++) {
			((SoundRecorder$SoundRecordErrorListerner) errorListeners.get(i))
					.onRecordError();
		}
		stopRecording();
	}

	private boolean renameFile(String oldFilePath, String newFilePath) {
		return cacheProvider.rename(oldFilePath, newFilePath);
	}

	private void removeErrorListener(SoundRecorder$SoundRecordErrorListerner listener) {
		if (listener != null && errorListeners.contains(listener)) {
			errorListeners.remove(listener);
		}
	}

	/**
	 * Same release steps as stopRecording, without touching the flag, the thread or the listeners.
	 */
	private void releaseAudioRecord() {

		synchronized (lock) {
			if (audioRecord != null) {
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					audioRecord.stop();
				}
				audioRecord.release();
				audioRecord = null;
			}
		}
	}

	private void discardCache() {
		cacheProvider.clear();
	}

	private void saveCache() {
		cacheProvider.close();
	}

	private void notifyFileSaved(String filePath) {
		// Same guarded loop as stopRecording, passing the given path instead of currentFilePath.
		int size = recordListeners.size();
		for (int i = 0; i < size; i++) {
			if (i > recordListeners.size() - 1) {
				break;
			}
			((SoundRecorder$SoundRecordListerner) recordListeners.get(i))
					.onRecordFinished(filePath);
		}

	}

	/**
	 * Exposes the shared config rate used by both AudioRecord and the encoder.
	 */
	public static int getSampleRate() {
		return SoundConfig.sampleRate;
	}

}
