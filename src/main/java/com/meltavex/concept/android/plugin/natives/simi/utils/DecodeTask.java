/*
 * Second pipeline stage: on its own thread it takes MP3Byte chunks from a bounded queue and
 * decodes them with MP3Decoder, forwarding a PcmHead first and then PCMShort sample chunks to the
 * filter stage. Chunks go to decodeHeader until a header is found; a channel count other than 1 or
 * 2 ends the run. On the -1 end marker the decoder's remaining PCM is drained and an end marker
 * forwarded; -1000 stops without draining. Each run ends by sending an end marker, clearing the
 * queue, dropping the target and releasing the decoder.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.media.AudioFormat;

import com.meltavex.mobile.android.music.ugc.codec.MP3MetaData;
import com.meltavex.mobile.android.music.ugc.codec.MP3Decoder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * MP3解码
 */

public class DecodeTask implements BlockingQueueTreator, Runnable {
    private BlockingQueueTreator target;
    private BlockingQueue queue;
    private SimiAudioPlayer player;
    private MP3Decoder decoder;
    /**
     * processedBytes is updated on the run thread and queuedBytes on the reader's thread; both are
     * zeroed by reset.
     */
    private float processedBytes;
    private float queuedBytes;

    public DecodeTask(SimiAudioPlayer simiApp,
                      BlockingQueueTreator blockingQueueTreator) {
        this.player = simiApp;
        this.target = blockingQueueTreator;
        queue = new LinkedBlockingQueue(QUEUE_CAPACITY);
        decoder = new MP3Decoder();
    }

    @Override
    public final void process(Object object) {
        MP3Byte mp3Byte = (MP3Byte) object;
        enqueue(mp3Byte);
    }

    private void enqueue(MP3Byte mp3Byte) {
        try {
            // Waits while the queue is full, which throttles the reading stage; on interrupt the
            // chunk is dropped and not counted.
            queue.put(mp3Byte);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        queuedBytes += mp3Byte.length;
    }

    @Override
    public void run() {
        boolean isHead = true;
        while (true) {
            MP3Byte chunk = null;
            try {
                chunk = (MP3Byte) queue.take();
                // Marker lengths are negative, so only data bytes are counted.
                if (chunk.length > 0) {
                    processedBytes += chunk.length;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }

            // Markers skip header parsing and go to the branch below even before a header is seen.
            if (isHead && chunk.length != -1 && chunk.length != -1000) {
                MP3MetaData meta = decoder.decodeHeader(chunk.data, chunk.length);
                // A null result leaves isHead set, so this chunk is not decoded and the next one
                // is tried as a header.
                if (meta != null) {
                    PcmHead pcmHead = toPcmHead(meta);
                    if (pcmHead != null) {
                        isHead = false;
                        forward(pcmHead);
                    } else {
                        // Unsupported channel count: the loop ends and only an end marker is sent.
                        break;
                    }
                }
            } else {
                boolean isEnd = false;
                if (chunk != null) {
                    switch (chunk.length) {
                        default:
                            // Lengths reaching default are never -1 or -1000, so this returns
                            // false and the chunk is decoded below.
                            isEnd = handleControlMessage(chunk);
                            break;
                        case -1000://FLUSH
                            isEnd = true;
                            break;
                        case -1://END
                            isEnd = true;
                            // Draining first puts the decoder's buffered samples ahead of the end
                            // marker.
                            drainDecoder();
                            sendEndMarker();
                            break;

                    }
                } else {
                    isEnd = true;
                }



				/* let decode */
                if (!isEnd) {
                    short[] pcm = decoder.decode(chunk.data, chunk.length);
                    // A null result forwards nothing and the next chunk is taken.
                    if (pcm != null) {
                        emit(pcm, pcm.length);
                    }
                    continue;
                }
                break;
            }
        }
        sendEndMarker();
        reset();
    }

    private boolean handleControlMessage(MP3Byte mp3Byte) {
        boolean isControlMsg = true;
        if (mp3Byte != null) {
            switch (mp3Byte.length) {
                default:
                    isControlMsg = false;
                    break;
                case -1000:
                    break;
                case -1:
                    drainDecoder();
                    sendEndMarker();
                    break;
            }
        }
        return isControlMsg;
    }

    private void drainDecoder() {
        short[] resultShorts = decoder.drainPcm();
        if (resultShorts != null) {
            emit(resultShorts, resultShorts.length);
        }
    }

    private void forward(PCMShort pcmShort) {
        if (target != null) {
            target.process(pcmShort);
        }
    }

    /**
     * Accepts only channel counts 1 and 2; e.g. 6 gives false.
     */
    private static boolean isSupportedMode(int mode) {
        boolean supported = true;
        switch (mode) {
            default:
                supported = false;
                break;
            case 1:
            case 2:
                break;
        }
        return supported;
    }

    private void emit(short[] resultShorts, int length) {
        PCMShort samples = new PCMShort();
        samples.samples = resultShorts;
        samples.length = length;
        forward(samples);
    }

    /**
     * Maps 1 to CHANNEL_OUT_MONO and 2 to CHANNEL_OUT_STEREO and copies the sample rate;
     * audioFormat keeps the PcmHead default. Returns null for other counts.
     */
    private PcmHead toPcmHead(MP3MetaData meta) {
        PcmHead fo = null;
        int mode = meta.getChannels();
        if (isSupportedMode(mode)) {
            fo = new PcmHead(player);
            fo.sampleRate = meta.getSampleRate();
            switch (mode) {
                case 1:
                    fo.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                    break;
                case 2:
                    fo.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                    break;
            }
        }
        return fo;
    }

    private void sendEndMarker() {
        PCMShort pcmShort = new PCMShort();
        pcmShort.length = -1;
        forward(pcmShort);
    }

    /**
     * Drops target, so later forwards do nothing, and releases the decoder.
     */
    private void reset() {
        this.queuedBytes = 0;
        this.processedBytes = 0;
        queue.clear();
        this.target = null;
        if (decoder != null) {
            decoder.release();
        }
    }
}
