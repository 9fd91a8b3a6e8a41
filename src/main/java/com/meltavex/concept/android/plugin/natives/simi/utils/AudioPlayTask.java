/*
 * Last pipeline stage: on its own thread it takes PCM chunks from a bounded queue and writes them
 * to a streaming AudioTrack. The first PcmHead creates the track, after which audio focus is
 * requested and play starts if allowed; later chunks are written only while the track is playing.
 * Focus loss and SimiAudioPlayer's screen-off receiver call stopPlayback, which shares this
 * object's lock with the write, and an end marker or interrupt ends the loop and releases the
 * track and focus.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;

import com.meltavex.concept.android.plugin.natives.simi.SimiVariables;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioPlayTask implements BlockingQueueTreator, Runnable {
    private static String TAG = "AudioPlayTask";
    private BlockingQueue queue;
    private SimiAudioPlayer player;

    private AudioManager audioManager;
    private AudioTrack audioTrack;

    private int reserved;
    private int bufferSize;
    private String sourcePath;
    private File dataFile;
    private BufferedOutputStream bufferedOutput;
    private OutputStream outputStream;
    private DataOutputStream dataOutput;
    /**
     * Every kind of focus loss, transient and duckable included, stops and releases the track;
     * focus gain is ignored.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopPlayback();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    stopPlayback();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    stopPlayback();
                    break;
            }
        }
    };

    public AudioPlayTask(SimiAudioPlayer simiApp) {
        String dataPath = Environment.getExternalStorageDirectory().getPath()
                + "/SIMI_TTS_DATA2";
        this.queue = new LinkedBlockingQueue(QUEUE_CAPACITY);
    }

    /**
     * Acts only while the track reports state 1, the value of AudioTrack.STATE_INITIALIZED; the
     * track stays referenced, and since stop leaves it not PLAYING, the write check in run skips
     * later chunks.
     */
    public final synchronized void stopPlayback() {
        if ((this.audioTrack != null) && (this.audioTrack.getState() == 1)) {
            this.audioTrack.stop();
            this.audioTrack.flush();
            this.audioTrack.release();
        }
    }

    /**
     * Runs once at the end of run and discards chunks still queued; stop and flush apply only to
     * an initialized track, but release happens either way.
     */
    private synchronized void releaseTrack() {
        queue.clear();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        if (this.audioTrack != null) {
            if (this.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                this.audioTrack.stop();
                this.audioTrack.flush();
            }
            this.audioTrack.release();
            this.audioTrack = null;
        }
    }

    @Override
    public final void process(Object object) {
        // Called from the filter stage's thread; put waits while the queue is full.
        PCMShort pcmShort = (PCMShort) object;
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

    /**
     * Splits a sample into little-endian bytes, low byte first: 0x1234 gives {0x34, 0x12}.
     */
    private static byte[] toBytes(short s) {
        byte[] bytes = new byte[2];
        bytes[0] = ((byte) (s & 0xFF));
        bytes[1] = ((byte) (s >>> 8 & 0xFF));
        return bytes;
    }

    @Override
    public void run() {
        boolean isInit = false;
        PCMShort element;
        boolean isPlayed = false;
        while (true) {
            queue.size();

            try {
                Object item = queue.take();
                element = (PCMShort) item;
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            if (!isInit && !isEndMarker(element)) {
                isInit = true;
            }

            // A null item or length -1 or -1000 ends playback.
            if (isEndMarker(element)) {
                break;
            }

            // Until a track exists, each item is tried as a header; an item that is not a PcmHead
            // is skipped.
            if (!isPlayed) {
                isPlayed = false;
                PcmHead head = asHead(element);
                if (head != null) {
                    isPlayed = initAudioTrack(head);
                    if (isPlayed) {
                        audioManager = (AudioManager) SimiVariables.appContext
                                .getSystemService(Context.AUDIO_SERVICE);
                        int result = audioManager
                                .requestAudioFocus(focusListener,
                                        AudioManager.STREAM_MUSIC,
                                        AudioManager.AUDIOFOCUS_GAIN);
                        // The track starts only when focus is granted and
                        // SimiVariables.isListening is set. Otherwise later samples are dropped.
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            if (SimiVariables.isListening) {
                                audioTrack.play();
                            }
                        }
                        isPlayed = true;
                    } else {
                        // Track creation failed, so the loop ends and releaseTrack cleans up.
                        break;
                    }
                }
            } else if (element.samples != null) {
                // The lock is shared with stopPlayback, so the track cannot be stopped and
                // released during a write; a blocked write delays a focus-loss stop until it
                // returns.
                synchronized (this) {
                    if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        // length counts shorts, so only the valid part of the samples array is
                        // written.
                        audioTrack.write(element.samples, 0, element.length);
                    }
                }
            }
        }
        // Reached after an end marker, an interrupt or a failed track setup.
        releaseTrack();
    }

    /**
     * True for null and for lengths -1 and -1000; e.g. a chunk of 512 samples gives false.
     */
    private static boolean isEndMarker(PCMShort pcmShort) {
        boolean result = true;
        if (pcmShort != null) {
            switch (pcmShort.length) {
                case -1000:
                case -1:
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }

    private static PcmHead asHead(PCMShort pcmShort) {
        if (!(pcmShort instanceof PcmHead)) {
            return null;
        }
        return (PcmHead) pcmShort;
    }

    /**
     * The track gets twice the reported minimum, e.g. 8192 bytes for a 4096-byte minimum; on ERROR
     * or ERROR_BAD_VALUE no track is made and false is returned.
     */
    private boolean initAudioTrack(PcmHead head) {
        boolean result = true;
        bufferSize = AudioTrack.getMinBufferSize(head.sampleRate,
                head.channelConfig, head.audioFormat);
        if ((bufferSize == AudioTrack.ERROR)
                || (bufferSize == AudioTrack.ERROR_BAD_VALUE)) {
            result = false;
        } else {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    head.sampleRate, head.channelConfig, head.audioFormat,
                    bufferSize * 2, AudioTrack.MODE_STREAM);
        }

        return result;
    }

}
