/*
 * Runnable posted by the adapter's status callback; when run, it reloads the whole queue through
 * the activity's onRefresh.
 */
package com.meltavex.concept.android.queue;

class NewQueueActivity$UploadTaskAdapter$1$1 implements Runnable {

    private NewQueueActivity$UploadTaskAdapter$1 callback;

    NewQueueActivity$UploadTaskAdapter$1$1(NewQueueActivity$UploadTaskAdapter$1 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.adapter.activity.onRefresh();
    }
}
