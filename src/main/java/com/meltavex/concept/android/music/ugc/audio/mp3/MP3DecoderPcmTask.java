package com.meltavex.concept.android.music.ugc.audio.mp3;

import com.meltavex.concept.android.music.ugc.codec.MP3MetaData;
import com.meltavex.mobile.android.music.ugc.codec.MP3Decoder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Second stage of MP3 playback: decodes the bytes from the data task with the LAME decoder and
 * hands PCM (with the format read from the first frame header) to the track task.
 */
public class MP3DecoderPcmTask implements MyService.StoppableTask {

	private static final Object[] END = new Object[0];

	private final BlockingQueue<Object[]> input = new LinkedBlockingQueue<Object[]>();
	private AudioTrackTask trackTask;
	private volatile boolean stopped;
	private volatile int failure;

	public MP3DecoderPcmTask() {
	}

	public void setTrackTask(AudioTrackTask trackTask) {
		this.trackTask = trackTask;
	}

	/** Bytes of the MP3, and how far into the whole file they reach (0..1). */
	void putData(byte[] data, float progress) {
		input.offer(new Object[] { data, Float.valueOf(progress) });
	}

	void endOfData() {
		input.offer(END);
	}

	/** The data could not be read: the track task reports error type. */
	void fail(int type) {
		failure = type;
		input.offer(END);
	}

	@Override
	public void stop() {
		stopped = true;
		input.offer(END);
	}

	@Override
	public void run() {
		if (trackTask == null) {
			return;
		}
		MP3Decoder decoder = null;
		try {
			decoder = new MP3Decoder();
			MP3MetaData meta = null;
			while (!stopped) {
				Object[] item = input.take();
				if (item == END) {
					break;
				}
				byte[] data = (byte[]) item[0];
				float progress = ((Float) item[1]).floatValue();
				short[] pcm;
				if (meta == null) {
					meta = decoder.decodeHeader(data, data.length);
					if (meta == null) {
						continue;
					}
					trackTask.setFormat(meta.getSampleRate(), meta.getChannels());
					pcm = decoder.drainPcm();
				} else {
					pcm = decoder.decode(data, data.length);
				}
				if (pcm != null && pcm.length > 0) {
					trackTask.putPcm(pcm, progress);
				}
			}
			if (stopped) {
				return;
			}
			if (failure != 0) {
				trackTask.fail(failure);
			} else if (meta == null) {
				trackTask.fail(AudioTrackTask.ERROR_PLAY);
			} else {
				short[] rest = decoder.drainPcm();
				if (rest != null && rest.length > 0) {
					trackTask.putPcm(rest, 1f);
				}
				trackTask.endOfData();
			}
		} catch (InterruptedException e) {
			// stopped
		} catch (RuntimeException e) {
			if (!stopped) {
				trackTask.fail(AudioTrackTask.ERROR_PLAY);
			}
		} catch (LinkageError e) {
			trackTask.fail(AudioTrackTask.ERROR_PLAY);
		} finally {
			if (decoder != null) {
				decoder.release();
			}
		}
	}
}
