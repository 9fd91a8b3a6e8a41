/*
 * An IntentService that, on wifi only, gathers crash log files from two directories and sends them
 * to the server. It takes the on-disk crash directory first, then the cache one, with at most five
 * files in all across both. Each file becomes a LogInfo keyed by the third segment of its name,
 * valued by the second, and holding one entry per line. Each file is deleted as soon as it is
 * read, and the batch goes to ServiceProvider.sendEventLog with the current session key.
 */
package com.meltavex.concept.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.meltavex.concept.android.log.LogInfo;
import com.meltavex.concept.android.utils.Methods;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadCrashLogService extends IntentService {

	private final static String TAG = "UploadCrashLogService";

	public UploadCrashLogService() {
		super("UploadCrashLogService");
	}

	/**
	 * Cap over both directories together: with 3 files in the first and 4 in the second, all 3 and
	 * then 2 more are taken, and the rest stay for a later run.
	 */
	private static final int MAX_LOG_FILES = 5;
	/**
	 * Shared by both collectLogs calls within a pass and reset to 0 at the start of each pass, so
	 * the cap counts across directories.
	 */
	private int uploadedCount = 0;

	// 1 遍历log文件夹里面的所有文件（不包括子文件夹）
	// 2 把所有的log内容复制到内存列表里面，并删除已读取的文件
	// 3 开始上传
	private void uploadCrashLogs() {

		uploadedCount = 0;
		List<LogInfo> events = new ArrayList<LogInfo>();
		this.collectLogs(Methods.getCrashLogDir(), events);
		this.collectLogs(Methods.getCrashLogDirFromCache(this), events);

		int events_size = events.size();

		if (events.size() > 0) {
		    UploadCrashLogService$1 responseListener = new UploadCrashLogService$1(
					this);
			LogInfo[] logInfos = new LogInfo[events_size];
			events.toArray(logInfos);
			String log = "upload log file size:" + events_size;
			ServiceProvider.sendEventLog(logInfos, responseListener,
					ServiceProvider.sessionKey);
		}
	}

	private void collectLogs(File dir, List<LogInfo> receiver) {

		// Once the cap is reached, the second directory is not even listed.
		if (dir == null || receiver == null || uploadedCount >= MAX_LOG_FILES) {
			return;
		}

		// listFiles returns null when the path is not a readable directory, and the order of its
		// entries is not guaranteed, so which files fill the cap is arbitrary.
		File[] logFiles = dir.listFiles();
		BufferedReader reader = null;
		if (logFiles != null) {
			try {
				// The try is around the whole loop, so one unreadable file, or a subdirectory that
				// makes FileReader throw FileNotFoundException, ends the scan of this directory.
				// Entries already added are kept.
				for (File lf : logFiles) {
					String tmp = "logfile: " + lf.getName();
					reader = new BufferedReader(new FileReader(lf));
					LogInfo eventLog = new LogInfo();
					String uid = Methods.getThirdSegment(lf.getName());
					String ts = Methods.getSecondSegment(lf.getName());
					tmp = "uid:" + uid + ", time:" + ts;

					eventLog.setKey(uid);
					eventLog.setValue(ts);

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        eventLog.getEntries().add(line);
                    }
                    reader.close();
					receiver.add(eventLog);
					// The file is deleted right after reading, not after the upload is
					// acknowledged; its content then lives only in the receiver list.
					lf.delete();

					uploadedCount += 1;
					if (uploadedCount >= MAX_LOG_FILES) {
						break;
					}
				}
			} catch (FileNotFoundException fe) {
				fe.printStackTrace();
			} catch (IOException ie) {
				ie.printStackTrace();
			} finally {
				// Closes the reader left open when an exception interrupted reading a file.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ce) {
						ce.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Without a wifi connection nothing is read or deleted, and the logs wait for a later
			// intent.
			if (Methods.isWifiConnected(this)) {
				uploadedCount = 0;
				List<LogInfo> events = new ArrayList<LogInfo>();
				this.collectLogs(Methods.getCrashLogDir(), events);
				this.collectLogs(Methods.getCrashLogDirFromCache(this), events);

				int events_size = events.size();

				// No request is sent when both directories give nothing.
				if (events.size() > 0) {
					UploadCrashLogService$1 responseListener = new UploadCrashLogService$1(
							this);
					LogInfo[] logInfos = new LogInfo[events_size];
					events.toArray(logInfos);
					String log = "upload log file size:" + events_size;

					ServiceProvider.sendEventLog(logInfos, responseListener,
							ServiceProvider.sessionKey);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
