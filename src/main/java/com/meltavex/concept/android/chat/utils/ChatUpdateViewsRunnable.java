/*
 * Refreshes queued models every 300 ms while any are queued. enqueue adds a model once and posts
 * the first run, and each run calls notifyProgress(0, 0) on every queued model. The pending flag
 * marks that a run is scheduled, so further enqueues do not start a second chain. remove and clear
 * take back the posted run when the list becomes empty.
 */
package com.meltavex.concept.android.chat.utils;

import android.os.Handler;

import com.meltavex.concept.android.chat.ChatMessageModel;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 更新viewsUpdater中各个Model所对应的View
 */
public class ChatUpdateViewsRunnable implements Runnable{
    private List models = new LinkedList();
    private Handler handler = null;
    /**
     * True from the first enqueue until the list empties or clear is called.
     */
    private boolean pending = false;


    public ChatUpdateViewsRunnable(Handler handler){
        this.handler = handler;
    }

    private void addModel(ChatMessageModel model){
        this.models.add(model);
    }

    public final void clear(){
        models.clear();
        pending = false;
        handler.removeCallbacks(this);
    }

    /**
     * The contains check keeps duplicates out, so each model is notified once per run.
     */
    public final void enqueue(ChatMessageModel model){
        if (!models.contains(model)) {
            models.add(model);
        }
        if (!pending) {
            pending = true;
            handler.post(this);
        }
    }

    /**
     * Removing the last model cancels the posted run, so the chain ends at once instead of on the
     * next tick.
     */
    public final void remove(ChatMessageModel model){
        models.remove(model);
        if (models.size() == 0) {
            pending = false;
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run(){
        // clear and remove take back the posted run and set pending false; a run that still comes
        // with pending false does nothing and does not reschedule.
        if (pending) {
            Iterator iterator = models.iterator();
            do {
                if(iterator.hasNext()){
                    ChatMessageModel model = (ChatMessageModel) iterator.next();
                    model.notifyProgress(0,0);
                }else{
                    break;
                }
            } while (true);
            // With an empty list pending goes false and nothing is posted, so the next enqueue
            // starts a new chain.
            if (models.size() == 0) {
                pending = false;
            } else {
                handler.postDelayed(this, 300);
            }
        }
    }

}
