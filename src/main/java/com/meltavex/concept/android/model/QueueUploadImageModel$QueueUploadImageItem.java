/*
 * Column names for queue_image_data_item rows, each holding one request's image bytes tagged with
 * its groupId. BaseColumns adds _ID.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public final class QueueUploadImageModel$QueueUploadImageItem implements BaseColumns{
    public static final String REQUEST_ID = "requestId"; // 请求id
    public static final String GROUP_ID = "groupId"; // 请求的groupId标志
    public static final String IMAGE_DATA = "image_data"; // 上传的文件的数据
}
