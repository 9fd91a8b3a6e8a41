/*
 * Downloads APK files from a list of URLs on a background thread into a downloads folder on
 * external storage. onPreExecute prepares the folder, doInBackground fetches each URL in turn, and
 * onPostExecute calls onDownloadFinished. On each problem (storage not mounted, no folder, wrong
 * content type, unknown length, no .apk name, existing file, I/O error) the callback's
 * shouldCancel decides: true cancels the task, and false moves on by skipping, overwriting or
 * falling back.
 */
package com.meltavex.concept.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApkDownloader extends AsyncTask<URL, Void, Void> {

	private static final String logTag = "ApkDownloader";

	private static int stateIdle = 1;

	private static int stateConnecting = 2;

	private static int stateDownloading = 3;

	private static int statePaused = 4;

	private static int stateCompleted = 5;

	private static int stateFailed = 6;

	private static int stateCancelled = 7;

	private static int stateRetrying = 8;

	private static int stateFinished = 9;

	private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";

	// 512KiB
	private static final int BUFFER_SIZE = 1024 * 512;

	private Context context;

	private File downloadDir;

	private Callback callback;

	private File downloadedFile;

	public ApkDownloader(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (callback.shouldCancel()) {
				cancel(true);
				return;
			}
		}
		downloadDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Renren/downloads");
		if (!downloadDir.exists() && !downloadDir.mkdirs()) {
			if (callback.shouldCancel()) {
				cancel(true);
				return;
			}
		}

	}

	@Override
	protected void onPostExecute(Void result) {
		// AsyncTask calls onCancelled instead of this method after cancel, so a cancelled task
		// never reaches onDownloadFinished.
		callback.onDownloadFinished();
	}

	public interface Callback {
		public void onDownloadFinished();

		public boolean shouldCancel();
	}

	@Override
	protected Void doInBackground(URL... params) {
		return downloadApks(params);
	}

	private Void downloadApks(URL... params) {
		for (URL url : params) {
			URLConnection urlConnection = checkUrl(url);
			if (urlConnection == null) {
				continue;
			}
			// A length of -1 means the server sent none; if the task goes on, the body is still
			// read up to the end of the stream.
			if (urlConnection.getContentLength() == -1) {
				if (callback.shouldCancel()) {
					cancel(true);
					return null;
				}
			}
			String filename = "";
			// getFile includes any query, so "/files/app.apk" yields "app.apk" but "/get.apk?id=1"
			// does not match and the current time in milliseconds becomes the file name.
			Pattern pattern = Pattern.compile(".*/(.*\\.apk)$");
			Matcher matcher = pattern.matcher(urlConnection.getURL().getFile());
			if (matcher.find()) {
				filename = matcher.group(1);
			} else {
				if (callback.shouldCancel()) {
					cancel(true);
					return null;
				}
				Calendar calendar = Calendar.getInstance();
				filename = String.valueOf(calendar.getTimeInMillis());
			}
			byte[] buffer = new byte[BUFFER_SIZE];
			downloadedFile = null;
			FileOutputStream outputStream = null;
			InputStream inputStream = null;
			try {
				downloadedFile = new File(downloadDir, filename);
				if (downloadedFile.exists()) {
					if (callback.shouldCancel()) {
						cancel(true);
						return null;
					}
				}
				// A file with the same name is deleted and rewritten whenever the task was not
				// cancelled.
				downloadedFile.delete();
				outputStream = new FileOutputStream(downloadedFile);
				inputStream = urlConnection.getInputStream();
				int bytesRead = 0;
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					if (bytesRead > 0) {
						outputStream.write(buffer, 0, bytesRead);
					}
				}
				inputStream.close();
				outputStream.flush();
				outputStream.close();
			} catch (FileNotFoundException e) {
				String logMsg = "@doInBackground " + e.getMessage();
				if (callback.shouldCancel()) {
					cancel(true);
					return null;
				}
			} catch (IOException e) {
				String logMsg = "@doInBackground " + e.getMessage();
				if (downloadedFile != null) {
					downloadedFile.delete();
					downloadedFile = null;
				}
				if (callback.shouldCancel()) {
					cancel(true);
					return null;
				}
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		return null;
	}

	private URLConnection checkUrl(URL url) {
		URLConnection urlConnection = null;
		try {
			urlConnection = url.openConnection();
			String connectionType = urlConnection.getContentType();
			// Only that exact content type is accepted, so a null type or one carrying parameters
			// such as a charset rejects the URL.
			if (!MIME_TYPE_APK.equals(connectionType)) {
				urlConnection = null;
				if (callback.shouldCancel()) {
					cancel(true);
				}
			}
		} catch (IOException e) {
			urlConnection = null;
			String logMsg = "@checkURL " + e.getMessage();
			if (callback.shouldCancel()) {
				cancel(true);
			}
		}
		return urlConnection;
	}

	private void notifyFinished() {
		callback.onDownloadFinished();
	}

}
