/*
 * Caches the views of one inflated queue row. getView fills the fields once and stores the holder
 * as the row's tag, and bindItemView reads it back on every bind.
 */
package com.meltavex.concept.android.queue;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.ui.CoolEmotionLayout;

class NewQueueActivity$QueueItemViewHolder {

    LinearLayout container;
    TextView titleText;
    TextView timeText;
    Button retryButton;
    Button deleteButton;
    Button cancelButton;
    AutoAttachRecyclingImageView imageView;
    CoolEmotionLayout emotionLayout;
    private NewQueueActivity activity;

    NewQueueActivity$QueueItemViewHolder(NewQueueActivity activity) {
    }

}
