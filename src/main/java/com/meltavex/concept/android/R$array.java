/*
 * Holds the integer ids of array resources, which code hands to Resources lookups such as
 * getStringArray, getIntArray or obtainTypedArray to get the array contents at run time. Only the
 * ids live here, while the elements stay in the resource tables. Each constant is inlined by javac
 * into any class that uses it, so callers must be recompiled to see a new value.
 */
package com.meltavex.concept.android;

/**
 * Forty-eight ids fill 2131427328 to 2131427375 with no gaps or repeats. The ids do not follow the
 * alphabetical field order, so neighbouring fields are not neighbouring entries.
 */
public final class R$array {
    /**
     * Example: 2131427358 is 0x7F0B001E, so the type byte is 0x0B and the entry index is 30, while
     * the next field, chat_telephone_operations, is entry 37.
     */
    public static final int app_info_items = 2131427358;
    public static final int chat_telephone_operations = 2131427365;
    public static final int chat_telephone_save2contact_operations = 2131427366;
    public static final int contact_syncinfo_title = 2131427374;
    public static final int debug_config_label = 2131427359;
    public static final int desktop_list_head_strings = 2131427341;
    public static final int desktop_list_item_action_strings = 2131427345;
    public static final int desktop_list_item_application_strings = 2131427344;
    public static final int desktop_list_item_favorite_strings = 2131427342;
    public static final int desktop_list_item_friends_list_strings = 2131427343;
    /**
     * desktop_title_popup, 2131427328 or 0x7F0B0000, is entry 0, the lowest id of the block.
     */
    public static final int desktop_title_popup = 2131427328;
    public static final int effect_items = 2131427372;
    public static final int filter_list_items = 2131427373;
    public static final int groupprofile_groupid_longclick_items = 2131427371;
    public static final int guide_complete_info_personTypes = 2131427355;
    public static final int guide_complete_info_schoolTypes = 2131427354;
    public static final int guide_rec_complete_info = 2131427356;
    public static final int lbs_member_admin_delmember = 2131427368;
    public static final int lbs_member_group_del_admin = 2131427370;
    public static final int lbs_member_group_set_admin = 2131427369;
    public static final int lbsgroup_cover_onclick = 2131427367;
    public static final int long_click_chatsession_group_items = 2131427335;
    public static final int long_click_chatsession_lbs_freshman_group_items = 2131427336;
    public static final int long_click_chatsession_lbsgroup_system_message_items = 2131427337;
    public static final int long_click_chatsession_public_account_items = 2131427334;
    public static final int long_click_chatsession_single_items = 2131427333;
    public static final int main_tab_fragment_strings = 2131427348;
    public static final int newsfeed_type_strings = 2131427349;
    public static final int nearby_tabs_title = 2131427346;
    public static final int photo_get_events = 2131427351;
    public static final int profile_tab_fragment_strings = 2131427347;
    public static final int publisher_image_events = 2131427350;
    public static final int select_chat_coolemj_items_hover = 2131427332;
    public static final int select_chat_coolemj_items_normal = 2131427331;
    public static final int select_chat_image_items = 2131427338;
    public static final int select_chat_text_items = 2131427330;
    public static final int select_chat_voice_items = 2131427329;
    public static final int shareView_multi_title_popup = 2131427339;
    public static final int shareView_single_title_popup = 2131427340;
    /**
     * sound_white_list, 2131427375 or 0x7F0B002F, is entry 47, the highest id of the block.
     */
    public static final int sound_white_list = 2131427375;
    public static final int uploadsound56_pic_get_events = 2131427352;
    public static final int uploadsound56_pic_remove_events = 2131427353;
    public static final int user_gender = 2131427357;
    public static final int v5_10_day_of_week = 2131427363;
    public static final int v5_10_mark_category_list = 2131427362;
    public static final int v5_10_mark_xiaohuangji_words_list = 2131427361;
    public static final int vc_0_0_1_lbsgroup_create_activity_alert_type = 2131427364;
    public static final int weather_detail = 2131427360;
}
