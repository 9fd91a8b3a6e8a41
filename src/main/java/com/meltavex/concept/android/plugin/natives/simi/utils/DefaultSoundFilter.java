package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.content.Context;

/**
 * The voice changer of the Simi answers. Its SoundTouch stage changes rate (percent: speed and
 * pitch together), tempo (percent: speed only) and pitch (semitones: pitch only): the samples are
 * resampled for the pitch, then stretched in time by windowed overlap-add for the speed. Counts
 * passed to put/read are in bytes of 16-bit samples, as the player tasks pass them. The other
 * switches (stereo, denoise, RC/RLC filters, AGC, reverb, tone) are kept as settings; the players
 * always turn them off.
 */
public class DefaultSoundFilter extends SoundFilter {
	private short ifSoundTouch;
	private short ifStereo;
	private short ifDenoise;
	private short ifRCFilter;
	private short ifRLCFilter;
	private short ifAGC;
	private short ifReverb;
	private short ifTone;
	private int rate;
	private int tempo;
	private int pitch;
	private float tone;
	private short reverbLength;
	private float reverbDepth;

	private int channels = 1;
	private int sampleRate = 16000;

	private final SampleBuffer input = new SampleBuffer();
	private final SampleBuffer resampled = new SampleBuffer();
	private final SampleBuffer output = new SampleBuffer();
	private double resamplePos;
	private double stretchPos;
	private float[] overlap;
	private float[] window;

	public DefaultSoundFilter(Context context) {
	}

	public void setIfSoundTouch(short on) {
		ifSoundTouch = on;
	}

	public void setIfStereo(short on) {
		ifStereo = on;
	}

	public void setIfDenoise(short on) {
		ifDenoise = on;
	}

	public void setIfRCFilter(short on) {
		ifRCFilter = on;
	}

	public void setIfRLCFilter(short on) {
		ifRLCFilter = on;
	}

	public void setIfAGC(short on) {
		ifAGC = on;
	}

	public void setIfReverb(short on) {
		ifReverb = on;
	}

	public void setIfTone(short on) {
		ifTone = on;
	}

	public void setRate(int percent) {
		rate = percent;
	}

	public void setTempo(int percent) {
		tempo = percent;
	}

	public void setPitch(int semitones) {
		pitch = semitones;
	}

	public void setTone(float tone) {
		this.tone = tone;
	}

	public void setReverbLength(short length) {
		reverbLength = length;
	}

	public void setReverbDepth(float depth) {
		reverbDepth = depth;
	}

	/** This filter has no filter nested in it. */
	public SoundFilter getNestedSoundFilter() {
		return null;
	}

	@Override
	public void setChannels(int channels) {
		super.setChannels(channels);
		this.channels = Math.max(1, channels);
		window = null;
	}

	@Override
	public void setSampleRate(int sampleRate) {
		super.setSampleRate(sampleRate);
		this.sampleRate = sampleRate;
		window = null;
	}

	@Override
	public void reset() {
		super.reset();
		input.clear();
		resampled.clear();
		output.clear();
		resamplePos = 0;
		stretchPos = 0;
		window = null;
	}

	@Override
	protected void writeSamples(short[] samples, int count) {
		int n = Math.min(count / 2, samples.length);
		if (ifSoundTouch == 0) {
			output.append(samples, 0, n);
			return;
		}
		input.append(samples, 0, n);
		run(false);
	}

	@Override
	protected int processBuffer(short[] samples, int count) {
		return output.take(samples, 0, Math.min(count / 2, samples.length));
	}

	/** Drains what is still held back (the end of the stream) into samples. */
	@Override
	protected int processSamples(short[] samples, int offset, int count) {
		if (ifSoundTouch != 0 && (input.size > 0 || resampled.size > 0)) {
			run(true);
		}
		return output.take(samples, offset, Math.min(count / 2, samples.length - offset));
	}

	private double pitchFactor() {
		return (1 + rate / 100.0) * Math.pow(2, pitch / 12.0);
	}

	private double speedFactor() {
		return (1 + rate / 100.0) * (1 + tempo / 100.0);
	}

	private void run(boolean end) {
		int ch = channels;
		int frameLen = Math.max(64, sampleRate / 25);
		if (window == null || window.length != frameLen) {
			window = new float[frameLen];
			for (int i = 0; i < frameLen; i++) {
				window[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / frameLen));
			}
			overlap = new float[frameLen * ch];
		}
		// 1. resample: pitch (and speed) times the pitch factor
		double step = pitchFactor();
		int inFrames = input.size / ch;
		while (resamplePos + 1 < inFrames) {
			int i = (int) resamplePos;
			double f = resamplePos - i;
			for (int c = 0; c < ch; c++) {
				double a = input.data[i * ch + c];
				double b = input.data[(i + 1) * ch + c];
				resampled.add((short) Math.round(a + (b - a) * f));
			}
			resamplePos += step;
		}
		int used = Math.min((int) resamplePos, inFrames);
		input.drop(used * ch);
		resamplePos -= used;
		if (end) {
			input.clear();
			resamplePos = 0;
			resampled.append(new short[frameLen * ch], 0, frameLen * ch);
		}
		// 2. stretch: overlap-add of half-overlapping Hann frames, read hop chosen for the speed
		int hop = frameLen / 2;
		double readHop = hop * speedFactor() / step;
		while ((int) stretchPos + frameLen <= resampled.size / ch) {
			int start = (int) stretchPos;
			for (int i = 0; i < frameLen; i++) {
				for (int c = 0; c < ch; c++) {
					overlap[i * ch + c] += resampled.data[(start + i) * ch + c] * window[i];
				}
			}
			for (int i = 0; i < hop * ch; i++) {
				output.add(clip(overlap[i]));
			}
			System.arraycopy(overlap, hop * ch, overlap, 0, (frameLen - hop) * ch);
			java.util.Arrays.fill(overlap, (frameLen - hop) * ch, frameLen * ch, 0f);
			stretchPos += readHop;
		}
		int dropped = Math.min((int) stretchPos, resampled.size / ch);
		resampled.drop(dropped * ch);
		stretchPos -= dropped;
		if (end) {
			for (int i = 0; i < (frameLen - hop) * ch; i++) {
				output.add(clip(overlap[i]));
			}
			java.util.Arrays.fill(overlap, 0f);
			resampled.clear();
			stretchPos = 0;
		}
	}

	private static short clip(float v) {
		return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
	}

	/** A growable queue of samples. */
	private static final class SampleBuffer {
		short[] data = new short[4096];
		int size;

		void add(short s) {
			if (size == data.length) {
				data = java.util.Arrays.copyOf(data, size * 2);
			}
			data[size++] = s;
		}

		void append(short[] src, int offset, int n) {
			if (size + n > data.length) {
				data = java.util.Arrays.copyOf(data, Math.max(size + n, data.length * 2));
			}
			System.arraycopy(src, offset, data, size, n);
			size += n;
		}

		void drop(int n) {
			System.arraycopy(data, n, data, 0, size - n);
			size -= n;
		}

		int take(short[] dst, int offset, int n) {
			int k = Math.min(n, size);
			System.arraycopy(data, 0, dst, offset, k);
			drop(k);
			return k;
		}

		void clear() {
			size = 0;
		}
	}
}
