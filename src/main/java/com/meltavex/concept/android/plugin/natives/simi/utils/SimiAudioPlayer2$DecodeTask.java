/*
 * MP3 decode stage: run() takes byte chunks and passes them to decodeHeader until it yields
 * metadata, then sends a PcmHead. From then on it decodes each chunk into a PCM block for the next
 * stage. A -1 chunk makes handleMarker drain the decoder and send an end marker, and a -1000 chunk
 * after the head also ends the loop. Every exit path then sends one more end marker, and
 * resetState releases the decoder and drops next, so the task runs once.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.media.AudioFormat;

import com.meltavex.mobile.android.music.ugc.codec.MP3MetaData;
import com.meltavex.mobile.android.music.ugc.codec.MP3Decoder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** mp3解码线程*/
public class SimiAudioPlayer2$DecodeTask implements Runnable, SimiAudioPlayer2$BlockingQueueTreator {
	private SimiAudioPlayer2 player;
	private SimiAudioPlayer2$BlockingQueueTreator next = null;
	private BlockingQueue inputQueue = null;
	private MP3Decoder decoder = null;
	/**
	 * Running totals of queued and received lengths; resetState zeroes them.
	 */
	private float bytesQueued, bytesReceived;
	
	public SimiAudioPlayer2$DecodeTask(SimiAudioPlayer2 player, SimiAudioPlayer2$BlockingQueueTreator pNext) {
		this.player = player;
		next = pNext;
		inputQueue = new LinkedBlockingQueue<>(CAPACITY);
		decoder = new MP3Decoder();
	}
	
	@Override
	public void run() {
		MP3MetaData meta = null;
		SimiAudioPlayer2$PcmHead pcmHead;
		boolean pcmHeadEmited = false;
		boolean handled = false;
		short[] samples;
		while (true) {
			try {
				SimiAudioPlayer2$MP3Byte cFrame = (SimiAudioPlayer2$MP3Byte) inputQueue.take();
				// Only positive lengths count, so markers leave bytesReceived unchanged.
				if (cFrame.length > 0) 
					bytesReceived += cFrame.length;
				if (!pcmHeadEmited) {
					// An end marker before any header ends decoding, and only the end marker sent
					// after the loop goes out.
					if (cFrame.length == -1) {
						break;
					}
					meta = decoder.decodeHeader(cFrame.data, cFrame.length);
					if (meta == null) {//还未收到头
						continue;
					}
					pcmHead = wrapPcmHead(meta);
					
					if (null != pcmHead) {
						enqueue(pcmHead);
						pcmHeadEmited = true;
						// decodeHeader already fed this chunk to the decoder, which queues its
						// samples for the next decode.
					} else {
						// A channel count other than 1 or 2 gives no head, and decoding stops.
						break;
					}
				} else {
					handled = handleMarker(cFrame);
					if (!handled) {
						samples = decoder.decode(cFrame.data, cFrame.length);
						if (null != samples) {
							emitPcm(samples, samples.length);
						}
					} else {
						// On -1, handleMarker has already sent an end marker, so the next stage
						// receives two.
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		sendEndMarker();
		resetState();
	}
	
	@Override
	public final void put(Object data) {
		SimiAudioPlayer2$MP3Byte cFrame = (SimiAudioPlayer2$MP3Byte) data;
		// put() waits while CAPACITY items are waiting. Marker lengths are
		// also summed into bytesQueued.
		try {
			inputQueue.put(cFrame);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		bytesQueued += cFrame.length;
	}
	
	/**
	 * add throws IllegalStateException when CAPACITY items are waiting, unlike put().
	 */
	private void enqueueInput(SimiAudioPlayer2$MP3Byte cFrame) {
		inputQueue.add(cFrame);
		bytesQueued += cFrame.length;
	}
	
	/** null, 跳过标志(-1000)和结束标志(-1)返回true, 结束标志时先送出剩余数据和结束标志*/
	private boolean handleMarker(SimiAudioPlayer2$MP3Byte cFrame) {
		boolean handled = true;
		if (null != cFrame) {
			switch (cFrame.length) {
			case -1000:
				break;
			case -1:
				drainDecoder();
				sendEndMarker();
				break;
			default:
				handled = false;
				break;
			}
		}
		return handled;
	}
	
	/**
	 * Only mono and stereo map to an output channel mask in wrapPcmHead.
	 */
	private static boolean isSupportedChannels(int channels) {
		boolean supported;
		switch (channels) {
		case 1:
		case 2:
			supported = true;
			break;
		default:
			supported = false;
			break;
		}
		return supported;
	}
	
	/**
	 * Takes the same two steps as the -1 case in handleMarker.
	 */
	private void drainAndFinish() {
		drainDecoder();
		sendEndMarker();
	}
	
	private void drainDecoder() {
		short[] samples = decoder.drainPcm();
		if (null != samples) {
			emitPcm(samples, samples.length);
		}
	}
	
	private void emitPcm(short[] samples, int length) {
		SimiAudioPlayer2$PCMShort pcm = new SimiAudioPlayer2$PCMShort();
		pcm.samples = samples;
		pcm.length = length;
		enqueue(pcm);
	}
	
	private void sendEndMarker() {
		SimiAudioPlayer2$PCMShort endMarker = new SimiAudioPlayer2$PCMShort();
		endMarker.length = -1;
		enqueue(endMarker);
	}
	
	/**
	 * Once resetState clears next, anything sent here is dropped.
	 */
	private void enqueue(SimiAudioPlayer2$PCMShort pcm) {
		if (null != next) {
			next.put(pcm);
		}
	}
	
	/**
	 * Example: 2 channels at 44100 Hz give a head with rate 44100 and CHANNEL_OUT_STEREO; 6
	 * channels give null.
	 */
	private SimiAudioPlayer2$PcmHead wrapPcmHead(MP3MetaData pMeta) {
		SimiAudioPlayer2$PcmHead result = null;
		int channels = pMeta.getChannels();
		boolean supported = isSupportedChannels(channels);
		if (!supported) {
			return result;
		}
		result = new SimiAudioPlayer2$PcmHead(player);
		result.sampleRate = pMeta.getSampleRate();
		switch (channels) {
		case 1:
			result.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
			break;
		case 2:
			result.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			break;
		}
		return result;
	}
	
	/**
	 * Runs once after the loop; releasing the decoder means this task cannot decode again.
	 */
	private void resetState() {
		bytesQueued = bytesReceived = 0;
		inputQueue.clear();
		next = null;
		if (null != decoder) {
			decoder.release();
		}
	}
}
