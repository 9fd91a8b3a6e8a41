/*
 * Final stage: run() takes PCM items from a 1300-slot queue, uses the first head item to create
 * and start a streaming AudioTrack, and then writes each later sample array to it. Items that
 * arrive before the head and are not heads are dropped. An end marker, a failed track creation or
 * an interrupt ends the loop, and release() then clears the queue and frees the track.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/*
 * 音频播放线程
 * */
public class SimiAudioPlayer2$AudioPlayTask implements Runnable, SimiAudioPlayer2$BlockingQueueTreator {
	private AudioTrack audioTrack = null;
	private BlockingQueue inputQueue = null;
	private OutputStream rawOutput = null;
	private BufferedOutputStream bufferedOutput = null;
	private DataOutputStream dataOutput = null;
	/**
	 * Set by createTrack; the track's buffer is twice this value.
	 */
	private int minBufferSize = 0;
	
	private int spare;
	private String dataPath;
	File dataFile;
	private SimiAudioPlayer2 player;
	
	
	public SimiAudioPlayer2$AudioPlayTask(SimiAudioPlayer2 player) {
		String path = Environment.getExternalStorageDirectory().getPath() + "/SIMI_TTS_DATA2";
		inputQueue = new LinkedBlockingQueue<>(1300);
	}
	
	@Override
	public void run() {
		SimiAudioPlayer2$PCMShort pcm = null;
		SimiAudioPlayer2$PcmHead pcmHead = null;
		boolean arrivedPcmHead = false;
		boolean isQuit = false;
		boolean receivedData = false;
		while (true) {
			inputQueue.size();
			try {
				pcm = (SimiAudioPlayer2$PCMShort) inputQueue.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
			if (!receivedData && !isEndMarker(pcm)) {
				receivedData = true;
			}
			// Checked before the head test, so an end marker that arrives before any head still
			// ends the thread.
			isQuit = isEndMarker(pcm);
			if (isQuit) {
				break;
			}
			// asPcmHead returns null for plain sample blocks, which are skipped until a head shows
			// up.
			if (!arrivedPcmHead) {
				pcmHead = asPcmHead(pcm);
				if (null != pcmHead) {
					arrivedPcmHead = createTrack(pcmHead);
					if (arrivedPcmHead) {
						audioTrack.play();
					} else {
						break;
					}
				}
			} else {
				short[] samples = pcm.samples;
				if (samples != null) {
					// In stream mode this call waits until the track accepts the data, which paces
					// the loop to playback speed.
					audioTrack.write(samples, 0, samples.length);
				}
			}
		}
		release();
	}
	
	@Override
	public final void put(Object data) {
		SimiAudioPlayer2$PCMShort pcm = (SimiAudioPlayer2$PCMShort) data;
		if (null != pcm && inputQueue != null) {
			try {
				inputQueue.put(pcm);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	private void enqueue(SimiAudioPlayer2$PCMShort pcm) {
		if (null != pcm && inputQueue != null)
			inputQueue.add(pcm);
	}
	
	/**
	 * Returns false and leaves audioTrack null when getMinBufferSize reports an error; otherwise
	 * it creates a music-stream track with double the minimum, so 3528 gives 7056 bytes.
	 */
	private boolean createTrack(SimiAudioPlayer2$PcmHead pHead) {
		boolean result = true;
		minBufferSize = AudioTrack.getMinBufferSize(pHead.sampleRate, pHead.channelConfig, pHead.audioFormat);
		if (minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
			result = false;
		} else if (minBufferSize == AudioTrack.ERROR) {
			result = false;
		} else {
			audioTrack = new AudioTrack(
					AudioManager.STREAM_MUSIC,
					pHead.sampleRate, 
					pHead.channelConfig,
					pHead.audioFormat, 
					minBufferSize * 2, 
					AudioTrack.MODE_STREAM);
		}
		return result;
	}
	
	/**
	 * The null check lets this run when no track was made; nulling the field makes a repeat call
	 * skip the track.
	 */
	private void release() {
		inputQueue.clear();
		if (audioTrack != null) {
			audioTrack.flush();
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
	}
	
	/** 小端序*/
	private static byte[] shortToBytes(short value) {
		// Example: 0x1234 gives {0x34, 0x12}.
		return new byte[]{(byte) (value & 0xff), (byte) (value >>> 8 & 0xff)};
	}
	
	private static SimiAudioPlayer2$PcmHead asPcmHead(SimiAudioPlayer2$PCMShort pcm) {
		return !(pcm instanceof SimiAudioPlayer2$PcmHead) ? null : (SimiAudioPlayer2$PcmHead) pcm;
	}
	
	/** null, 跳过标志(-1000)和结束标志(-1)都视为结束*/
	private static boolean isEndMarker(SimiAudioPlayer2$PCMShort pcm) {
		boolean result = true;
		if (null != pcm) {
			switch (pcm.length) {
			case -1000:
			case -1:
				break;
			default:
				result = false;
				break;
			}
		}
		return result;
	}
}
