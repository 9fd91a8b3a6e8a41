/*
 * Adapter for the download list. It takes a snapshot of the download manager's tasks in reverse
 * order and binds each task to a row showing a name, two text fields, progress, an icon and an
 * action button. Each bind also attaches the caller's handler to the task, so the task's progress
 * and result messages reach the fragment. The fragment then calls notifyDataSetChanged, which runs
 * getView again with the new state.
 */
package com.meltavex.concept.android.setting;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class APKDownloadListAdapter extends BaseAdapter {
    private static String tag;
    private Context context;
    private LayoutInflater inflater;
    private List tasks = null;
    private Handler handler;

    public APKDownloadListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
        loadTasks();
    }

    /**
     * Copies the shared task list rather than holding it, then reverses the copy so the most
     * recently enqueued task comes first; for example, manager tasks [A, B, C] give rows C, B, A.
     * The snapshot is not refreshed when the manager adds tasks.
     */
    private List loadTasks() {
        this.tasks = new ArrayList();
        Iterator iterator = APKDownloadManager.getInstance().getTasks().iterator();
        while (iterator.hasNext()) {
            APKDownloadManager$DownloadTask task = (APKDownloadManager$DownloadTask) iterator.next();
            this.tasks.add(task);
        }
        Collections.reverse(this.tasks);
        return this.tasks;
    }

    @Override
    public int getCount() {
        return this.tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        APKDownloadListAdapter$ViewHolder holder;
        APKDownloadManager$DownloadTask task = (APKDownloadManager$DownloadTask) getItem(position);
        // Views are inflated and looked up only for a fresh row; a recycled row gets its holder
        // back from the tag set here.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.vip_btn_notice, null);
            holder = new APKDownloadListAdapter$ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_left);
            holder.sizeView = (TextView) convertView.findViewById(R.id.updown_status_flg);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.updown_status_text);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.updown_process);
            holder.actionButton = (Button) convertView.findViewById(R.id.updown_btn);
            holder.iconView = (AutoAttachRecyclingImageView) convertView.findViewById(R.id.updown_img);
            convertView.setTag(holder);
        } else {
            holder = (APKDownloadListAdapter$ViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind, because a recycled button may still hold the
        // listener of the task that used the row before.
        holder.actionButton.setOnClickListener(new APKDownloadListAdapter$1(this, task));
        // The handler is set again on each draw and is kept on the task only as a weak reference,
        // so the task does not keep the handler alive.
        task.setHandler(this.handler);
        holder.titleView.setText(task.feature.getSkinName());
        holder.sizeView.setText(task.feature.getPreviewUrl());
        holder.descriptionView.setText(task.feature.getVersion());

        // progress holds the last byte count the task stored on a progress event, or 100 after
        // success, cast straight to int.
        holder.progressBar.setProgress((int) task.progress);
        // Clickable is reset first because a recycled row may have been disabled for a cancelled
        // task.
        holder.actionButton.setClickable(true);
        // An inactive task always shows the cancelled label with the button disabled, whatever its
        // state. Otherwise the label follows the state: 1 cancel, 0 wait, 2 error, 3 done; any
        // other value keeps the label the recycled row already had.
        if (!task.active) {
            holder.actionButton.setText(R.string.theme_download_progress_canceled);
            holder.actionButton.setClickable(false);
        } else if (task.state == 1) {
            holder.actionButton.setText(R.string.theme_download_progress_cancel);
        } else if (task.state == 0) {
            holder.actionButton.setText(R.string.theme_download_progress_wait);
        } else if (task.state == 2) {
            holder.actionButton.setText(R.string.theme_download_progress_error);
        } else if (task.state == 3) {
            holder.actionButton.setText(R.string.theme_download_progress_done);
        }
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.loadingResId = R.drawable.list_icon_bg;
        // The feature's package name is passed as the image source, with list_icon_bg shown while
        // the image loads.
        holder.iconView.loadImage(task.feature.getPackageName(), loadOptions, null);
        return convertView;
    }
}
