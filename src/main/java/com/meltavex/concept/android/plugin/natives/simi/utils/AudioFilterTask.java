/*
 * Third pipeline stage: on its own thread it takes decoded PCM chunks from a bounded queue, runs
 * them through a DefaultSoundFilter set up from the stream header, and hands the results to next.
 * The first item must be the PcmHead, which sets the filter format and the output array size.
 * Output collects in pendingList and goes to next only after an end marker (length -1 or -1000)
 * arrives and the filter is drained, so the following stage gets the whole stream at once.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.meltavex.concept.android.base.RenrenApplication;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 变声播放
 */
public class AudioFilterTask implements BlockingQueueTreator, Runnable {
    private SimiAudioPlayer player;
    private BlockingQueue queue = null;
    private DefaultSoundFilter soundFilter;
    private BlockingQueueTreator next = null;
    /**
     * Output waiting for the end marker; only the run thread touches it.
     */
    private LinkedList pendingList = null;
    /**
     * Minimum AudioTrack buffer size for the header's format; each output array has this many
     * shorts.
     */
    private int bufferSize = 0;

    public AudioFilterTask(SimiAudioPlayer simiApp, BlockingQueueTreator blockingQueueTreator) {
        // Bounded to 1300 elements; enqueue waits while the queue is full.
        this.queue = new LinkedBlockingQueue(QUEUE_CAPACITY);
        this.pendingList = new LinkedList();
        soundFilter = new DefaultSoundFilter(RenrenApplication.getApplication());
        this.next = blockingQueueTreator;
    }

    @Override
    public final void process(Object object) {
        PCMShort pcmShort = (PCMShort) object;
        // Called on the decoder's thread; put waits while the queue is full, which throttles
        // decoding.
        enqueue(pcmShort);
    }

    private void enqueue(PCMShort pcmShort) {
        if (pcmShort != null) {
            if (queue != null) {
                try {
                    queue.put(pcmShort);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void run() {
        boolean isHead = true;

        while (true) {
            PCMShort element = null;
            try {
                Object item = queue.take();
                element = (PCMShort) item;
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            boolean isEnd = false;
            if (element != null) {
                switch (element.length) {
                    default:
                        break;
                    case -1000:
                    case -1:
                        isEnd = true;
                        break;
                }
            } else {
                isEnd = true;
            }

            if (isEnd) {
                short[] samples = new short[bufferSize];
                int availableSamples = -1;

                // Drains what the filter still holds via processSamples until it reports no more
                // samples; each pass needs a fresh array because the previous one now belongs to a
                // pending PCMShort.
                while (true) {
                    availableSamples = soundFilter
                            .processSamples(samples, 0, bufferSize * 2);
                    if (availableSamples <= 0) {
                        break;
                    }
                    addPending(toPcm(samples, availableSamples));
                    samples = new short[bufferSize];
                }

                // The marker goes last so the playback stage sees it after every sample chunk.
                addPending(element);

                break;
            }

            // The first item is cast to PcmHead without a check, so the decoder must send the
            // header before any samples.
            if (isHead) {
                isHead = false;
                PcmHead head = (PcmHead) element;
                // Any channel layout other than stereo counts as one channel, e.g.
                // CHANNEL_OUT_MONO gives 1.
                int channels = head.channelConfig == AudioFormat.CHANNEL_OUT_STEREO ? 2 : 1;
                configure(head.sampleRate, channels);
                initBufferSize(head);
                addPending(element);
            } else {
                short[] thePCM = element.samples;
                // The count passed is twice the valid length, the same unit as the readSamples
                // call below.
                soundFilter.putSamples(thePCM, 0, element.length * 2);

                short[] samples = new short[bufferSize];
                int availableSamples = -1;

                // Reads until the filter returns zero or less; a read may yield fewer shorts than
                // the array holds, and toPcm records that count.
                while (true) {
                    availableSamples = soundFilter
                            .readSamples(samples, 0, bufferSize * 2);
                    if (availableSamples <= 0) {
                        break;
                    }
                    addPending(toPcm(samples, availableSamples));
                    samples = new short[bufferSize];
                }
            }
        }

        forwardPending();
        clearBuffers();
    }

    /**
     * Flushes old samples before applying the format, then sets the fixed effect parameters used
     * for every stream.
     */
    private void configure(int sampleRate, int channels) {
        soundFilter.flush();
        soundFilter.setChannels(channels);
        soundFilter.setSampleRate(sampleRate);
        soundFilter.setIfSoundTouch((short) 1);
        soundFilter.setRate(-10);
        soundFilter.setTempo(20);
        soundFilter.setPitch(7);
        soundFilter.getNestedSoundFilter();
    }

    private void addPending(PCMShort pcmShort) {
        if (pcmShort != null) {
            pendingList.add(pcmShort);
        }
    }

    @SuppressLint("NewApi")
    private void forwardPending() {
        try {
            while (true) {
                // pop throws NoSuchElementException once the list is empty, which is how this loop
                // ends; its trace is printed on every run.
                PCMShort pcm = (PCMShort) pendingList.pop();
                next.process(pcm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static PCMShort toPcm(short[] samples, int length) {
        PCMShort pcm = new PCMShort();
        pcm.samples = samples;
        pcm.length = length;
        return pcm;
    }

    /**
     * Returns false when AudioTrack reports ERROR or ERROR_BAD_VALUE; bufferSize then holds that
     * error code.
     */
    private boolean initBufferSize(PcmHead head) {
        boolean result = true;
        bufferSize = AudioTrack.getMinBufferSize(head.sampleRate, head.channelConfig,
                head.audioFormat);
        if ((bufferSize == AudioTrack.ERROR)
                || (bufferSize == AudioTrack.ERROR_BAD_VALUE))
            result = false;
        return result;
    }

    private void clearBuffers() {
        queue.clear();
        soundFilter.reset();
        pendingList.clear();
    }
}
