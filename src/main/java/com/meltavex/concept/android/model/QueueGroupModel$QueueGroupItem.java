/*
 * Column names for the queue_group_item table. QueueGroupModel returns this class from
 * getColumnClass and joins these constants into its CREATE TABLE statement. Implementing
 * BaseColumns adds the _ID constant, which that statement uses as the INTEGER PRIMARY KEY.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * The string value of each constant, not the constant's name, is the SQL column name. Changing a
 * value renames the column only in newly created tables. Tables already on disk keep the old name.
 */
public final class QueueGroupModel$QueueGroupItem implements BaseColumns{
    public static final String GROUP_ID = "groupId";               //本次请求queue的id
    public static final String PUBLISH_TIME = "publishTime";       //入队时间
    public static final String LOCATION = "location";              //本次发布的位置地址
    public static final String SEND_STATUS = "sendStatus";         //请求的发送状态
    public static final String TOTAL_COUNT = "totalCount";         //发送的总量
    public static final String FAIL_COUNT = "failCount";           //发送失败的数量
    public static final String RESEND_ENABLE = "resendEnable";
    public static final String REQUEST_TYPE = "requestType";       //请求的类型
    public static final String REQUEST_LIST = "requestList";       //请求所包含的所有请求对象的id
    public static final String PHOTO_LIST = "photoList";
    public static final String ALBUM_ID = "albumId";               //上传图片到哪个专辑
    public static final String ALBUM_TITLE = "ablumTitle";         //图片所在专辑的标题
    public static final String QUALITY = "quality";
    public static final String LAST_IMAGE_PATH = "lastImagePath";
    public static final String FAKE_FEED = "fakeFeed";
    public static final String FROM_APP_ID = "from_app_id";
    public static final String DESCRIPTION = "description";
    public static final String WATER_MASK_INFO = "watermaskinfo";
    public static final String IMAGE_URLS = "imageUrls";
    public static final String HTF = "htf";
    public static final String STATISTIC = "statistic";
    public static final String IS_NEED_FAKE_FEED = "isNeedFakeFeed";
    public static final String LBS_GROUP_ID = "lbsGroupId";
    /**
     * The create statement declares this column as INT, which SQLite gives integer affinity just
     * as it does INTEGER.
     */
    public static final String GROUP_FEED_SYNC_TO_RENREN="syncToRenren";
}
