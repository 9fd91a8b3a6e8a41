/*
 * Countdown ticker for the voice message being played. start makes a model current and posts this
 * runnable on the handler. Each run reports the remaining time with notifyProgress(5, time) and
 * posts itself again one second later while running is true. When getPlayTimeLeft returns -1, or
 * stop or stopIfCurrent is called, the model gets notifyProgress(4, playTime) with its recorded
 * length.
 */
package com.meltavex.concept.android.chat.utils;

import android.os.Handler;

import com.meltavex.concept.android.chat.ChatMessageModel;

public class ChatUpdateTimeRunnable implements Runnable {
    private ChatMessageModel model = null;
    private Handler handler = null;
    private boolean running = true;

    public ChatUpdateTimeRunnable(Handler handler) {
        this.handler = handler;
    }

    private void setModel(ChatMessageModel model) {
        this.model = model;
    }

    public final void stop() {
        // Does nothing when no model was ever started. The model stays set, so a tick already
        // posted still runs once and reports the time, but does not post again because running is
        // false.
        if (this.model != null) {
            this.model.playStartTime = 0;
            this.model.notifyProgress(4, model.getHistory().playTime);
            running = false;
        }
    }

    public final void start(ChatMessageModel model) {
        // The previous model gets a final code 4 report, so its row stops counting down before the
        // new model takes over.
        if (this.model != null) {
            this.model.notifyProgress(4, this.model.getHistory().playTime);
        }
        this.model = model;
        running = true;
        // Removing pending callbacks first keeps a tick already queued from starting a second
        // chain next to the new one.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public final void stopIfCurrent(ChatMessageModel model) {
        // Only stops when the given model is the current one, so finishing an older voice cannot
        // stop the countdown of the voice now playing.
        if (this.model != null && this.model == model) {
            this.model.playStartTime = 0;
            this.model.notifyProgress(4, this.model.getHistory().playTime);
            running = false;
        }
    }

    @Override
    public void run() {
        if (model != null) {
            int time = model.getPlayTimeLeft();
            // A remaining time of -1 ends the chain without another post.
            if (time == -1) {
                model.notifyProgress(4, model.getHistory().playTime);
            } else {
                model.notifyProgress(5, time);
                if (running) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    }
}
