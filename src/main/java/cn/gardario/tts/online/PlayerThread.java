/*
 * Streams synthesized speech from a service URL through one MediaPlayer on a worker thread. play
 * queues the text and starts the thread. run waits for a request, builds the URL from TtsServer
 * and the request, prepares and starts playback, then returns while MediaPlayer keeps playing. The
 * started player lives in a static field guarded by the PlayerThread class lock, so stopPlayback
 * and run's handoff cannot interleave. Completion and errors go out through the PlayerCallback.
 */
package cn.gardario.tts.online;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PlayerThread extends Thread implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	/**
	 * Holds TtsRequest items. run takes only the first one it polls.
	 */
	private BlockingQueue queue;
	private PlayerCallback playerCallback;
	/**
	 * Static, so stopPlayback on any instance stops the player that the last run installed.
	 */
	private static MediaPlayer player = null;
	private int streamType;
	/**
	 * Volatile because stopPlayback sets it from another thread while run polls it.
	 */
	private volatile boolean stopped;
	private long pollTimeout = 50L;

	private TtsServer ttsParams;

	public PlayerThread(TtsServer items) {
		stopped = false;
		playerCallback = null;
		queue = new LinkedBlockingQueue();
		streamType = 3;
		ttsParams = items;

	}

	/**
	 * Writes the request's audio bytes to temp_file.mp3 under tempDir, creating the directory if
	 * needed, and returns that path. Every call reuses the same file name. Returns null when
	 * audioData is null or any step throws.
	 */
	private String saveToTempFile(TtsRequest request, String tempDir) {

		String filePath = null;
		FileOutputStream out = null;
		File dir = null;
		File audioFile = null;
		if (request.audioData != null)

			try {

				dir = new File(tempDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				String tempPath = tempDir + "/temp_file.mp3";
				audioFile = new File(tempPath);
				out = new FileOutputStream(audioFile);
				out.write(request.audioData);
				out.flush();
				out.close();
				logMessage("data size=" + request.audioData.length);
				filePath = tempPath;
			} catch (Exception e) {

				TtsLog.warn("tts save Temp File error");
				e.printStackTrace();
			}
	 

		return filePath;
	}

	private void enqueueText(String text) {
		TtsRequest request = new TtsRequest();
		request.text = text;
		queue.add(request);
	}

	private static void noOp() {

	}

	public final void stopPlayback() {
		synchronized (PlayerThread.class) {
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
			// Clearing the callback stops further sendStart, sendError and completion reports from
			// this instance.
			playerCallback = null;
			stopped = true;
		}

	}

	public final void setStreamType(int type) {
		streamType = type;
	}

	public final void setPlayerCallback(PlayerCallback callback) {
		playerCallback = callback;
	}

	public final void enqueueItem(TtsRequest item) {
		queue.add(item);
	}

	/**
	 * A Thread can be started only once, so a second play on the same instance throws
	 * IllegalThreadStateException. TtsEngine builds a new PlayerThread for each speak.
	 */
	public final void play(String text) {
		enqueueText(text);
		start();
	}

	/**
	 * Stops playback, then blocks the caller for up to 30 seconds waiting for run to return. Does
	 * nothing if the thread was never started or has already finished.
	 */
	public final void shutdown() {
		if (isAlive()) {
			stopPlayback();
			try {
				join(30000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Encodes as UTF-8 form data, so "hi there" becomes "hi+there". Null gives an empty string.
	 */
	private static String urlEncode(String src) {
		String utf8 = "";
		try {
			if (src != null)
				utf8 = URLEncoder.encode(src, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		return utf8;
	}

	@Override
	public void run() {

		TtsRequest request = null;
		MediaPlayer mp = null;

		try {
			// Polls in 50 ms slices so a stop is noticed between waits. It exits as soon as one
			// request arrives.
			while ((!stopped) && (null == request))
				request = (TtsRequest) queue.poll(pollTimeout,
						TimeUnit.MILLISECONDS);

			// With no request, stopped was set. The else branch then calls stopPlayback to release
			// any shared player.
			if ((request != null) && (!stopped)) {
				StringBuilder url = new StringBuilder();

				// Example with default type and speed and text "hi there":
				// serviceUrl?appkey=KEY&userid=dev_user_id&id=APPID&type=0&speed=1&message=hi+there.
				// Only the message is URL-encoded.
				url.append(ttsParams.serviceUrl).append("?")
						.append("appkey=").append(ttsParams.text).append("&")
						.append("userid=").append("dev_user_id").append("&")
						.append("id=").append(TAG.appId).append("&")
						.append("type=").append(request.type).append("&")
						.append("speed=").append(request.speed).append("&")
						.append("message=").append(urlEncode(request.text));

				mp = new MediaPlayer();

				mp.setOnCompletionListener(this);
				mp.setOnErrorListener(this);
				mp.setOnBufferingUpdateListener(this);
				mp.reset();
				mp.setDataSource(url.toString());

				mp.setAudioStreamType(streamType);
				logMessage("prepare");
				// prepare blocks until the stream is ready. Any failure lands in the catch block,
				// which reports error 101.
				mp.prepare();
				// If stopPlayback ran during prepare, the new player is released instead of
				// started.
				synchronized (PlayerThread.class) {
					if (stopped) {
						mp.release();
						return;
					}
					mp.start();
					mp.setLooping(false);
					// Ownership moves to the static field. mp is cleared so the catch block cannot
					// release a player that is now playing.
					player = mp;
					mp = null;
				}
				PlayerCallback callback = playerCallback;
				if (callback != null) {
					callback.sendStart();
				}
				logMessage("start ");

			} else
				stopPlayback();

		} catch (Exception e) {

			e.printStackTrace();
			if (mp != null) {
				mp.release();
			}
			PlayerCallback callback = playerCallback;
			if (callback != null) {
				callback.sendError(101);
			}

		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Reports stop, then complete. Through PlayerCallbackAdapter these become messages 2 and 4
		// on the engine handler.
		logMessage("end");

		PlayerCallback callback = playerCallback;
		if (callback != null) {
			callback.sendStop();
			callback.sendComplete();
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		PlayerCallback callback = playerCallback;
		if (callback != null) {
			callback.sendError(101);
		}

		// Returning false makes MediaPlayer also call onCompletion, so sendStop and sendComplete follow
		// sendError.
		return false;
	}

	private static void logMessage(String msg) {
		TtsLog.debug("PlayerThread" + "---" + msg);
	}

}
