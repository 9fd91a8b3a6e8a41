package com.meltavex.mobile.android.voice;

/**
 * Hands the recorder's PCM batches to the encoder of the recording in progress.
 */
public final class RecordEncoderPool {
	private static final RecordEncoderPool INSTANCE = new RecordEncoderPool();

	private Pcm2OggEncoder encoder;

	private RecordEncoderPool() {
	}

	public static RecordEncoderPool getInstance() {
		return INSTANCE;
	}

	public synchronized void addEncoder(Pcm2OggEncoder encoder) {
		if (this.encoder != null) {
			this.encoder.finish(false);
		}
		this.encoder = encoder;
	}

	public synchronized void addPcm(short[] pcm) {
		if (encoder != null) {
			encoder.addPcm(pcm);
		}
	}

	/** Ends the current encoder's input; completed false discards the recording. */
	public synchronized void finish(boolean completed) {
		if (encoder != null) {
			encoder.finish(completed);
			encoder = null;
		}
	}
}
