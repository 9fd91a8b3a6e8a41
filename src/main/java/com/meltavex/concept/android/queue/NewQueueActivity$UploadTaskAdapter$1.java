/*
 * Sending-status callback registered by the adapter. Instead of reloading where it is called, it
 * posts a NewQueueActivity$UploadTaskAdapter$1$1 to the application handler, so the reload runs on
 * that handler's thread.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.android.base.RenrenApplication;

class NewQueueActivity$UploadTaskAdapter$1 implements QueueCommend.SendingStatusChangedCallback {
    private NewQueueActivity activity;
    final NewQueueActivity$UploadTaskAdapter adapter;

    NewQueueActivity$UploadTaskAdapter$1(
            NewQueueActivity$UploadTaskAdapter adapter, NewQueueActivity newQueueActivity) {
        this.adapter = adapter;
    }

    @Override
    public final void onStatusChanged() {
        RenrenApplication.getHandler().post(new NewQueueActivity$UploadTaskAdapter$1$1(this));
    }

}
