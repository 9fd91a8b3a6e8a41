/*
 * Pitch-shifting stage between the decode task and the play task. run() takes items from a
 * 1300-slot queue and configures a DefaultSoundFilter from the first head item. It then feeds each
 * later sample block through the filter and keeps every resulting block in outputBuffer. Nothing
 * reaches the next stage while input is still arriving: only after an end marker or an interrupt
 * does dumpToWaveFile hand the whole buffered list to next, in order, and also write the same
 * samples to a WAV file. resetFilter reapplies the same settings as the constructor.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.annotation.SuppressLint;
import android.media.AudioTrack;
import android.os.Environment;

import com.meltavex.concept.android.base.RenrenApplication;

import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** 音频变声处理*/
public class SimiAudioPlayer2$AudioFilterTask implements Runnable, SimiAudioPlayer2$BlockingQueueTreator {
	private SimiAudioPlayer2 player;
	private DefaultSoundFilter mSoundFilter = null;
	private BlockingQueue inputQueue = null;
	/**
	 * Holds the head, each filtered block and the final end marker until run() ends; only the
	 * run() thread touches it.
	 */
	private LinkedList outputBuffer = null;
	private SimiAudioPlayer2$BlockingQueueTreator next = null;
	/**
	 * Filled from the head item's format by AudioTrack.getMinBufferSize; it is the length in
	 * shorts of each read array, while the filter is told twice that many bytes.
	 */
	private int minBufferSize = 0;
	
	public SimiAudioPlayer2$AudioFilterTask(SimiAudioPlayer2 player, SimiAudioPlayer2$BlockingQueueTreator pNext) {
		this.player = player;
		// Bounded to 1300 items; put() waits while the queue is full.
		inputQueue = new LinkedBlockingQueue<>(1300);
		outputBuffer = new LinkedList();
		mSoundFilter = new DefaultSoundFilter(RenrenApplication.getApplication());
		
		next = pNext;
		// Enables only the sound-touch stage, with rate 15, tempo 0 and pitch 6; every other
		// effect flag is 0.
		mSoundFilter.flush();
		mSoundFilter.setIfStereo((short)0);
		mSoundFilter.setIfDenoise((short)0);
		mSoundFilter.setIfRCFilter((short)0);
		mSoundFilter.setIfRLCFilter((short)0);
		mSoundFilter.setIfSoundTouch((short)1);
		mSoundFilter.setIfAGC((short)0);
		mSoundFilter.setIfReverb((short)0);
		mSoundFilter.setIfTone((short)0);
		mSoundFilter.setRate(15);
		mSoundFilter.setTempo(0);
		mSoundFilter.setPitch(6);
		mSoundFilter.setTone(0.0f);
		mSoundFilter.setReverbLength((short)0);
		mSoundFilter.setReverbDepth(0.0f);
		
		mSoundFilter.getNestedSoundFilter();
	}
	
	/**
	 * Puts the filter back to the constructor's configuration: flush first, then the same flags
	 * and values in the same order.
	 */
	private void resetFilter() {
		mSoundFilter.flush();
		mSoundFilter.setIfStereo((short)0);
		mSoundFilter.setIfDenoise((short)0);
		mSoundFilter.setIfRCFilter((short)0);
		mSoundFilter.setIfRLCFilter((short)0);
		mSoundFilter.setIfSoundTouch((short)1);
		mSoundFilter.setIfAGC((short)0);
		mSoundFilter.setIfReverb((short)0);
		mSoundFilter.setIfTone((short)0);
		mSoundFilter.setRate(15);
		mSoundFilter.setTempo(0);
		mSoundFilter.setPitch(6);
		mSoundFilter.setTone(0.0f);
		mSoundFilter.setReverbLength((short)0);
		mSoundFilter.setReverbDepth(0.0f);
		mSoundFilter.getNestedSoundFilter();
	}
	
