/*
 * Runs one text-to-speech request per synthesize call on a new thread. fetch builds a GET URL from
 * the TtsServer settings, the shared app id and the request's text, and reads the whole reply; the
 * thread then calls onError with code 100, or calls onResult followed by onComplete. cancel only
 * sets flags: the reading loop stops at the next chunk and the callback is skipped, while finished
 * and the static last text are still updated.
 */
package cn.gardario.tts.online;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one text to the synthesis service (TtsServer.serviceUrl) on a worker thread and hands the
 * MP3 answer to the callback as one TtsRequest, then reports completion or an error code.
 */
public class CloudSynthesizer {
	/**
	 * Shared by every instance, so it holds the text of whichever synthesis ended last.
	 */
	private static String resultText = "";

	private final TtsServer params;
	private TtsCallback callback;
	private volatile boolean canceled;
	private volatile boolean finished;

	public CloudSynthesizer(TtsServer params) {
		this.params = params;
	}

	/** The text of the last synthesis that ended (with or without success). */
	public static String getResultText() {
		return resultText;
	}

	public final void setCallback(TtsCallback callback) {
		this.callback = callback;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void cancel() {
		canceled = true;
		finished = true;
	}

	public final void synthesize(final String text) {
		finished = false;
		canceled = false;
		new Thread("CloudSynthesizer") {
			@Override
			public void run() {
				int error = 0;
				TtsRequest request = new TtsRequest();
				request.text = text;
				if (!params.enabled) {
					// A disabled server and any I/O failure both report code 100.
					error = 100;
				} else {
					try {
						request.audioData = fetch(request);
					} catch (java.io.IOException e) {
						error = 100;
					}
				}
				resultText = text;
				finished = true;
				TtsCallback cb = callback;
				if (canceled || cb == null) {
					return;
				}
				if (error != 0) {
					cb.onError(error);
				} else {
					cb.onResult(request);
					cb.onComplete();
				}
			}
		}.start();
	}

	private byte[] fetch(TtsRequest request) throws java.io.IOException {
		String url = params.serviceUrl + "?appkey=" + params.text + "&id=" + TAG.appId + "&type=" + request.type
				+ "&speed=" + request.speed + "&message=" + URLEncoder.encode(request.text == null ? "" : request.text, "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A non-200 status is thrown as an IOException, so the caller reports it like a
			// network failure.
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				if (canceled) {
					break;
				}
				out.write(b, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
