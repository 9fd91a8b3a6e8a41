package com.meltavex.mobile.android.voice;

import com.meltavex.mobile.android.audio.RROgg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Encodes the 8 kHz mono PCM batches of one recording into a Speex-in-Ogg file on its own thread.
 * When finished it reads the file back and reports it through onEncodeEnd.
 */
public class Pcm2OggEncoder implements Runnable {
	private static final int SAMPLE_RATE = 8000;
	private static final int QUALITY = 4;
	private static final short[] END = new short[0];

	private final String outputPath;
	private final LinkedBlockingQueue<short[]> queue = new LinkedBlockingQueue<short[]>();
	private volatile boolean completed = true;
	private RecordThread$OnRecordListenner listener;

	public Pcm2OggEncoder(String path) {
		this.outputPath = path;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public void setListener(RecordThread$OnRecordListenner listener) {
		this.listener = listener;
	}

	public void startEncoding() {
		new Thread(this, "Pcm2OggEncoder").start();
	}

	public void addPcm(short[] pcm) {
		queue.add(pcm);
	}

	/** Ends the input; completed false means the recording was cancelled. */
	public void finish(boolean completed) {
		this.completed = completed;
		queue.add(END);
	}

	@Override
	public void run() {
		RROgg ogg = new RROgg();
		if (outputPath != null) {
			// the voice folder (VarComponent.audioDir) is only made by downloads otherwise
			new File(outputPath).getParentFile().mkdirs();
		}
		boolean open = outputPath != null && ogg.open(SAMPLE_RATE, 1, QUALITY, outputPath, 0) == 0;
		try {
			while (true) {
				short[] pcm = queue.take();
				if (pcm == END) {
					break;
				}
				if (open) {
					ogg.write1(pcm, 0, pcm.length, false);
				}
			}
			if (open) {
				ogg.write1(new short[0], 0, 0, true);
			}
		} catch (InterruptedException e) {
			completed = false;
		} finally {
			if (open) {
				ogg.close();
			}
		}
		byte[] data = open ? readFile(outputPath) : null;
		RecordThread$OnRecordListenner l = listener;
		if (l != null) {
			l.onEncodeEnd(outputPath, data, completed && data != null);
		}
	}

	private static byte[] readFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0;) {
					out.write(b, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
