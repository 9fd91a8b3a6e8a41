/*
 * Singleton that builds a four-stage pipeline for each play call: file reading, MP3 decoding,
 * sound filtering and playback, each on its own single-thread executor and linked through the
 * stages' queues. A screen-off broadcast stops the current playback.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meltavex.concept.android.plugin.natives.simi.SimiVariables;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimiAudioPlayer {
    AudioPlayTask audioPlayTask;
    /**
     * Created when the class initializes, and the constructor registers a receiver, so
     * SimiVariables.appContext must be set before the class is first used.
     */
    private static final SimiAudioPlayer instance = new SimiAudioPlayer();
    private DataProvideTask dataProvideTask;
    private DecodeTask decodeTask;
    private AudioFilterTask audioFilterTask;
    private ExecutorService dataProvideExecutor = null;
    private ExecutorService decodeExecutor = null;
    private ExecutorService filterExecutor = null;
    private ExecutorService playExecutor = null;

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the field once so a concurrent play call cannot swap the task between the
            // check and the call.
            AudioPlayTask task = audioPlayTask;
            if (task != null) {
                task.stopPlayback();
            }
        }
    };

    public static final SimiAudioPlayer getInstance() {
        return instance;
    }

    private SimiAudioPlayer() {
        dataProvideExecutor = Executors.newSingleThreadExecutor();
        decodeExecutor = Executors.newSingleThreadExecutor();
        filterExecutor = Executors.newSingleThreadExecutor();
        playExecutor = Executors.newSingleThreadExecutor();
        SimiVariables.appContext.registerReceiver(screenOffReceiver,
                new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public final void play(String path) {
        // Stages are built from the end backwards because each needs its successor at
        // construction.
        audioPlayTask = new AudioPlayTask(this);
        audioFilterTask = new AudioFilterTask(this, audioPlayTask);
        decodeTask = new DecodeTask(this, audioFilterTask);
        dataProvideTask = new DataProvideTask(this, decodeTask);
        dataProvideTask.setSource(path);
        // Each executor has one thread, so if an earlier run is still active, the new tasks wait
        // behind it on every stage.
        dataProvideExecutor.submit(dataProvideTask);
        decodeExecutor.submit(decodeTask);
        filterExecutor.submit(audioFilterTask);
        playExecutor.submit(audioPlayTask);
    }

    public final void unregisterReceiver() {
        SimiVariables.appContext.unregisterReceiver(this.screenOffReceiver);
    }

    public final AudioPlayTask getAudioPlayTask() {
        return this.audioPlayTask;
    }

    /** Stops what is playing; the player itself stays usable (it is shared). */
    public final void release() {
        if (this.audioPlayTask != null) {
            this.audioPlayTask.stopPlayback();
        }
    }
}
