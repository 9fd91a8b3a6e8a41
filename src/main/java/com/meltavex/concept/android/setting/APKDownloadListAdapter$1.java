/*
 * Click listener for one row's action button, bound to the task that row showed when it was drawn.
 */
package com.meltavex.concept.android.setting;

import android.view.View;

class APKDownloadListAdapter$1 implements View.OnClickListener {
    private APKDownloadListAdapter adapter;
    private APKDownloadManager$DownloadTask task;

    APKDownloadListAdapter$1(APKDownloadListAdapter adapter, APKDownloadManager$DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // An active task in state 1 is cancelled and the list is refreshed; a task in state 3
        // instead has its saved file handed to the installer again through retry.
        if (this.task.active && this.task.state == 1) {
            this.task.cancel();
            this.adapter.notifyDataSetChanged();
        }
        if (this.task.state == 3) {
            this.task.retry();
        }
    }
}
