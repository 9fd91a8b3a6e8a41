/*
 * Plays decoded 16-bit PCM on its own thread. Callers first call setFormat, then putPcm for each
 * block, and end with endOfData or fail; run drains these from a blocking queue. The AudioTrack is
 * built when the first block arrives, so setFormat must come before that block. After END, run
 * waits for the track to finish playing, then reports completion.
 */
package com.meltavex.concept.android.music.ugc.audio.mp3;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Last stage of MP3 playback: plays the decoded PCM through an AudioTrack and reports loading,
 * start, progress, a tick per second played, the end and errors.
 */
public class AudioTrackTask implements MyService.StoppableTask {

	public interface AudioTrackPlayListener {
		void onPlayStart();

		void onLoading();

		/** type 1: decoding or playback failed; 2: the data could not be read. */
		void onError(int type);

		void onPause();

		void onComplete();

		void onProgress(float progress);

		void onTick();
	}

	static final int ERROR_PLAY = 1;
	static final int ERROR_DATA = 2;

	/**
	 * Sentinel queued by endOfData, fail and stop. run compares it by identity and leaves its loop
	 * when it sees it.
	 */
	private static final Object END = new Object();

	/**
	 * Has no set capacity, so offer returns without waiting. Each item is END or an array holding
	 * a short[] and a boxed progress value.
	 */
	private final BlockingQueue<Object> input = new LinkedBlockingQueue<Object>();
	private AudioTrackPlayListener listener;
	private volatile boolean stopped;
	private volatile int failure;
	private volatile int sampleRate;
	private volatile int channels;

	public AudioTrackTask() {
	}

	public void setListener(AudioTrackPlayListener listener) {
		this.listener = listener;
	}

	void setFormat(int sampleRate, int channels) {
		this.sampleRate = sampleRate;
		this.channels = channels;
	}

	void putPcm(short[] pcm, float progress) {
		input.offer(new Object[] { pcm, Float.valueOf(progress) });
	}

	void endOfData() {
		input.offer(END);
	}

	void fail(int type) {
		// Stored before END is queued, so run finds the type when END ends its loop and reports it
		// instead of completing.
		failure = type;
		input.offer(END);
	}

	@Override
	public void stop() {
		stopped = true;
		// Queuing END wakes a run that is blocked in take. Without it, stop would wait for the
		// next block to arrive.
		input.offer(END);
	}

	@Override
	public void run() {
		AudioTrack track = null;
		try {
			if (listener != null) {
				listener.onLoading();
			}
			long written = 0;
			long nextTick = 0;
			while (!stopped) {
				Object item = input.take();
				if (item == END) {
					break;
				}
				Object[] entry = (Object[]) item;
				short[] pcm = (short[]) entry[0];
				float progress = ((Float) entry[1]).floatValue();
				if (track == null) {
					track = createTrack();
					if (track == null) {
						failure = ERROR_PLAY;
						break;
					}
					track.play();
					if (listener != null) {
						listener.onPlayStart();
					}
					// Counts interleaved shorts per second: at 44100 Hz stereo a tick is due every
					// 88200 shorts written.
					nextTick = sampleRate * (long) channels;
				}
				track.write(pcm, 0, pcm.length);
				written += pcm.length;
				if (listener != null) {
					listener.onProgress(progress);
					// A loop, so a block that crosses two boundaries fires two ticks. For example,
					// written going from 88000 to 180000 fires ticks at 88200 and 176400.
					while (nextTick > 0 && written >= nextTick) {
						listener.onTick();
						nextTick += sampleRate * (long) channels;
					}
				}
			}
			// A stopped task ends with no callback, neither onError nor onComplete.
			if (stopped) {
				return;
			}
			if (failure != 0) {
				if (listener != null) {
					listener.onError(failure);
				}
				return;
			}
			if (track != null) {
				// Shorts divided by channels gives frames, the unit that getPlaybackHeadPosition
				// reports.
				waitForEnd(track, written / Math.max(1, channels));
			}
			if (!stopped && listener != null) {
				listener.onComplete();
			}
		} catch (InterruptedException e) {
			// stopped
		} catch (RuntimeException e) {
			if (!stopped && listener != null) {
				listener.onError(ERROR_PLAY);
			}
		} finally {
			if (track != null) {
				try {
					track.stop();
				} catch (IllegalStateException ignored) {
				}
				track.release();
			}
		}
	}

	private AudioTrack createTrack() {
		if (sampleRate <= 0) {
			return null;
		}
		int config = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
		int minSize = AudioTrack.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT);
		if (minSize <= 0) {
			// When getMinBufferSize reports an error, the buffer falls back to sampleRate * 2
			// bytes, which is one second of mono 16-bit audio.
			minSize = sampleRate * 2;
		}
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, config,
				AudioFormat.ENCODING_PCM_16BIT, minSize * 2, AudioTrack.MODE_STREAM);
		if (track.getState() != AudioTrack.STATE_INITIALIZED) {
			track.release();
			return null;
		}
		return track;
	}

	/** Waits until the track has played the frames written (or stop is asked). */
	private void waitForEnd(AudioTrack track, long frames) throws InterruptedException {
		// Allows the expected play time plus one second: 441000 frames at 44100 Hz give an
		// 11-second deadline, checked every 50 ms.
		long deadline = System.currentTimeMillis() + frames * 1000L / Math.max(1, sampleRate) + 1000L;
		while (!stopped && System.currentTimeMillis() < deadline) {
			int head = track.getPlaybackHeadPosition();
			if (head >= frames) {
				return;
			}
			Thread.sleep(50);
		}
	}
}