	@Override
	public void run() {
		SimiAudioPlayer2$PCMShort pcm = null;
		SimiAudioPlayer2$PcmHead pcmHead = null;
		boolean arrivedPcmHead = false;
		short[] filteredSamples = null;
		int filteredSize = -1;
		while (true) {
			try {
				pcm = (SimiAudioPlayer2$PCMShort) inputQueue.take();
				// The decode task sends its head before any samples, so the first non-marker item
				// is cast to the head type; an item of another type would throw ClassCastException
				// here.
				if (!arrivedPcmHead && !isEndMarker(pcm)) {
					//解码后取得的pcmHead数据
					pcmHead = (SimiAudioPlayer2$PcmHead) pcm;
					mSoundFilter.setChannels(pcmHead.channelConfig);
					//传给mSoundFilter的，为单通道or双通道的标志位,需要从MP3metadata中获取
					String str = "FilterTask Filter PCM pChannelConfig:"+pcmHead.channelConfig;
					mSoundFilter.setSampleRate(pcmHead.sampleRate);
					minBufferSize = AudioTrack.getMinBufferSize(
							pcmHead.sampleRate, pcmHead.channelConfig, pcmHead.audioFormat);
					if (minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
					} else if (minBufferSize == AudioTrack.ERROR) {
					} else {
						/* do nothing*/
					}
					// The head goes out first so the play task can build its track before any
					// samples reach it.
					enqueueOutput(pcm);
					arrivedPcmHead = true;
				} else if (!isEndMarker(pcm)) {
					
					short[] filteredPcm = pcm.samples;
					
					String str1= "FilterTask Input data to filter ___Length:" + filteredPcm.length;
					/*将数据交给mSoundFilter处理,处理之前的数据为pcm*/
					mSoundFilter.putSamples(filteredPcm, 0, filteredPcm.length * 2);
					// Reads repeat until the filter returns 0 or less, so one input block can
					// yield several output blocks or none.
					filteredSamples = new short[minBufferSize];
					while (true) {
						
						//第三个参数minBufferSize * 2 为字节数，所以short的array（filteredSamples）的长度为minBufferSize
						//将filteredSamples的数据填满，从头开始。
						filteredSize = mSoundFilter.readSamples(filteredSamples, 0, minBufferSize * 2);
						if (0 < filteredSize) {
							String str2 = "FilterTask Receiving data from filter ___size:" + filteredSize;
							String str3 = "FilterTask Receiving data from filter ___Length:" + filteredSamples.length;
							// filteredSize / 16 is never negative for a positive read, so
							// isEndMarker never takes these blocks for markers.
							enqueueOutput(wrapPCMShort(filteredSamples, filteredSize / 16));
							// the item keeps this array, so the next read needs a fresh one
							filteredSamples = new short[minBufferSize];
						} else {
							break;
						}
					}
				} else {
					/*message arrives*/
					filteredSamples = new short[minBufferSize];
					
					// End-marker path: processSamples drains what the filter still holds, one
					// array at a time, until it returns 0 or less; the marker is then buffered
					// last so the play task stops after all the audio.
					do {
						//第三个参数minBufferSize * 2 为字节数，所以short的array（filteredSamples）的长度为minBufferSize
						filteredSize = mSoundFilter.processSamples(filteredSamples, 0, minBufferSize * 2);
						if (0 < filteredSize) {
							enqueueOutput(wrapPCMShort(filteredSamples, filteredSize));
							filteredSamples = new short[minBufferSize];
						}
					} while (0 < filteredSize);
					enqueueOutput(pcm);
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		
		// Runs after either way out of the loop, an end marker or an interrupt, so buffered output
		// is still forwarded when the thread is interrupted.
		dumpToWaveFile();
		
		// Same three steps as release(): drops unread input, resets the filter and empties the
		// output list.
		inputQueue.clear();
		mSoundFilter.reset();
		outputBuffer.clear();
	}
	
	/** 把缓存的数据交给下一节点, 同时写入wav文件*/
	@SuppressLint("NewApi")
	private void dumpToWaveFile() {
		LinkedList<byte[]> byteList = new LinkedList<byte[]>();
		SimiAudioPlayer2$PCMShort pcm = null;
		byte[] pcmBytes = null;
		SimiAudioPlayer2$WaveHeader header = null;
		int totalSize = 0;
		try {
			// 缓存取空时pop()抛出异常, 结束循环
			while (true) {
				// Items leave in insertion order, so the next stage sees the head, then the
				// samples, then the end marker.
				pcm = (SimiAudioPlayer2$PCMShort) outputBuffer.pop();
				next.put(pcm);
				
				if (null != pcm) {
					if (null != pcm.samples) {
						// Each sample array becomes little-endian bytes; totalSize sums them for
						// the header's data size.
						pcmBytes = SimiAudioPlayer2.shortsToBytes(pcm.samples);
						totalSize += pcmBytes.length;
						byteList.add(pcmBytes);
					} else {
						/*maybe its a message*/
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Built with the one-argument constructor, so the header describes mono 16 kHz 16-bit
		// audio whatever the head item reported.
		header = new SimiAudioPlayer2$WaveHeader(totalSize);
		
		String savePath = Environment.getExternalStorageDirectory().toString() + "/wave_soundtouch/";
		FileOutputStream outstream = null;
		try {
			byte[] headBytes = header.toBytes();
			// FileOutputStream does not create the directory; if it is absent the open throws, and
			// the catch below only prints the exception.
			outstream = new FileOutputStream(savePath + "soundtouch.wav");
			outstream.write(headBytes);
			for (byte[] bytes : byteList) {
				outstream.write(bytes);
			}
			outstream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void put(Object data) {
		// Any argument that is not a PCMShort throws ClassCastException, and null is ignored; an
		// interrupt while waiting for space drops the item and restores the interrupt flag.
		SimiAudioPlayer2$PCMShort pcm = (SimiAudioPlayer2$PCMShort) data;
		if (null != pcm && inputQueue != null) {
			try {
				inputQueue.put(pcm);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	/**
	 * Wraps the array itself, not a copy, which is why callers allocate a new array after each
	 * wrap.
	 */
	private static SimiAudioPlayer2$PCMShort wrapPCMShort(short[] filteredSamples, int filteredSize) {
		SimiAudioPlayer2$PCMShort filteredPcm = new SimiAudioPlayer2$PCMShort();
		filteredPcm.samples = filteredSamples;
		filteredPcm.length = filteredSize;
		return filteredPcm;
	}
	
	/**
	 * add throws IllegalStateException when all 1300 slots are taken, unlike put(), which waits.
	 */
	private void enqueueInput(SimiAudioPlayer2$PCMShort pcm) {
		if (pcm != null && inputQueue != null)
			inputQueue.add(pcm);
	}
	
	private void enqueueOutput(SimiAudioPlayer2$PCMShort pcm) {
		if (null != pcm) {
			outputBuffer.add(pcm);
		}
	}
	
	/**
	 * Same size lookup that run() does for the head, returning false when AudioTrack reports
	 * either error code.
	 */
	private boolean configureFormat(SimiAudioPlayer2$PcmHead pHead) {
		minBufferSize = AudioTrack.getMinBufferSize(pHead.sampleRate, pHead.channelConfig, pHead.audioFormat);
		return minBufferSize != AudioTrack.ERROR_BAD_VALUE && minBufferSize != AudioTrack.ERROR;
	}
	
	private void release() {
		inputQueue.clear();
		mSoundFilter.reset();
		outputBuffer.clear();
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
