/*
 * Plain holder for one row of the queue list, filled by the activity's loaders and read by
 * bindItemView.
 */
package com.meltavex.concept.android.queue;

import com.meltavex.concept.android.R;

class NewQueueActivity$QueueItem {

    private static int DEFAULT_TYPE_UPLOADING = R.id.tag_resend_btn;
    private static int DEFAULT_TYPE_FAILED = R.id.tag_delete_btn;
    private static int DEFAULT_TYPE_DONE = R.id.tag_upload_btn;

    private static int ACTION_TYPE_RETRY = R.id.type_sound_request;
    private static int ACTION_TYPE_DELETE = R.id.type_other_request;
    String title;
    String time;
    /**
     * Local file path. bindItemView wraps it with the FILE scheme and loads it after imageUrls, so
     * it wins when both are set.
     */
    String imageUrl;
    String imageUrls;

    String content;
    /**
     * tag_resend_btn, tag_upload_btn, tag_delete_btn or 0; this picks which row button is visible.
     */
    int statusType;
    /**
     * type_sound_request or type_other_request; this picks the cancel and retry listeners.
     */
    int actionType;
    private NewQueueActivity activity;

    public NewQueueActivity$QueueItem(NewQueueActivity activity, String title,
            String time, String imageUrl, int statusType,
            int actionType, String imageUrls, String content) {
        this.title = title;
        this.time = time;
        this.imageUrl = imageUrl;
        this.statusType = statusType;
        this.actionType = actionType;
        this.imageUrls = imageUrls;
        this.content = content;
    }
}
