package com.meltavex.concept.android.queue;

/**
 * Data for one list row. imageUrl is a local path shown via the file scheme. imageUrls is a
 * comma-joined list of which only the first is shown. statusType is 0 or one of the three
 * DEFAULT_TYPE values.
 */
class NewQueueActivity$QueueItem {

    private static int DEFAULT_TYPE_UPLOADING = 2131492903;
    private static int DEFAULT_TYPE_FAILED = 2131492904;
    private static int DEFAULT_TYPE_DONE = 2131492905;

    private static int ACTION_TYPE_RETRY = 2131492906;
    private static int ACTION_TYPE_DELETE = 2131492907;
    String title;
    String time;
    String imageUrl;
    String imageUrls;

    String content;
    int statusType;
    int actionType;
    private NewQueueActivity activity;

    /**
     * Argument order differs from field order: imageUrls and content come last.
     */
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
