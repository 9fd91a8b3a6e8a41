/*
 * First pipeline stage: reads the source file in 512-byte chunks and passes each, wrapped in an
 * MP3Byte, to the decode stage, then sends a length -1 end marker. A read error also sends the
 * marker, and the finally block clears the target and path, so each instance serves one run.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import com.meltavex.concept.android.plugin.natives.simi.SimiVariables;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据读取
 */
public class DataProvideTask implements Runnable {
	private static int BUFFER_SIZE = 512;
	private String sourcePath = null;
	private int resourceId = 0;
	private InputStream input = null;
	private BlockingQueueTreator target = null;
	private SimiAudioPlayer player;
	private long bytesRead;
	private long totalLength;

	public DataProvideTask(SimiAudioPlayer simiApp,
			BlockingQueueTreator blockingQueueTreator) {
		this.target = blockingQueueTreator;
	}

	public final void setSource(String path) {
		this.sourcePath = path;
	}

	private void setResourceId(int path) {
		this.resourceId = path;
	}

	@Override
	public void run() {
		if (sourcePath != null) {
			try {
				this.input = new FileInputStream(sourcePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			if (this.resourceId == 0) {
				return;
			} else {
				try {
					this.input = SimiVariables.appContext.getResources()
							.openRawResource(resourceId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		byte[] provideBuffer = new byte[BUFFER_SIZE];
		// A missing or empty file has length 0, so the method returns without sending any end
		// marker to the decode stage.
		File musicfile = new File(sourcePath);
		totalLength = musicfile.length();
		if (totalLength < 1) {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		try {
			int position = 0;
			// A fresh buffer per read is needed because each chunk is queued by reference, not
			// copied; the last read may fill fewer than 512 bytes.
			while ((position = this.input.read(provideBuffer)) != -1) {
				bytesRead += position;
				provide(provideBuffer, position);
				provideBuffer = new byte[BUFFER_SIZE];
			}

			sendEndMarker();
		} catch (IOException ex) {
			ex.printStackTrace();
			// The marker still goes out so later stages stop waiting; a failure sending it is only
			// printed.
			sendEndMarkerQuietly();
		} catch (Exception e) {
			e.printStackTrace();
			sendEndMarkerQuietly();
		} finally {
			try {
				reset();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void reset() {
		totalLength = 0;
		bytesRead = 0;
		this.target = null;
		this.sourcePath = null;
	}

	private void sendEndMarker() {
		MP3Byte reset = new MP3Byte();
		reset.length = -1;
		target.process(reset);
	}

	private void sendEndMarkerQuietly() {
		try {
			sendEndMarker();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void provide(byte[] data, int length) {
		MP3Byte bytes = new MP3Byte();
		bytes.data = data;
		bytes.length = length;
		target.process(bytes);
	}
}
