package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Table "newsfeed_share". One cached feed item per row, with the columns NewsfeedDAO writes and reads.
 */
public class NewsFeedShareModel extends BaseModel {
    private static NewsFeedShareModel instance;

    private NewsFeedShareModel(String tableName) {
        this.tableName = tableName;
    }

    public static synchronized NewsFeedShareModel getInstance() {
        if (instance == null) {
            instance = new NewsFeedShareModel("newsfeed_share");
        }
        return instance;
    }

    @Override
    public Class getColumnClass() {
        return NewsFeedShareModel$NewsFeedShareColumns.class;
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY," +
                "\"id\" TEXT," +
                "\"type\" TEXT," +
                "\"source_id\" TEXT," +
                "\"actor_id\" TEXT," +
                "\"actor_name\" TEXT," +
                "\"head_url\" TEXT," +
                "\"head_link\" TEXT," +
                "\"prefix\" TEXT," +
                "\"title\" TEXT," +
                "\"status_cool_emotion\" TEXT," +
                "\"forward_status_cool_emotion\" TEXT," +
                "\"share_group\" TEXT," +
                "\"need_sid\" TEXT," +
                "\"url\" TEXT," +
                "\"description\" TEXT," +
                "\"time\" TEXT," +
                "\"comment_count\" TEXT," +
                "\"origin_type\" TEXT," +
                "\"origin_title\" TEXT," +
                "\"voice_id\" TEXT," +
                "\"voice_url\" TEXT," +
                "\"voice_length\" TEXT," +
                "\"voice_size\" TEXT," +
                "\"rate\" TEXT," +
                "\"view_count\" TEXT," +
                "\"origin_image\" TEXT," +
                "\"share_count\" TEXT," +
                "\"origin_page_id\" TEXT," +
                "\"origin_url\" TEXT," +
                "\"is_checked\" TEXT," +
                "\"url_of_attachement0\" TEXT," +
                "\"url_of_attachement1\" TEXT," +
                "\"url_of_attachement2\" TEXT," +
                "\"url_of_attachement3\" TEXT," +
                "\"url_of_attachement4\" TEXT," +
                "\"url_of_attachement5\" TEXT," +
                "\"url_of_attachement6\" TEXT," +
                "\"url_of_attachement7\" TEXT," +
                "\"url_of_attachement8\" TEXT," +
                "\"url_of_attachement_size\" TEXT," +
                "\"mainurl_of_attachement0\" TEXT," +
                "\"mainurl_of_attachement1\" TEXT," +
                "\"mainurl_of_attachement2\" TEXT," +
                "\"mainurl_of_attachement3\" TEXT," +
                "\"mainurl_of_attachement4\" TEXT," +
                "\"mainurl_of_attachement5\" TEXT," +
                "\"mainurl_of_attachement6\" TEXT," +
                "\"mainurl_of_attachement7\" TEXT," +
                "\"mainurl_of_attachement8\" TEXT," +
                "\"mainurl_of_attachement_size\" TEXT," +
                "\"largeurl_of_attachement0\" TEXT," +
                "\"largeurl_of_attachement1\" TEXT," +
                "\"largeurl_of_attachement2\" TEXT," +
                "\"largeurl_of_attachement3\" TEXT," +
                "\"largeurl_of_attachement4\" TEXT," +
                "\"largeurl_of_attachement5\" TEXT," +
                "\"largeurl_of_attachement6\" TEXT," +
                "\"largeurl_of_attachement7\" TEXT," +
                "\"largeurl_of_attachement8\" TEXT," +
                "\"largeurl_of_attachement_size\" TEXT," +
                "\"type_of_attachement0\" TEXT," +
                "\"type_of_attachement1\" TEXT," +
                "\"type_of_attachement2\" TEXT," +
                "\"type_of_attachement3\" TEXT," +
                "\"type_of_attachement4\" TEXT," +
                "\"type_of_attachement5\" TEXT," +
                "\"type_of_attachement6\" TEXT," +
                "\"type_of_attachement7\" TEXT," +
                "\"type_of_attachement8\" TEXT," +
                "\"type_of_attachement_size\" TEXT," +
                "\"src_of_attachement0\" TEXT," +
                "\"src_of_attachement1\" TEXT," +
                "\"src_of_attachement2\" TEXT," +
                "\"src_of_attachement3\" TEXT," +
                "\"src_of_attachement4\" TEXT," +
                "\"src_of_attachement5\" TEXT," +
                "\"src_of_attachement6\" TEXT," +
                "\"src_of_attachement7\" TEXT," +
                "\"src_of_attachement8\" TEXT," +
                "\"src_of_attachement_size\" TEXT," +
                "\"digest_of_attachement0\" TEXT," +
                "\"digest_of_attachement1\" TEXT," +
                "\"digest_of_attachement2\" TEXT," +
                "\"digest_of_attachement3\" TEXT," +
                "\"digest_of_attachement4\" TEXT," +
                "\"digest_of_attachement5\" TEXT," +
                "\"digest_of_attachement6\" TEXT," +
                "\"digest_of_attachement7\" TEXT," +
                "\"digest_of_attachement8\" TEXT," +
                "\"digest_of_attachement_size\" TEXT," +
                "\"mediaid_of_attachement0\" TEXT," +
                "\"mediaid_of_attachement1\" TEXT," +
                "\"mediaid_of_attachement2\" TEXT," +
                "\"mediaid_of_attachement3\" TEXT," +
                "\"mediaid_of_attachement4\" TEXT," +
                "\"mediaid_of_attachement5\" TEXT," +
                "\"mediaid_of_attachement6\" TEXT," +
                "\"mediaid_of_attachement7\" TEXT," +
                "\"mediaid_of_attachement8\" TEXT," +
                "\"mediaid_of_attachement_size\" TEXT," +
                "\"ownerid_of_attachement0\" TEXT," +
                "\"ownerid_of_attachement1\" TEXT," +
                "\"ownerid_of_attachement2\" TEXT," +
                "\"ownerid_of_attachement3\" TEXT," +
                "\"ownerid_of_attachement4\" TEXT," +
                "\"ownerid_of_attachement5\" TEXT," +
                "\"ownerid_of_attachement6\" TEXT," +
                "\"ownerid_of_attachement7\" TEXT," +
                "\"ownerid_of_attachement8\" TEXT," +
                "\"ownerid_of_attachement_size\" TEXT," +
                "\"is_gif_of_attachement0\" TEXT," +
                "\"is_gif_of_attachement1\" TEXT," +
                "\"is_gif_of_attachement2\" TEXT," +
                "\"is_gif_of_attachement3\" TEXT," +
                "\"is_gif_of_attachement4\" TEXT," +
                "\"is_gif_of_attachement5\" TEXT," +
                "\"is_gif_of_attachement6\" TEXT," +
                "\"is_gif_of_attachement7\" TEXT," +
                "\"is_gif_of_attachement8\" TEXT," +
                "\"is_gif_of_attachement_size\" TEXT," +
                "\"image_width_of_attachement0\" TEXT," +
                "\"image_width_of_attachement1\" TEXT," +
                "\"image_width_of_attachement2\" TEXT," +
                "\"image_width_of_attachement3\" TEXT," +
                "\"image_width_of_attachement4\" TEXT," +
                "\"image_width_of_attachement5\" TEXT," +
                "\"image_width_of_attachement6\" TEXT," +
                "\"image_width_of_attachement7\" TEXT," +
                "\"image_width_of_attachement8\" TEXT," +
                "\"image_width_of_attachement_size\" TEXT," +
                "\"image_height_of_attachement0\" TEXT," +
                "\"image_height_of_attachement1\" TEXT," +
                "\"image_height_of_attachement2\" TEXT," +
                "\"image_height_of_attachement3\" TEXT," +
                "\"image_height_of_attachement4\" TEXT," +
                "\"image_height_of_attachement5\" TEXT," +
                "\"image_height_of_attachement6\" TEXT," +
                "\"image_height_of_attachement7\" TEXT," +
                "\"image_height_of_attachement8\" TEXT," +
                "\"image_height_of_attachement_size\" TEXT," +
                "\"like_user_name0\" TEXT," +
                "\"like_user_name1\" TEXT," +
                "\"like_user_name2\" TEXT," +
                "\"like_user_name3\" TEXT," +
                "\"like_user_name4\" TEXT," +
                "\"like_user_name5\" TEXT," +
                "\"like_user_name6\" TEXT," +
                "\"like_user_name7\" TEXT," +
                "\"like_user_name8\" TEXT," +
                "\"like_user_name_size\" TEXT," +
                "\"like_user_head_url0\" TEXT," +
                "\"like_user_head_url1\" TEXT," +
                "\"like_user_head_url2\" TEXT," +
                "\"like_user_head_url3\" TEXT," +
                "\"like_user_head_url4\" TEXT," +
                "\"like_user_head_url5\" TEXT," +
                "\"like_user_head_url6\" TEXT," +
                "\"like_user_head_url7\" TEXT," +
                "\"like_user_head_url8\" TEXT," +
                "\"like_user_head_url_size\" TEXT," +
                "\"like_user_id0\" TEXT," +
                "\"like_user_id1\" TEXT," +
                "\"like_user_id2\" TEXT," +
                "\"like_user_id3\" TEXT," +
                "\"like_user_id4\" TEXT," +
                "\"like_user_id5\" TEXT," +
                "\"like_user_id6\" TEXT," +
                "\"like_user_id7\" TEXT," +
                "\"like_user_id8\" TEXT," +
                "\"like_user_id_size\" TEXT," +
                "\"like_user_timestamp0\" TEXT," +
                "\"like_user_timestamp1\" TEXT," +
                "\"like_user_timestamp2\" TEXT," +
                "\"like_user_timestamp3\" TEXT," +
                "\"like_user_timestamp4\" TEXT," +
                "\"like_user_timestamp5\" TEXT," +
                "\"like_user_timestamp6\" TEXT," +
                "\"like_user_timestamp7\" TEXT," +
                "\"like_user_timestamp8\" TEXT," +
                "\"like_user_timestamp_size\" TEXT," +
                "\"like_gid\" TEXT," +
                "\"is_like\" TEXT," +
                "\"like_count\" TEXT," +
                "\"single_image_width\" TEXT," +
                "\"single_image_height\" TEXT," +
                "\"sourceid_by_share\" TEXT," +
                "\"from_id\" TEXT," +
                "\"from_name\" TEXT," +
                "\"url_by_share\" TEXT," +
                "\"video_url\" TEXT," +
                "\"vide_support\" TEXT," +
                "\"forward_status\" TEXT," +
                "\"owner_source_id\" TEXT," +
                "\"id_by_poi\" TEXT," +
                "\"pid_by_poi\" TEXT," +
                "\"name_by_poi\" TEXT," +
                "\"address_by_poi\" TEXT," +
                "\"comment_by_poi\" TEXT," +
                "\"url_by_poi\" TEXT," +
                "\"long_itude\" TEXT," +
                "\"lat_itude\" TEXT," +
                "\"page_image_url\" TEXT," +
                "\"comment_by_share\" TEXT," +
                "\"forward_comment\" TEXT," +
                "\"username_of_comment0\" TEXT," +
                "\"username_of_comment1\" TEXT," +
                "\"content_of_comment0\" TEXT," +
                "\"content_of_comment1\" TEXT," +
                "\"time_of_comment0\" TEXT," +
                "\"time_of_comment1\" TEXT," +
                "\"voice_of_comment0\" TEXT," +
                "\"voice_of_comment1\" TEXT," +
                "\"username_of_comment_size\" TEXT," +
                "\"vip_level\" TEXT," +
                "\"vip_icon_url\" TEXT," +
                "\"photo_count\" TEXT," +
                "\"actor_url\" TEXT," +
                "\"album_count\" TEXT," +
                "\"current_uid\" TEXT," +
                "\"username_of_comment\" TEXT," +
                "\"content_of_comment\" TEXT," +
                "\"time_of_comment\" TEXT," +
                "\"voice_of_comment\" TEXT," +
                "\"url_of_attachement\" TEXT," +
                "\"type_of_attachement\" TEXT," +
                "\"is_gif_of_attachement\" TEXT," +
                "\"like_user_name\" TEXT," +
                "\"like_user_id\" TEXT," +
                "\"like_user_head_url\" TEXT," +
                "\"like_user_timestamp\" TEXT" +
                ");";
    }
}
