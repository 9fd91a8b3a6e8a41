/*
 * Source stage: run() opens the file set by setFilePath, reads it in 512-byte chunks and passes
 * each chunk to the consumer as an MP3Byte. It then sends a length -1 end marker, and it also
 * sends one on a read error. With no path set it returns without sending anything, and for an
 * empty or missing file it returns without sending a marker. After one run, reset() drops the
 * consumer and the path, so a task streams one file once.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/** 数据文件提供线程*/
public class SimiAudioPlayer2$DataProvideTask implements Runnable {
	private String filePath = null;
	private FileInputStream inputStream = null;
	private SimiAudioPlayer2$BlockingQueueTreator consumer = null;
	private long fileLength;//文件总长度
	private long bytesSent;//累计发送量
	private static int chunkSize = 512;
	private SimiAudioPlayer2 player;
	
	public SimiAudioPlayer2$DataProvideTask(SimiAudioPlayer2 player, SimiAudioPlayer2$BlockingQueueTreator pConsumer) {
		consumer = pConsumer;
	}
	
	@Override
	public void run() {
		streamFile();
	}
	
	private void streamFile() {
		if (null == filePath) {
			return;
		}
		// A missing file leaves inputStream null; File.length then returns 0, and the check below
		// returns before any read.
		try {
			inputStream = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		byte[] cache = new byte[chunkSize];
		int readSize;
		File file=new File(filePath);
		fileLength = file.length();
		String length = "providerMP3FinalLength:!!!!!!!!!!!!!!!!!!!!!!!!!!"+file.length();
		if (fileLength < 1) {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}

		try {
			while (true) {
				readSize = inputStream.read(cache);
				if (readSize != -1) {
					bytesSent += readSize; 
					sendChunk(cache, readSize);
					// Each chunk keeps its array, so a fresh one is needed before the next read
					// overwrites it.
					cache = new byte[chunkSize];
				} else {
					break;
				}
			}
			/*发送文件的完成标志*/
			sendEndMarker();
			reset();
		} catch (IOException e) {
			e.printStackTrace();
			// The marker still goes out on failure so the decode stage stops waiting.
			sendEndMarkerQuietly();
		} catch (Exception e) {
			e.printStackTrace();
			sendEndMarkerQuietly();
		} finally {
			try {
				reset();
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void sendChunk(byte[] cache, int readSize) {
		SimiAudioPlayer2$MP3Byte chunk = new SimiAudioPlayer2$MP3Byte();
		chunk.data = cache;
		chunk.length = readSize;
		consumer.put(chunk);
	}
	
	private void sendEndMarker() {
		SimiAudioPlayer2$MP3Byte endMarker = new SimiAudioPlayer2$MP3Byte();
		endMarker.length = -1;
		consumer.put(endMarker);
	}
	
	private void sendEndMarkerQuietly() {
		try {
			sendEndMarker();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void reset() {
		fileLength = bytesSent = 0;
		consumer = null;
		filePath = null;
	}
	
	public final void setFilePath(String path) {
		filePath = path;
	}
}
