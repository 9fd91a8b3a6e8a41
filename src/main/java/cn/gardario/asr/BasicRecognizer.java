/*
 * Records microphone audio on a worker thread, sends it as one POST body to the recognition
 * service, and reports the session through listener callbacks posted to the main thread. start
 * launches the thread that runs session. session calls record until recording turns false (by
 * stop, cancel or a failure), then calls recognize, then posts the result or error and the end
 * event. The volatile recording and canceled flags are the only state the caller's thread shares
 * with the worker: stop lets the recorded audio be recognized, while cancel drops it and
 * suppresses events delivered after it. The protected hooks run on the worker thread.
 */
package cn.gardario.asr;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import cn.gardario.common.USCError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Records 16 kHz mono PCM from the microphone and sends it to the cloud recognizer, which answers
 * the recognized text as plain UTF-8. Listener callbacks run on the main thread.
 */
public abstract class BasicRecognizer {
	/** The recognizer service, on the voice host and port TtsServer names (a setting: the start and tests point it at their server). */
	public static String serviceUrl = "http://voice.example:9418/asr";

	public static final int OPTION_APP_KEY = 1;
	public static final int OPTION_FRONT_VAD_TIMEOUT = 2;
	public static final int OPTION_BACK_VAD_TIMEOUT = 3;

	public static final int ERROR_NONE = 0;
	public static final int ERROR_RECORD = -61001;
	public static final int ERROR_NETWORK = -62001;
	public static final int ERROR_SERVER = -62002;

	private static final int SAMPLE_RATE = 16000;
	/**
	 * MAX_RECORD_MS only fires the timeout callback once 60 s have passed; the recording itself
	 * goes on until stop or cancel.
	 */
	private static final int MAX_RECORD_MS = 60000;
	/** Volume (0..100) above which a chunk counts as speech. */
	private static final int SPEECH_VOLUME = 30;

	private final Context context;
	private final String appKey;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BasicRecognizerListener listener;
	private int frontTimeout = 3000;
	private int backTimeout = 1000;
	/**
	 * Written by the caller's thread and read by the worker and by events on the main thread,
	 * hence volatile.
	 */
	private volatile boolean recording;
	private volatile boolean canceled;

