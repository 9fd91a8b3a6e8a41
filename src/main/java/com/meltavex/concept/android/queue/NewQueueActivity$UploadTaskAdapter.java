/*
 * List adapter for the queue screen that keeps no data of its own. The row count is the activity's
 * totalCount, and each row's item is looked up through the activity's itemKeys and itemMap. Rows
 * are inflated once with a view holder and then filled by the activity's bindItemView.
 * Construction also registers a status callback that posts a full reload whenever a send status
 * changes.
 */
package com.meltavex.concept.android.queue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.ui.CoolEmotionLayout;

class NewQueueActivity$UploadTaskAdapter extends BaseAdapter {
    final NewQueueActivity activity;
    private LayoutInflater inflater;
    final QueueCommend.SendingStatusChangedCallback statusCallback;

    public NewQueueActivity$UploadTaskAdapter(NewQueueActivity newQueueActivity) {
        super();
        this.activity = newQueueActivity;
        this.inflater = (LayoutInflater) newQueueActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each adapter registers one status callback, and every status change triggers a full
        // reload. The activity unregisters it at destroy.
        QueueManager.getInstance();
        statusCallback = new NewQueueActivity$UploadTaskAdapter$1(this, newQueueActivity);
        QueueManager.addSendingStatusCallback(statusCallback);
    }

    /**
     * Writes the activity flag that the item loaders check; the scroll listener calls this.
     */
    public final void setScrolling(boolean scrolling) {
        this.activity.scrolling = scrolling;
    }

    @Override
    public final int getCount() {
        return this.activity.totalCount;
    }

    /**
     * getItem and getItemId carry no data; rows are resolved from the activity's fields inside
     * getView.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            NewQueueActivity$QueueItemViewHolder viewHolder = new NewQueueActivity$QueueItemViewHolder(activity);
            convertView = this.inflater.inflate(R.layout.vc_0_0_1_queue_item, null);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.queue_item_container);
            viewHolder.titleText = ((TextView) convertView.findViewById(R.id.queue_item_title));
            viewHolder.timeText = ((TextView) convertView.findViewById(R.id.queue_item_time));
            viewHolder.retryButton = ((Button) convertView.findViewById(R.id.queue_item_retry));
            viewHolder.deleteButton = ((Button) convertView.findViewById(R.id.queue_item_delete));
            viewHolder.cancelButton = ((Button) convertView.findViewById(R.id.queue_item_cancel));
            viewHolder.imageView = ((AutoAttachRecyclingImageView) convertView.findViewById(R.id.queue_item_image));
            viewHolder.emotionLayout = (CoolEmotionLayout) convertView.findViewById(R.id.queue_item_setlink);
            convertView.setTag(viewHolder);
        }
        // The count is read once so that the reversed index below uses one value. Example: with 4,
        // position 0 reads key index 3 and position 3 reads index 0. Both publishing paths leave
        // totalCount equal to the key count, which keeps the index in range.
        int totalCount = getCount();
        // With no keys published yet, the row is returned as inflated or recycled, without
        // binding.
        if ((this.activity.itemKeys == null) || (this.activity.itemKeys.size() <= 0)) {
            return convertView;
        }
        // newest entries are shown first
        long itemId = ((Long) activity.itemKeys.get(totalCount - 1 - position));
        // A zero id, or a key missing from the map, also leaves the row unbound.
        if ((activity.itemMap == null) || (itemId == 0L) || (!activity.itemMap.containsKey(itemId))) {
            return convertView;
        }
        NewQueueActivity$QueueItem item = (NewQueueActivity$QueueItem) activity.itemMap.get(itemId);
        activity.bindItemView(position, convertView, item, itemId, totalCount);
        return convertView;
    }
}
