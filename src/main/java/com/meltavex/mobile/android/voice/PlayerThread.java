/*
 * run opens the file with RROgg.readOpen and builds a stream AudioTrack from the file's sample
 * rate and channel count. It writes decoded batches until read returns nothing or stopPlaying sets
 * the flag. The finally block releases the track, closes the file, clears playing and calls
 * onPlayEnd. This also happens when the file fails to open, and then onPlayStart is never called.
 */
package com.meltavex.mobile.android.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.meltavex.mobile.android.audio.RROgg;

/**
 * Plays one Speex-in-Ogg voice file through an AudioTrack. The listener hears onPlayStart, then
 * onPlayStop if stopped early, and onPlayEnd in every case.
 */
public class PlayerThread extends Thread {

	public interface OnPlayerListenner {
		void onPlayStart();

		void onPlayStop();

		void onPlayEnd();
	}

	private final String path;
	private final OnPlayerListenner listener;
	/**
	 * Volatile because stopPlaying runs on another thread and the read loop checks it before each
	 * batch.
	 */
	private volatile boolean stopped;
	private volatile boolean playing;

	public PlayerThread(String path, OnPlayerListenner listener) {
		super("VoicePlayer");
		this.path = path;
		this.listener = listener;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void stopPlaying() {
		stopped = true;
	}

	@Override
	public void run() {
		// Set only once run begins, so isPlaying is false between start() and the thread running.
		playing = true;
		RROgg ogg = new RROgg();
		AudioTrack track = null;
		boolean open = ogg.readOpen(path) == 0;
		try {
			if (!open) {
				return;
			}
			int rate = ogg.getSample();
			int channels = ogg.getChannels();
			int config = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
			// The size is in bytes and is at least rate: at 8000 Hz mono 16-bit that is 8000
			// bytes, half a second.
			int size = Math.max(AudioTrack.getMinBufferSize(rate, config, AudioFormat.ENCODING_PCM_16BIT), rate);
			track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, config, AudioFormat.ENCODING_PCM_16BIT, size,
					AudioTrack.MODE_STREAM);
			track.play();
			if (listener != null) {
				listener.onPlayStart();
			}
			// A tenth of a second per read: 8000 Hz stereo gives 800 * 2 = 1600 shorts.
			short[] pcm = new short[rate / 10 * channels];
			int n;
			while (!stopped && (n = ogg.read(pcm)) > 0) {
				track.write(pcm, 0, n);
			}
			// Only an early stop gets onPlayStop; a natural end goes straight to onPlayEnd.
			if (stopped && listener != null) {
				listener.onPlayStop();
			}
		} finally {
			if (track != null) {
				track.stop();
				track.release();
			}
			if (open) {
				ogg.close();
			}
			playing = false;
			if (listener != null) {
				listener.onPlayEnd();
			}
		}
	}
}