	public BasicRecognizer(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	public void setListener(BasicRecognizerListener listener) {
		this.listener = listener;
	}

	/** Silence before any speech, and after speech, that ends the recording (ms). */
	public void setVADTimeout(int frontTimeout, int backTimeout) {
		this.frontTimeout = frontTimeout;
		this.backTimeout = backTimeout;
	}

	public Object getOption(int key) {
		switch (key) {
		case OPTION_APP_KEY:
			return appKey;
		case OPTION_FRONT_VAD_TIMEOUT:
			return Integer.valueOf(frontTimeout);
		case OPTION_BACK_VAD_TIMEOUT:
			return Integer.valueOf(backTimeout);
		default:
			return null;
		}
	}

	public void start() {
		// A second start while a session is recording is ignored; canceled is cleared so the new
		// session's events get through.
		if (recording) {
			return;
		}
		recording = true;
		canceled = false;
		new Thread("BasicRecognizer") {
			@Override
			public void run() {
				session();
			}
		}.start();
	}

	/** Ends the recording; the recorded speech is then recognized. */
	public void stop() {
		recording = false;
	}

	/** Ends the session without a result. */
	public void cancel() {
		// canceled is set before recording, so the worker, once it leaves its loop, already sees
		// the cancel and skips recognition.
		canceled = true;
		recording = false;
	}

	protected void onError(int error) {
	}

	protected void onRecordingEnd() {
	}

	protected void onRecordingData(byte[] buffer) {
	}

	protected void onEnd(int error) {
	}

	private void session() {
		post(new Event() {
			void fire(BasicRecognizerListener l) {
				l.onRecordingStart();
			}
		});
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		int error = record(pcm);
		onRecordingEnd();
		post(new Event() {
			void fire(BasicRecognizerListener l) {
				l.onRecordingStop();
			}
		});
		// A canceled session ends here without recognition, error or end events; the stop event
		// above is posted but dropped by Event because canceled is set.
		if (canceled) {
			return;
		}
		String text = null;
		// Recognition runs only after a clean recording; an IOException becomes ERROR_NETWORK, and
		// a non-200 reply (recognize returns null) becomes ERROR_SERVER.
		if (error == ERROR_NONE) {
			try {
				text = recognize(pcm.toByteArray());
			} catch (java.io.IOException e) {
				error = ERROR_NETWORK;
			}
			if (error == ERROR_NONE && text == null) {
				error = ERROR_SERVER;
			}
		}
		if (error != ERROR_NONE) {
			// onError is only a subclass hook; listeners learn of the failure through the USCError
			// passed to onEnd below.
			onError(error);
		} else {
			final String result = text;
			post(new Event() {
				void fire(BasicRecognizerListener l) {
					l.onResult(result, true);
				}
			});
		}
		onEnd(error);
		final USCError uscError = error == ERROR_NONE ? null : new USCError(error, error == ERROR_RECORD ? "录音失败" : "网络错误");
		post(new Event() {
			void fire(BasicRecognizerListener l) {
				l.onEnd(uscError);
			}
		});
	}

	private int record(ByteArrayOutputStream pcm) {
		// The buffer is at least 3200 bytes, which is 100 ms of 16-bit mono audio at 16 kHz and
		// the size of each read.
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder;
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 3200));
			recorder.startRecording();
		} catch (RuntimeException e) {
			recording = false;
			return ERROR_RECORD;
		}
		byte[] buffer = new byte[3200];
		long start = System.currentTimeMillis();
		long lastVoice = 0;
		boolean speech = false;
		boolean timeoutSent = false;
		try {
			while (recording) {
				// a microphone gives SAMPLE_RATE * 2 bytes a second: wait while ahead of the time recorded
				long ahead = pcm.size() * 1000L / (SAMPLE_RATE * 2) - (System.currentTimeMillis() - start);
				// Example: with 64000 bytes recorded (2000 ms of audio) and 1800 ms elapsed, ahead
				// is 200, so the thread sleeps 200 ms before the next read.
				if (ahead > 0) {
					try {
						Thread.sleep(ahead);
					} catch (InterruptedException e) {
						// An interrupt ends the recording as a record error; the finally block
						// still stops and releases the recorder.
						return ERROR_RECORD;
					}
				}
				int n = recorder.read(buffer, 0, buffer.length);
				// A negative count is an AudioRecord error code; zero bytes just loops again, and
				// the loop still checks recording.
				if (n < 0) {
					return ERROR_RECORD;
				}
				if (n == 0) {
					continue;
				}
				// Each chunk is copied because buffer is reused by the next read, so pcm and
				// onRecordingData get data that won't change.
				byte[] chunk = new byte[n];
				System.arraycopy(buffer, 0, chunk, 0, n);
				pcm.write(chunk, 0, n);
				onRecordingData(chunk);
				final int volume = volume(chunk);
				post(new Event() {
					void fire(BasicRecognizerListener l) {
						l.onVolumeChanged(volume);
					}
				});
				long now = System.currentTimeMillis();
				// Speech begins at the first chunk louder than SPEECH_VOLUME, and lastVoice keeps
				// the time of the latest loud chunk.
				if (volume > SPEECH_VOLUME) {
					if (!speech) {
						speech = true;
						post(new Event() {
							void fire(BasicRecognizerListener l) {
								l.onSpeechStart();
							}
						});
					}
					lastVoice = now;
				}
				// Before speech, silence is measured from the start against frontTimeout; after
				// speech, from the last loud chunk against backTimeout. Example with the defaults:
				// if speech was last heard at 2500 ms, the timeout fires at the first chunk after
				// 3500 ms. The callback is sent once, and recording goes on until the listener
				// calls stop or cancel.
				boolean silent = speech ? now - lastVoice > backTimeout : now - start > frontTimeout;
				if ((silent || now - start > MAX_RECORD_MS) && !timeoutSent) {
					timeoutSent = true;
					post(new Event() {
						void fire(BasicRecognizerListener l) {
							l.onVADTimeout();
						}
					});
				}
			}
		} finally {
			// Clearing recording here lets start run a new session even when the loop ended
			// through an error.
			recording = false;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// already stopped
			}
			recorder.release();
		}
		return ERROR_NONE;
	}

	/** Volume 0..100 from the mean amplitude of a 16-bit little-endian chunk. */
	static int volume(byte[] chunk) {
		long sum = 0;
		int samples = chunk.length / 2;
		for (int i = 0; i < samples; i++) {
			// Each sample is rebuilt from its low byte (masked to unsigned) and its high byte
			// (sign kept), and its absolute value is summed.
			sum += Math.abs((short) ((chunk[2 * i] & 0xff) | (chunk[2 * i + 1] << 8)));
		}
		// A mean amplitude of 3000 or more gives 100; a mean of 930 gives 31, the lowest mean
		// above SPEECH_VOLUME. An odd trailing byte is ignored, and an empty chunk gives 0.
		return samples == 0 ? 0 : (int) Math.min(100, sum / samples * 100 / 3000);
	}

	private String recognize(byte[] pcm) throws java.io.IOException {
		// The app key and sample rate go as query parameters; the body is the raw PCM.
		HttpURLConnection conn = (HttpURLConnection) new URL(serviceUrl + "?appkey=" + appKey + "&rate=" + SAMPLE_RATE).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "audio/pcm");
			OutputStream out = conn.getOutputStream();
			out.write(pcm);
			out.close();
			// Any status other than 200 returns null, which session turns into ERROR_SERVER.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) > 0;) {
				body.write(b, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Events are built on the worker thread but run on the main thread; listener and canceled are
	 * read at delivery time, so a listener change or a cancel made in between applies to events
	 * still queued.
	 */
	private abstract class Event implements Runnable {
		abstract void fire(BasicRecognizerListener l);

		public void run() {
			BasicRecognizerListener l = listener;
			if (l != null && !canceled) {
				fire(l);
			}
		}
	}

	private void post(Event event) {
		mainHandler.post(event);
	}
}
