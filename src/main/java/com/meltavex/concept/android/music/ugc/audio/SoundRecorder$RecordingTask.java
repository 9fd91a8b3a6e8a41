/*
 * Recording loop run on SoundRecorder's worker thread. run starts the shared AudioRecord under the
 * recorder's lock, opens the cache output file and writes an ID3v2 tag. While the recording flag
 * is set, it reads PCM chunks, reports a 0-200 level with elapsed seconds, and encodes each chunk
 * to MP3 into the file. When the flag clears, it flushes the encoder and closes the streams.
 * Failures go through notifyError, which stops recording. Every read of audioRecord shares the
 * lock with stopRecording, which stops, releases and nulls the record.
 */
package com.meltavex.concept.android.music.ugc.audio;

import com.meltavex.concept.android.music.ugc.SoundConfig;
import com.meltavex.concept.android.music.ugc.model.ErrorEvent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.mobile.android.music.ugc.codec.MP3Encoder;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SoundRecorder$RecordingTask implements Runnable {

		private SoundRecorder recorder;
		/**
		 * Bytes requested per read; SoundRecorder passes its minBufferSize.
		 */
		private int m_bufferSize = 0;
		private byte[] pcmBuffer = null;
		private MP3Encoder encoder = null;
		/**
		 * Sized to minBufferSize like each read, so a chunk fits. Both channel buffers receive the
		 * same mono data because encodeFrame takes a left and a right buffer.
		 */
		private byte[] leftPcm = null;
		private byte[] rightPcm = null;
		private byte[] mp3Buffer = null;
		private byte[] flushBuffer = null;
		private DataOutputStream dataStream = null;
		private OutputStream outputStream;
		private long totalBytes = 0;

		public SoundRecorder$RecordingTask(SoundRecorder recorder, int bufferSize) {
			this.recorder = recorder;
			m_bufferSize = bufferSize;
			pcmBuffer = new byte[m_bufferSize];
		}

		/**
		 * 循环录音并编码为MP3写入文件
		 */
		@Override
		public void run() {
			// stopRecording may already have released and nulled the record before this thread
			// ran.
			if (recorder.audioRecord == null) {
				return;
			}

			// The lock prevents this start from overlapping stopRecording's stop and release.
			synchronized (recorder.lock) {
				recorder.audioRecord.startRecording();
			}

			// Encoder and file setup happen after recording has started; on failure notifyError
			// also stops and releases the record.
			if (!prepareEncoder()) {
				String message = "文件创建失败";
				ErrorEvent event = new ErrorEvent(3000,
						message);
				recorder.notifyError(event);
				return;
			}

			// The flag is checked once per chunk, so a stop takes effect after the current read
			// and encode.
			while (recorder.recording.get()) {
				int r = 0;
				int size = m_bufferSize;

				synchronized (recorder.lock) {
					// The record is null if stopRecording released it meanwhile; r then stays 0
					// and the loop pauses and rechecks the flag.
					if (recorder.audioRecord != null) {
						r = recorder.audioRecord.read(pcmBuffer, 0, size);
					}
				}
				// A zero or negative result from read means no data or an error code, so nothing
				// is encoded.
				if (r <= 0) {
					sleepQuietly(100);
					continue;
				}

				int maxDb = computeLevel(pcmBuffer, r, 2);
				totalBytes += r;
				// 16位单声道,每秒的数据量为采样率*2字节
				int duration = (int) totalBytes / (SoundConfig.sampleRate * 2);

				// Duration example: 16000 Hz at 2 bytes per sample is 32000 bytes per second, so
				// after 96000 bytes listeners get 3 seconds.
				recorder.notifyLevel(maxDb, duration);
				// On a failed encode the stream is already closed by encodeChunk; the loop ends
				// with code 3003.
				if (!encodeChunk(pcmBuffer, r)) {
					ErrorEvent event = new ErrorEvent(
							3003, "文件写入错误");
					recorder.notifyError(event);
					return;
				}
			}
			// Reached after a normal stop: the encoder's remaining frames are written and the file
			// is closed.
			if (!flushEncoder()) {
				ErrorEvent event = new ErrorEvent(3003,
						"文件写入错误");
				recorder.notifyError(event);
			}
		}

		/**
		 * MP3 buffers are sized as 7200 + 1.25 × minBufferSize. For example, 1280 input bytes give
		 * 7200 + 1600 = 8800.
		 */
		private boolean prepareEncoder() {
			leftPcm = new byte[recorder.minBufferSize];
			rightPcm = new byte[recorder.minBufferSize];
			int size = (int) (7200 + recorder.minBufferSize * 1.25);

			mp3Buffer = new byte[size];
			flushBuffer = new byte[size];

			encoder = new MP3Encoder();
			// Mono at the configured rate, matching the AudioRecord that SoundRecorder builds.
			encoder.setSampleRate(SoundConfig.sampleRate);
			encoder.setChannels(1);

			outputStream = recorder.cacheProvider.openOutputStream(recorder.currentFilePath);

			// A null stream means the cache file could not be opened; run then reports code 3000.
			if (outputStream == null) {
				return false;
			} else {
				dataStream = new DataOutputStream(
						new BufferedOutputStream(outputStream));
			}

			// The ID3v2 tag bytes are written into the buffer and returns their count. If more than 4096
			// are needed, it is called again with a buffer of that size.
			byte[] buffer = new byte[4096];// 默认大小，用户返回初始化结果的时候的参数的
			int tagSize = encoder.getId3V2Tag(buffer);
			Methods.ignoreMessage("size:" + tagSize);
			if (tagSize > buffer.length) {
				buffer = new byte[tagSize];
				encoder.getId3V2Tag(buffer);
			}
			try {
				// The tag is written before any audio, so it leads the file.
				dataStream.write(buffer, 0, tagSize);
			} catch (IOException e) {
				try {
					outputStream.close();
					dataStream.close();
				} catch (Exception e1) {

				}
				return false;
			}
			return true;
		}

		private boolean encodeChunk(byte[] input, int length) {
			try {
				// length never exceeds minBufferSize because reads request that many bytes. Any
				// exception here, including an arraycopy overrun, is treated as a write error.
				System.arraycopy(input, 0, leftPcm, 0, length);
				System.arraycopy(input, 0, rightPcm, 0, length);
				int bytesOfHalf = encoder.encodeFrame(leftPcm, rightPcm, length,
						mp3Buffer, mp3Buffer.length);
				Methods.ignoreMessage("buffer:" + input.length + " length:"
						+ length + " mp3Buffer:" + mp3Buffer.length
						+ " leftPcm:" + leftPcm.length + " rightPcm:"
						+ rightPcm.length);
				// byteLength totals encoded MP3 bytes, not PCM bytes; SoundRecorder resets it to 0
				// before each recording.
				recorder.byteLength += bytesOfHalf;
				Methods.ignoreMessage("byteLength:" + recorder.byteLength);
				// Only a positive count is written; a zero result leaves the file unchanged for
				// this chunk.
				if (bytesOfHalf > 0) {
					dataStream.write(mp3Buffer, 0, bytesOfHalf);
					dataStream.flush();
				}
			} catch (Exception e) {
				try {
					outputStream.close();
					dataStream.close();
				} catch (Exception e1) {

				}
				dataStream = null;
				return false;
			}

			return true;
		}

		private boolean flushEncoder() {
			try {
				// Drains what the encoder still holds into flushBuffer; both streams are then
				// closed on either outcome.
				int flushedBytes = encoder.flushEncoder(flushBuffer, recorder.minBufferSize);
				if (flushedBytes > 0) {
					dataStream.write(flushBuffer, 0, flushedBytes);
					dataStream.flush();
				}
			} catch (Exception e) {
				try {
					outputStream.close();
					dataStream.close();
				} catch (IOException e1) {

				}
				return false;
			}
			if (dataStream != null) {
				try {
					outputStream.close();
					dataStream.close();
				} catch (IOException e) {

				}
				dataStream = null;
			}
			return true;
		}

		/**
		 * 计算音量
		 * 
		 * @param data 数据
		 * @param n 实际读取到的数据大小
		 * @return 音量等级(0-200)
		 */
		private static int computeLevel(byte[] data, int n, int multiplier) {
			if (data == null || data.length == 0) {
				return 0;
			}
			// Samples are read as little-endian signed 16-bit pairs; an odd trailing byte is
			// ignored.
			final int sampleCount = n / 2;

			if (sampleCount == 0) {
				return 0; // prevent NaN
			} else {

				double sum = 0;
				for (int i = 0; i < sampleCount; i++) {
					short s = (short) (((data[i * 2] & 0xFF)) | ((data[i * 2 + 1] & 0xFF) << 8));
					sum += s * s;
				}
				// Example: 100 samples of 1000 give sum 1e8, sqrt 10000, divided by 100 gives 100,
				// so dbAmp is 20 and the level is 20·3+15 = 75. Silence gives log10(0) =
				// -Infinity, which ends at 0 after the clamps below.
				double dbAmp = 10 * Math.log10((int) (Math.sqrt(sum) / sampleCount));

				int intensity = (dbAmp > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) dbAmp) * 3 + 15;
				intensity = intensity > 200 ? 200
						: intensity;
				// The final level is clamped to the 0..200 range.
				intensity = intensity < 0 ? 0 : intensity;

				return intensity;
			}
		}

		private static void sleepQuietly(long millis) {
			try {
				// An interrupt only cuts the pause short; the loop then rechecks the recording
				// flag.
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}

	}
