/*
 * Streams MP3 bytes to an MP3DecoderPcmTask in 4096-byte chunks, each tagged with the fraction
 * read so far. A remote URL is first looked up in the file cache. On a hit the cached file is
 * read; otherwise the download is written to the cache while it is passed on. At the end of the
 * data, run calls endOfData; a read error calls fail with ERROR_DATA; stop ends the loop without
 * either.
 */
package com.meltavex.concept.android.music.ugc.audio.mp3;

import com.meltavex.concept.android.cache.file.FileCacheProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * First stage of MP3 playback: reads the MP3 bytes (a local file, or a URL that is downloaded
 * into the audio cache on the way, so the next play reads the cached file) and hands them to the
 * decoder task.
 */
public class MP3DataProvideTask implements MyService.StoppableTask {

	public interface MP3DataProviderListener {
		/** The source is open and bytes are flowing. */
		void onDataLoaded();

		/** Every byte was handed to the decoder. */
		void onDataComplete();
	}

	private static final int CHUNK = 4096;

	private final FileCacheProvider cacheProvider;
	private String path;
	private MP3DecoderPcmTask decoderTask;
	private MP3DataProviderListener listener;
	private volatile boolean stopped;

	public MP3DataProvideTask(FileCacheProvider cacheProvider) {
		this.cacheProvider = cacheProvider;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDecoderTask(MP3DecoderPcmTask decoderTask) {
		this.decoderTask = decoderTask;
	}

	public void setListener(MP3DataProviderListener listener) {
		this.listener = listener;
	}

	@Override
	public void stop() {
		stopped = true;
	}

	private static boolean isRemote(String path) {
		return path.startsWith("http://") || path.startsWith("https://");
	}

	@Override
	public void run() {
		// With no decoder there is nowhere to send data, so run returns at once and calls no
		// listener.
		if (decoderTask == null) {
			return;
		}
		InputStream in = null;
		OutputStream cacheOut = null;
		HttpURLConnection connection = null;
		try {
			long total;
			String local = path;
			if (isRemote(path) && cacheProvider != null) {
				String cached = cacheProvider.getFilePath(path);
				// Only an existing regular file counts as a hit; otherwise the URL is downloaded
				// again.
				if (cached != null && new File(cached).isFile()) {
					local = cached;
				}
			}
			if (isRemote(local)) {
				connection = (HttpURLConnection) new URL(local).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					decoderTask.fail(AudioTrackTask.ERROR_DATA);
					return;
				}
				// getContentLength is -1 when the server sends no length, and then every progress
				// value passed on is 0.
				total = connection.getContentLength();
				in = connection.getInputStream();
				if (cacheProvider != null) {
					// The cache entry is keyed by the original URL, the same key the lookup above
					// uses.
					cacheOut = cacheProvider.openOutputStream(path);
				}
			} else {
				File file = new File(local);
				total = file.length();
				in = new FileInputStream(file);
			}
			if (listener != null) {
				listener.onDataLoaded();
			}
			byte[] buffer = new byte[CHUNK];
			long read = 0;
			int n;
			while (!stopped && (n = in.read(buffer)) > 0) {
				read += n;
				if (cacheOut != null) {
					cacheOut.write(buffer, 0, n);
				}
				// The chunk is copied because buffer is refilled on the next read while the
				// decoder may still hold the chunk. For example, 8192 of 1000000 bytes read gives
				// progress 0.008192.
				byte[] chunk = new byte[n];
				System.arraycopy(buffer, 0, chunk, 0, n);
				decoderTask.putData(chunk, total > 0 ? (float) read / total : 0f);
			}
			if (stopped) {
				if (cacheOut != null) {
					try {
						cacheOut.close();
					} catch (IOException ignored) {
					}
					cacheOut = null;
					// The partial download is removed so a later play does not read it as a
					// complete cached file.
					cacheProvider.deleteFile(path);
				}
				return;
			}
			decoderTask.endOfData();
			if (listener != null) {
				listener.onDataComplete();
			}
		} catch (IOException e) {
			// A local file that cannot be opened, such as a missing one, also lands here and is
			// reported as ERROR_DATA.
			if (cacheOut != null && cacheProvider != null) {
				try {
					cacheOut.close();
				} catch (IOException ignored) {
				}
				cacheOut = null;
				cacheProvider.deleteFile(path);
			}
			if (!stopped) {
				decoderTask.fail(AudioTrackTask.ERROR_DATA);
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			// After a full download, this close is what completes the cache file.
			if (cacheOut != null) {
				try {
					cacheOut.close();
				} catch (IOException ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
