/*
 * Maps each layout resource name to the int identifier that Android APIs such as
 * Activity.setContentView and LayoutInflater.inflate take to find a layout in the app's packaged
 * resource table. The class has no methods and no mutable state, only 520 public static final int
 * constants, one per layout. Every value shares the upper bytes 0x7f03, and the low 16 bits count
 * up by exactly one from 0x0000 to 0x0207 with no gaps or duplicates. That count follows the ASCII
 * order of the field names. Callers only read fields, so no call order or setup is needed.
 */
package com.meltavex.concept.android;

/**
 * Declared final and with no instance fields, so it is never subclassed and never needs an
 * instance. Java still supplies the implicit public no-argument constructor, but every member is
 * static and is reached as R$layout.name. Because each field is a compile-time constant, code may
 * use them as case labels in a switch over a layout id.
 */
public final class R$layout {

    /**
     * Android resource ids split into three parts: the top byte is the package (0x7f), the next
     * byte is the resource type, and the low 16 bits are the entry index. Tracing 0x7f030000 gives
     * value >>> 24 = 0x7f, (value >>> 16) & 0xFF = 0x03 and value & 0xFFFF = 0, so this is entry
     * 0. In decimal it is 127 * 16777216 + 3 * 65536 = 2130903040. Every later constant is this
     * base plus its entry index.
     */
    public static final int about_text_view = 0x7f030000;

    /**
     * Java inlines static final int fields with constant initializers into the classes that read
     * them. A class compiled against an older copy of this file therefore keeps the number it saw,
     * for example 0x7f030001 = 2130903041, until that class is recompiled. Changing a value here
     * alone does not update those callers.
     */
    public static final int activity_camera = 0x7f030001;

    public static final int activity_layout_guide = 0x7f030002;

    public static final int add_friend_verify = 0x7f030003;

    public static final int album_first_item = 0x7f030004;

    public static final int album_with_comment_and_like = 0x7f030005;

    public static final int apk_download_list_item = 0x7f030006;

    public static final int at_switcher = 0x7f030007;

    public static final int atfreq_friends_layout = 0x7f030008;

    public static final int audio_controller = 0x7f030009;

    /**
     * Names that share a prefix sort character by character. In audio_controller (9) followed by
     * audio_controller_feed_comment (10), the shorter name comes first. Then "feed" comes before
     * "for" because 'e' (0x65) is below 'o' (0x6f), which puts audio_controller_for_comment at 10
     * + 1 = 11 = 0x0b and audio_controller_for_photo at 12.
     */
    public static final int audio_controller_feed_comment = 0x7f03000a;

    public static final int audio_controller_for_comment = 0x7f03000b;

    public static final int audio_controller_for_photo = 0x7f03000c;

    /**
     * base takes index 13 (0x0d) and base_view_image takes 14 (0x0e). A name that is a whole
     * prefix of another always sorts before it, which this pair shows.
     */
    public static final int base = 0x7f03000d;

    public static final int base_view_image = 0x7f03000e;

    /**
     * c_chat_activity takes 15 (0x0f) ahead of chat_audio_pop at 16 (0x10). At the second
     * character '_' (0x5f) is below 'h' (0x68). The same rule puts lbs_ before lbsg, s_ before sc
     * and numberpick_ before numberpicke further down.
     */
    public static final int c_chat_activity = 0x7f03000f;

    public static final int chat_audio_pop = 0x7f030010;

    public static final int chat_publisher_item_viewpager = 0x7f030011;

    public static final int chat_publisher_layout = 0x7f030012;

    public static final int chat_session_lbs_group_item = 0x7f030013;

    public static final int chat_session_screen_list_item = 0x7f030014;

    public static final int chat_titlebar_right_view = 0x7f030015;

    public static final int comment_publisher_operation_bar = 0x7f030016;

    public static final int comment_publisher_poi_layout = 0x7f030017;

    public static final int comment_publisher_singlephoto_layout = 0x7f030018;

    public static final int common_guide_image = 0x7f030019;

    public static final int common_guide_image_layout = 0x7f03001a;

    public static final int common_guide_tips = 0x7f03001b;

    public static final int common_publisher_layout = 0x7f03001c;

    public static final int complete_profile_layout = 0x7f03001d;

    public static final int contact_select_grid_item_layout = 0x7f03001e;

    public static final int create_group_choose_type = 0x7f03001f;

    public static final int debug_custom_view = 0x7f030020;

    public static final int debug_info_list_item_view = 0x7f030021;

    public static final int debug_tool_view = 0x7f030022;

    public static final int defautl_group_head_gridview = 0x7f030023;

    public static final int doodle_main_layout = 0x7f030024;

    public static final int download_list = 0x7f030025;

    public static final int download_list_item = 0x7f030026;

    public static final int emotion = 0x7f030027;

    public static final int emotion_item = 0x7f030028;

    public static final int feed_list_advertisement_header = 0x7f030029;

    public static final int freq_friend = 0x7f03002a;

    public static final int friend_fragment_root = 0x7f03002b;

    public static final int friends_common_tag_layout = 0x7f03002c;

    public static final int gifpopwindow = 0x7f03002d;

    public static final int grid_item = 0x7f03002e;

    public static final int group_chat_info = 0x7f03002f;

    public static final int group_chat_setting = 0x7f030030;

    public static final int group_feed_multi_photo_from_view = 0x7f030031;

    public static final int group_feed_multi_photo_to_view = 0x7f030032;

    public static final int group_name_edit = 0x7f030033;

    public static final int group_select_grid_item_layout = 0x7f030034;

    public static final int help_text_view = 0x7f030035;

    public static final int home = 0x7f030036;

    /**
     * image_merge_activity takes 0x37 = 55. It sorts before the template names because 'a' is
     * below 't' at the first differing character.
     */
    public static final int image_merge_activity = 0x7f030037;

    /**
     * The image_merge_template constants fill one contiguous run from 0x38 = 56 to 0x65 = 101,
     * which is 46 entries. Counted by first number, that is 1 + 2 + 3 + 6 + 5 + 6 + 7 + 8 + 8 =
     * 46. Because each number is a single digit followed by a zero-padded two-digit suffix,
     * character order and numeric order agree here: 2_02 (0x3a = 58) follows 2_01 (57), and 3_01
     * follows both.
     */
    public static final int image_merge_template_1_01 = 0x7f030038;

    public static final int image_merge_template_2_01 = 0x7f030039;

    public static final int image_merge_template_2_02 = 0x7f03003a;

    public static final int image_merge_template_3_01 = 0x7f03003b;

    public static final int image_merge_template_3_02 = 0x7f03003c;

    public static final int image_merge_template_3_03 = 0x7f03003d;

    public static final int image_merge_template_4_01 = 0x7f03003e;

    public static final int image_merge_template_4_02 = 0x7f03003f;

    public static final int image_merge_template_4_03 = 0x7f030040;

    public static final int image_merge_template_4_04 = 0x7f030041;

    public static final int image_merge_template_4_05 = 0x7f030042;

    public static final int image_merge_template_4_06 = 0x7f030043;

    public static final int image_merge_template_5_01 = 0x7f030044;

    public static final int image_merge_template_5_02 = 0x7f030045;

    public static final int image_merge_template_5_03 = 0x7f030046;

    public static final int image_merge_template_5_04 = 0x7f030047;

    public static final int image_merge_template_5_05 = 0x7f030048;

    public static final int image_merge_template_6_01 = 0x7f030049;

    public static final int image_merge_template_6_02 = 0x7f03004a;

    public static final int image_merge_template_6_03 = 0x7f03004b;

    public static final int image_merge_template_6_04 = 0x7f03004c;

    public static final int image_merge_template_6_05 = 0x7f03004d;

    public static final int image_merge_template_6_06 = 0x7f03004e;

    public static final int image_merge_template_7_01 = 0x7f03004f;

    public static final int image_merge_template_7_02 = 0x7f030050;

    public static final int image_merge_template_7_03 = 0x7f030051;

    public static final int image_merge_template_7_04 = 0x7f030052;

    public static final int image_merge_template_7_05 = 0x7f030053;

    public static final int image_merge_template_7_06 = 0x7f030054;

    public static final int image_merge_template_7_07 = 0x7f030055;

    public static final int image_merge_template_8_01 = 0x7f030056;

    public static final int image_merge_template_8_02 = 0x7f030057;

    public static final int image_merge_template_8_03 = 0x7f030058;

    public static final int image_merge_template_8_04 = 0x7f030059;

    public static final int image_merge_template_8_05 = 0x7f03005a;

    public static final int image_merge_template_8_06 = 0x7f03005b;

    public static final int image_merge_template_8_07 = 0x7f03005c;

    public static final int image_merge_template_8_08 = 0x7f03005d;

    public static final int image_merge_template_9_01 = 0x7f03005e;

    public static final int image_merge_template_9_02 = 0x7f03005f;

    public static final int image_merge_template_9_03 = 0x7f030060;

    public static final int image_merge_template_9_04 = 0x7f030061;

    public static final int image_merge_template_9_05 = 0x7f030062;

    public static final int image_merge_template_9_06 = 0x7f030063;

    public static final int image_merge_template_9_07 = 0x7f030064;

    public static final int image_merge_template_9_08 = 0x7f030065;

    public static final int input_publisher_add_button_foot_view = 0x7f030066;

    public static final int item_comment_list = 0x7f030067;

    public static final int k_comment_activity_template = 0x7f030068;

    /**
     * lbs_group_photos_new_item takes 0x69 = 105, two places before lbsgroup_advertising at 0x6b =
     * 107. The underscore after "lbs" sorts below 'g', so every lbs_ name precedes every lbsgroup
     * name even though the later names are shorter.
     */
    public static final int lbs_group_photos_new_item = 0x7f030069;

    public static final int lbs_group_photos_new_refresh_views = 0x7f03006a;

    public static final int lbsgroup_advertising = 0x7f03006b;

    public static final int lbsgroup_complete_schoolinof = 0x7f03006c;

    public static final int lbsgroup_near_ad = 0x7f03006d;

    public static final int lbsgroup_near_groupitem = 0x7f03006e;

    public static final int list_group_header = 0x7f03006f;

    public static final int load_more_item = 0x7f030070;

    public static final int location_switcher = 0x7f030071;

    public static final int location_switcher_bottom_line = 0x7f030072;

    public static final int login_account_dropdown_item = 0x7f030073;

    /**
     * main is 0x74 = 116. Written in decimal the value is 2130903040 + 116 = 2130903156, the
     * number a debugger or log shows for this field.
     */
    public static final int main = 0x7f030074;

    public static final int media_player = 0x7f030075;

    public static final int mini_publisher_background_view = 0x7f030076;

    public static final int mini_publisher_layout = 0x7f030077;

    public static final int mini_publisher_photo_layout = 0x7f030078;

    public static final int mini_publisher_voice_popup__layout = 0x7f030079;

    public static final int multiupload_imageviewer_backicon = 0x7f03007a;

    public static final int multiupload_imageviewer_bottom = 0x7f03007b;

    public static final int new_pull_update_header = 0x7f03007c;

    public static final int news_fragment_root = 0x7f03007d;

    public static final int newsfeed_fragment_root = 0x7f03007e;

    public static final int newsfeed_fragment_root_new = 0x7f03007f;

    public static final int newsfeed_item = 0x7f030080;

    public static final int newsfeed_item_share_group_layout = 0x7f030081;

    public static final int newsfeed_solo_button = 0x7f030082;

    public static final int newsfeed_sort = 0x7f030083;

    /**
     * numberpick_layout (0x84 = 132) precedes numberpicker_item (0x85 = 133). After the shared
     * "numberpick" the next characters are '_' and 'e', and 0x5f is below 0x65.
     */
    public static final int numberpick_layout = 0x7f030084;

    public static final int numberpicker_item = 0x7f030085;

    public static final int photo_gif_view = 0x7f030086;

    public static final int pop_record_layout = 0x7f030087;

    public static final int private_group_create_layout = 0x7f030088;

    public static final int private_group_create_sucess_layout = 0x7f030089;

    public static final int profile_card_bottom = 0x7f03008a;

    public static final int profile_card_top = 0x7f03008b;

    public static final int profile_group_private_item = 0x7f03008c;

    public static final int profile_group_separator_item = 0x7f03008d;

    public static final int profile_header = 0x7f03008e;

    public static final int profile_list_empty = 0x7f03008f;

    /**
     * profile_m_item_layout sits at 0x90 = 144, just before profile_main at 0x91 = 145. Here '_'
     * again sorts below the letter 'a'. Anyone scanning for a name should search the whole class
     * rather than guess its slot from the visual grouping.
     */
    public static final int profile_m_item_layout = 0x7f030090;

    public static final int profile_main = 0x7f030091;

    public static final int profile_menu_item = 0x7f030092;

    public static final int profile_pager_first = 0x7f030093;

    public static final int profile_pager_second = 0x7f030094;

    public static final int profile_r_attention_item = 0x7f030095;

    public static final int profile_visitor_brief_item = 0x7f030096;

    public static final int profile_visitor_detail_bottom = 0x7f030097;

    public static final int profile_visitor_detail_item = 0x7f030098;

    public static final int public_account_barcode_layout = 0x7f030099;

    public static final int public_account_webview = 0x7f03009a;

    public static final int publisher_popupwindow_layout = 0x7f03009b;

    public static final int publisher_record_mic_rootview = 0x7f03009c;

    public static final int publisher_recorder_layout = 0x7f03009d;

    public static final int publisher_recorder_mic = 0x7f03009e;

    public static final int pulldown_footer = 0x7f03009f;

    public static final int pulldown_listview_emptyview = 0x7f0300a0;

    public static final int ram_add_more_account_reject_activity = 0x7f0300a1;

    public static final int ram_auth_activity = 0x7f0300a2;

    public static final int recent_photo_to_add_list_item = 0x7f0300a3;

    public static final int recent_session_list_item = 0x7f0300a4;

    public static final int register_select_year_layout = 0x7f0300a5;

    public static final int renren_base_layout = 0x7f0300a6;

    public static final int renren_photo_item_layout = 0x7f0300a7;

    public static final int renren_photo_layout = 0x7f0300a8;

    public static final int rotate_progressbar = 0x7f0300a9;

    /**
     * s_overlay takes 0xaa = 170 and screen takes 0xab = 171. Because '_' is below 'c', the
     * one-letter prefix group comes first.
     */
    public static final int s_overlay = 0x7f0300aa;

    public static final int screen = 0x7f0300ab;

    public static final int select_college_item = 0x7f0300ac;

    public static final int select_year_item = 0x7f0300ad;

    public static final int simi_chat_item = 0x7f0300ae;

    public static final int simi_dialog = 0x7f0300af;

    public static final int skin_list_view = 0x7f0300b0;

    public static final int somephoto_item_layout = 0x7f0300b1;

    public static final int sound_record_view = 0x7f0300b2;

    public static final int sso_base_title_layout = 0x7f0300b3;

    public static final int sso_login = 0x7f0300b4;

    public static final int sso_regedit_page = 0x7f0300b5;

    public static final int sso_switchover_account = 0x7f0300b6;

    public static final int status_bar_ongoing_event_progress_bar = 0x7f0300b7;

    public static final int status_share_publisher_recent_photos_layout = 0x7f0300b8;

    public static final int swipe_layout = 0x7f0300b9;

    public static final int tabbar = 0x7f0300ba;

    public static final int test_local_encode_layout = 0x7f0300bb;

    public static final int theme_changing_hint_view = 0x7f0300bc;

    public static final int theme_list_item_view = 0x7f0300bd;

    public static final int tips = 0x7f0300be;

    public static final int tips_dialog_layout = 0x7f0300bf;

    public static final int titlebar_newsfeed_filter_layout = 0x7f0300c0;

    public static final int toolbar = 0x7f0300c1;

    public static final int upload_photo_cancel = 0x7f0300c2;

    public static final int upload_photo_notification = 0x7f0300c3;

    /**
     * v4_5_6_load_progressbar takes 0xc4 = 196, right after upload_photo_notification at 195.
     * Digits (0x30 to 0x39) sort below '_' (0x5f), which sorts below lowercase letters. So all v4
     * names precede v5, v5 precede v6, and v6 precede vc.
     */
    public static final int v4_5_6_load_progressbar = 0x7f0300c4;

    public static final int v5_0_1_account_item = 0x7f0300c5;

    public static final int v5_0_1_album_create = 0x7f0300c6;

    public static final int v5_0_1_base_tabs_fragment_root = 0x7f0300c7;

    public static final int v5_0_1_base_tabs_fragment_root_top = 0x7f0300c8;

    public static final int v5_0_1_blog_content = 0x7f0300c9;

    public static final int v5_0_1_brightness_dialog = 0x7f0300ca;

    public static final int v5_0_1_chat_no_chat_list_layout = 0x7f0300cb;

    public static final int v5_0_1_chat_view_new = 0x7f0300cc;

    public static final int v5_0_1_contact_empty_logo = 0x7f0300cd;

    public static final int v5_0_1_contact_empty_view = 0x7f0300ce;

    public static final int v5_0_1_contact_get_friends = 0x7f0300cf;

    public static final int v5_0_1_contact_getfriends_listitem = 0x7f0300d0;

    public static final int v5_0_1_contact_import = 0x7f0300d1;

    public static final int v5_0_1_contact_import_listitem = 0x7f0300d2;

    public static final int v5_0_1_contact_sync_info = 0x7f0300d3;

    public static final int v5_0_1_contact_syncinfo_gridcell = 0x7f0300d4;

    public static final int v5_0_1_contact_syncinfo_result = 0x7f0300d5;

    public static final int v5_0_1_create_poi = 0x7f0300d6;

    public static final int v5_0_1_download_photo_notification = 0x7f0300d7;

    public static final int v5_0_1_download_success_notification = 0x7f0300d8;

    public static final int v5_0_1_flipper_pop_up_black_menu_item = 0x7f0300d9;

    public static final int v5_0_1_friend_at_search = 0x7f0300da;

    public static final int v5_0_1_friend_item_title = 0x7f0300db;

    public static final int v5_0_1_friend_name_grid_item = 0x7f0300dc;

    public static final int v5_0_1_friend_search = 0x7f0300dd;

    public static final int v5_0_1_guide_perfect_information_layout = 0x7f0300de;

    public static final int v5_0_1_guide_recommend_friends = 0x7f0300df;

    public static final int v5_0_1_guide_uploadphoto = 0x7f0300e0;

    public static final int v5_0_1_guide_welcome_main = 0x7f0300e1;

    public static final int v5_0_1_list_add_item = 0x7f0300e2;

    public static final int v5_0_1_network_error_layout = 0x7f0300e3;

    public static final int v5_0_1_network_error_layout_head = 0x7f0300e4;

    public static final int v5_0_1_new_feature_guide = 0x7f0300e5;

    public static final int v5_0_1_news_all = 0x7f0300e6;

    public static final int v5_0_1_news_friend = 0x7f0300e7;

    public static final int v5_0_1_photo_new = 0x7f0300e8;

    public static final int v5_0_1_photo_new_adapter = 0x7f0300e9;

    public static final int v5_0_1_photos_item = 0x7f0300ea;

    public static final int v5_0_1_photos_new = 0x7f0300eb;

    public static final int v5_0_1_places_sub_title = 0x7f0300ec;

    public static final int v5_0_1_poi_list_item = 0x7f0300ed;

    public static final int v5_0_1_search = 0x7f0300ee;

    public static final int v5_0_1_select_album_list_item = 0x7f0300ef;

    public static final int v5_0_1_start_app_layout = 0x7f0300f0;

    public static final int v5_0_1_the_upload_photo_effect = 0x7f0300f1;

    public static final int v5_0_1_the_upload_photo_effect_item = 0x7f0300f2;

    public static final int v5_0_1_the_upload_photo_effect_last = 0x7f0300f3;

    public static final int v5_0_1_video_loading = 0x7f0300f4;

    public static final int v5_0_1_welcome_screen = 0x7f0300f5;

    /**
     * v5_0_1web_main takes 0xf6 = 246, after v5_0_1_welcome_screen at 245. Once "v5_0_1" is
     * matched, '_' (0x5f) beats 'w' (0x77), so a name without the separator lands after every
     * v5_0_1_ name.
     */
    public static final int v5_0_1web_main = 0x7f0300f6;

    /**
     * v5_10_crop_image_fragment is 0xf7 = 247. Comparison is by character, not by number, so
     * "v5_10" follows "v5_0_1" ('1' > '0' at the fourth character). v5_10 and v5_12 also come
     * before v5_2 (254) and v5_7 (255 onward), because '1' is below '2' and '7'.
     */
    public static final int v5_10_crop_image_fragment = 0x7f0300f7;

    public static final int v5_10_nearby_user_item = 0x7f0300f8;

    public static final int v5_10_nearby_user_profile = 0x7f0300f9;

    public static final int v5_10_nearby_users = 0x7f0300fa;

    public static final int v5_10_nearby_users_agreement = 0x7f0300fb;

    public static final int v5_10_picture_viewer_layout = 0x7f0300fc;

    public static final int v5_12_lbsgroup_group_manage_group_barcode = 0x7f0300fd;

    public static final int v5_2_0_hotshare_popupwindow = 0x7f0300fe;

    /**
     * v5_7_gallery_activity uses entry 0xff = 255, the largest value that fits one byte. The next
     * field moves to 0x100 = 256. Since the entry field is 16 bits wide, the carry stays inside
     * it: 0x7f0300ff + 1 = 0x7f030100, and the type byte 0x03 and package byte 0x7f are unchanged.
     * Up to 65536 entries fit before the type byte would be touched.
     */
    public static final int v5_7_gallery_activity = 0x7f0300ff;

    public static final int v5_7_gallery_album_activity = 0x7f030100;

    public static final int v5_7_gallery_album_item = 0x7f030101;

    public static final int v5_7_gallery_item = 0x7f030102;

    public static final int v5_7_queue_activity = 0x7f030103;

    public static final int v5_7_queue_notification = 0x7f030104;

    public static final int v5_7_rec_feed_layout = 0x7f030105;

    public static final int v5_7_rec_friend_layout = 0x7f030106;

    public static final int v5_7_rec_hot_feed_more = 0x7f030107;

    public static final int v5_7_rec_hot_image_layout = 0x7f030108;

    public static final int v5_7_recommend_friend_listitem = 0x7f030109;

    public static final int v5_7_recommend_mainsite_friends = 0x7f03010a;

    public static final int v5_7_registaer_school_list_item = 0x7f03010b;

    public static final int v5_7_register_change_password = 0x7f03010c;

    public static final int v5_7_register_input_name = 0x7f03010d;

    public static final int v5_7_register_input_phone = 0x7f03010e;

    public static final int v5_7_register_input_school = 0x7f03010f;

    public static final int v5_7_register_input_verifycode = 0x7f030110;

    public static final int v5_7_register_recommand_friends = 0x7f030111;

    public static final int v5_7_register_recommand_friends_item = 0x7f030112;

    public static final int v5_7_register_select_school = 0x7f030113;

    public static final int v5_8_0_contact_selected_list = 0x7f030114;

    /**
     * v5_8_0_contact_selected_list (0x114 = 276), v5_8_1_all_group (277) and
     * v5_8_shield_friend_listitem (0x119 = 281) show digits sorting below letters after "v5_8_".
     * That gives the order 0, then 1, then s.
     */
    public static final int v5_8_1_all_group = 0x7f030115;

    public static final int v5_8_1_all_group_item = 0x7f030116;

    public static final int v5_8_1_chat_photo_layout = 0x7f030117;

    public static final int v5_8_1_friend_groupchat = 0x7f030118;

    public static final int v5_8_shield_friend_listitem = 0x7f030119;

    public static final int v5_8_shield_friends_layout = 0x7f03011a;

    public static final int v5_9_contact_get_friends = 0x7f03011b;

    public static final int v5_9_lbs_poi_detail = 0x7f03011c;

    public static final int v5_9_lbs_poi_detail_address = 0x7f03011d;

    public static final int v5_9_lbs_poi_detail_sell = 0x7f03011e;

    public static final int v5_9_session_list_head = 0x7f03011f;

    public static final int v5_9_session_search_item = 0x7f030120;

    /**
     * v6_0_1_chatgifpreview_layout is 0x121 = 289. The v6_0_1 and v6_0_3 names (289 through 311)
     * all come before v6_0_chat_input_item at 0x138 = 312, because '1' and '3' (0x31, 0x33) are
     * below 'c' (0x63).
     */
    public static final int v6_0_1_chatgifpreview_layout = 0x7f030121;

    public static final int v6_0_1_frashmangroup_assign_groupowneritem = 0x7f030122;

    public static final int v6_0_3_all_lbsgroup_item = 0x7f030123;

    public static final int v6_0_3_chat_poi_map_root = 0x7f030124;

    public static final int v6_0_3_friend_lbsgroupchat = 0x7f030125;

    public static final int v6_0_3_lbs_near_group_content = 0x7f030126;

    public static final int v6_0_3_lbsgroup_create_bind_phone_fragment = 0x7f030127;

    public static final int v6_0_3_lbsgroup_create_complete_fragment = 0x7f030128;

    public static final int v6_0_3_lbsgroup_create_fill_profile_activity = 0x7f030129;

    public static final int v6_0_3_lbsgroup_create_qualify_fragment = 0x7f03012a;

    public static final int v6_0_3_lbsgroup_groupitem = 0x7f03012b;

    public static final int v6_0_3_lbsgroup_groupitem_subtitle = 0x7f03012c;

    public static final int v6_0_3_lbsgroup_location_activity = 0x7f03012d;

    public static final int v6_0_3_lbsgroup_near_groupitem = 0x7f03012e;

    public static final int v6_0_3_lbsgroup_neargroup_hot_only_layout = 0x7f03012f;

    public static final int v6_0_3_lbsgroup_neargroup_nullcontent_layout = 0x7f030130;

    public static final int v6_0_3_lbsgroup_neargroup_recommend_group_item = 0x7f030131;

    public static final int v6_0_3_lbsgroup_recommend_groups_fragment = 0x7f030132;

    public static final int v6_0_3_lbsgroup_sys_msg = 0x7f030133;

    public static final int v6_0_3_lbsgroup_sys_msg_list_item = 0x7f030134;

    public static final int v6_0_3_recommend_groups_list_item = 0x7f030135;

    public static final int v6_0_3_recommend_groups_listview_item = 0x7f030136;

    public static final int v6_0_3_recommend_lbsgroup_groupitem = 0x7f030137;

    public static final int v6_0_chat_input_item = 0x7f030138;

    public static final int v6_0_chat_item_businesscard_from_view = 0x7f030139;

    public static final int v6_0_chat_item_businesscard_to_view = 0x7f03013a;

    public static final int v6_0_chat_item_divider = 0x7f03013b;

    public static final int v6_0_chat_item_feed_album_from_view = 0x7f03013c;

    public static final int v6_0_chat_item_feed_album_to_view = 0x7f03013d;

    public static final int v6_0_chat_item_feed_blog_from_view = 0x7f03013e;

    public static final int v6_0_chat_item_feed_blog_to_view = 0x7f03013f;

    public static final int v6_0_chat_item_feed_link_from_view = 0x7f030140;

    public static final int v6_0_chat_item_feed_link_to_view = 0x7f030141;

    public static final int v6_0_chat_item_feed_photo_from_view = 0x7f030142;

    public static final int v6_0_chat_item_feed_photo_to_view = 0x7f030143;

    public static final int v6_0_chat_item_feed_status_from_view = 0x7f030144;

    public static final int v6_0_chat_item_feed_status_to_view = 0x7f030145;

    public static final int v6_0_chat_item_feed_video_from_view = 0x7f030146;

    public static final int v6_0_chat_item_feed_video_to_view = 0x7f030147;

    /**
     * v6_0_chat_item_from_view is 0x148 = 328, while its counterpart v6_0_chat_item_to_view is
     * 0x15e = 350, 22 entries later. Every name with a longer middle part (gif, image, lbs, poi,
     * secret, text and others) falls between "from" and "to". Paired from/to layouts with a shared
     * middle, such as feed_album at 0x13c and 0x13d, sit side by side only because nothing sorts
     * between them.
     */
    public static final int v6_0_chat_item_from_view = 0x7f030148;

    public static final int v6_0_chat_item_gif_from_view = 0x7f030149;

    public static final int v6_0_chat_item_gif_to_view = 0x7f03014a;

    public static final int v6_0_chat_item_image_from_view = 0x7f03014b;

    public static final int v6_0_chat_item_image_to_view = 0x7f03014c;

    public static final int v6_0_chat_item_lbs_invite_from_view = 0x7f03014d;

    public static final int v6_0_chat_item_lbs_upload_from_view = 0x7f03014e;

    public static final int v6_0_chat_item_lbs_upload_to_view = 0x7f03014f;

    public static final int v6_0_chat_item_lbsgroup_activity_from_view = 0x7f030150;

    public static final int v6_0_chat_item_lbsgroup_activity_to_view = 0x7f030151;

    public static final int v6_0_chat_item_multi_image_text_from_view = 0x7f030152;

    public static final int v6_0_chat_item_multi_image_text_to_view = 0x7f030153;

    public static final int v6_0_chat_item_poi_from_view = 0x7f030154;

    public static final int v6_0_chat_item_poi_to_view = 0x7f030155;

    public static final int v6_0_chat_item_secret_from_view = 0x7f030156;

    /**
     * v6_0_chat_item_secret_pop_layout (0x157 = 343) sits between secret_from_view (342) and
     * secret_to_view (344). "pop" falls between "from" and "to", so a layout sharing a from/to
     * stem can split the pair.
     */
    public static final int v6_0_chat_item_secret_pop_layout = 0x7f030157;

    public static final int v6_0_chat_item_secret_to_view = 0x7f030158;

    public static final int v6_0_chat_item_single_image_text_from_view = 0x7f030159;

    public static final int v6_0_chat_item_single_image_text_to_view = 0x7f03015a;

    public static final int v6_0_chat_item_softmessage_view = 0x7f03015b;

    public static final int v6_0_chat_item_text_from_view = 0x7f03015c;

    public static final int v6_0_chat_item_text_to_view = 0x7f03015d;

    public static final int v6_0_chat_item_to_view = 0x7f03015e;

    public static final int v6_0_chat_item_voice_from_view = 0x7f03015f;

    public static final int v6_0_chat_item_voice_to_view = 0x7f030160;

    public static final int v6_0_chat_secret_doodle_color_pop = 0x7f030161;

    public static final int v6_0_chat_secret_doodle_timepicker = 0x7f030162;

    public static final int v6_0_feed_share_sucess_toast = 0x7f030163;

    public static final int v6_0_freshman_group_manage_edit_introduce = 0x7f030164;

    public static final int v6_0_freshman_group_manage_edit_name = 0x7f030165;

    public static final int v6_0_freshman_join_group_reason = 0x7f030166;

    public static final int v6_0_freshman_member_item = 0x7f030167;

    public static final int v6_0_freshman_members = 0x7f030168;

    public static final int v6_0_public_service_profile = 0x7f030169;

    public static final int v6_0_recent_session_fragment_header = 0x7f03016a;

    public static final int v6_0_recent_session_fragment_root = 0x7f03016b;

    /**
     * vc_0_0_1_base_common_friend_list_layout is 0x16c = 364, the first vc name. 'c' (0x63) sorts
     * above every digit, so all 0x16c - 0x121 = 75 v6 entries come before it, starting at
     * v6_0_1_chatgifpreview_layout (289).
     */
    public static final int vc_0_0_1_base_common_friend_list_layout = 0x7f03016c;

    public static final int vc_0_0_1_base_expandable_friend_list_layout = 0x7f03016d;

    public static final int vc_0_0_1_base_list = 0x7f03016e;

    public static final int vc_0_0_1_base_tabfragment = 0x7f03016f;

    public static final int vc_0_0_1_blacklist_friend_item = 0x7f030170;

    public static final int vc_0_0_1_blacklist_layout = 0x7f030171;

    public static final int vc_0_0_1_card_lbsgroup_content = 0x7f030172;

    public static final int vc_0_0_1_card_user_content = 0x7f030173;

    public static final int vc_0_0_1_chat_contact_content_layout = 0x7f030174;

    public static final int vc_0_0_1_chat_item_lbsgroup_activity_from_view = 0x7f030175;

    public static final int vc_0_0_1_chat_item_lbsgroup_activity_to_view = 0x7f030176;

    public static final int vc_0_0_1_chat_main_titlebar_tabs = 0x7f030177;

    public static final int vc_0_0_1_cities_item_01 = 0x7f030178;

    public static final int vc_0_0_1_common_friends_list_item = 0x7f030179;

    public static final int vc_0_0_1_common_share_dialog = 0x7f03017a;

    public static final int vc_0_0_1_contact_bind_mobile_layout = 0x7f03017b;

    public static final int vc_0_0_1_contact_contactbook_match_layout = 0x7f03017c;

    public static final int vc_0_0_1_emotion_grid_item_view = 0x7f03017d;

    public static final int vc_0_0_1_fake_search_edit_layout = 0x7f03017e;

    public static final int vc_0_0_1_feed_share_dialog = 0x7f03017f;

    public static final int vc_0_0_1_friend_list_group_item = 0x7f030180;

    public static final int vc_0_0_1_friends_all_friend_list_layout = 0x7f030181;

    public static final int vc_0_0_1_friends_at_friends_layout = 0x7f030182;

    public static final int vc_0_0_1_friends_common_page_list_item_layout = 0x7f030183;

    public static final int vc_0_0_1_friends_common_public_account_list_item_layout = 0x7f030184;

    public static final int vc_0_0_1_friends_contents = 0x7f030185;

    public static final int vc_0_0_1_friends_expandable_list_child_group_item_layout = 0x7f030186;

    public static final int vc_0_0_1_friends_list_shared_count_header = 0x7f030187;

    public static final int vc_0_0_1_friends_list_tag_separator = 0x7f030188;

    public static final int vc_0_0_1_friends_page_discovery_layout = 0x7f030189;

    public static final int vc_0_0_1_friends_page_list_layout = 0x7f03018a;

    public static final int vc_0_0_1_friends_search_result_load_more_item = 0x7f03018b;

    public static final int vc_0_0_1_lbs_group_album_classic_item_header = 0x7f03018c;

    public static final int vc_0_0_1_lbs_group_album_layout = 0x7f03018d;

    public static final int vc_0_0_1_lbs_group_album_photo_layout = 0x7f03018e;

    public static final int vc_0_0_1_lbs_group_album_photos_layout = 0x7f03018f;

    public static final int vc_0_0_1_lbs_group_album_tab = 0x7f030190;

    public static final int vc_0_0_1_lbs_group_album_time_item = 0x7f030191;

    public static final int vc_0_0_1_lbs_group_profile_activity = 0x7f030192;

    public static final int vc_0_0_1_lbs_group_profile_album = 0x7f030193;

    public static final int vc_0_0_1_lbs_group_profile_album_item = 0x7f030194;

    public static final int vc_0_0_1_lbs_group_profile_header = 0x7f030195;

    public static final int vc_0_0_1_lbs_group_profile_intro = 0x7f030196;

    public static final int vc_0_0_1_lbs_group_profile_member = 0x7f030197;

    public static final int vc_0_0_1_lbs_group_profile_members = 0x7f030198;

    public static final int vc_0_0_1_lbs_group_profile_members_item = 0x7f030199;

    public static final int vc_0_0_1_lbs_group_profile_new = 0x7f03019a;

    public static final int vc_0_0_1_lbs_group_profile_pager_first = 0x7f03019b;

    public static final int vc_0_0_1_lbs_group_profile_pager_second = 0x7f03019c;

    public static final int vc_0_0_1_lbs_group_profile_setting = 0x7f03019d;

    public static final int vc_0_0_1_lbs_group_profile_temp_header = 0x7f03019e;

    public static final int vc_0_0_1_lbsgroup_activitydetails = 0x7f03019f;

    public static final int vc_0_0_1_lbsgroup_activitylist = 0x7f0301a0;

    public static final int vc_0_0_1_lbsgroup_album_list = 0x7f0301a1;

    public static final int vc_0_0_1_lbsgroup_album_list_item = 0x7f0301a2;

    public static final int vc_0_0_1_lbsgroup_album_new = 0x7f0301a3;

    public static final int vc_0_0_1_lbsgroup_bound_phone = 0x7f0301a4;

    public static final int vc_0_0_1_lbsgroup_bound_phone_finish = 0x7f0301a5;

    public static final int vc_0_0_1_lbsgroup_create_activity = 0x7f0301a6;

    public static final int vc_0_0_1_lbsgroup_hot_activity_head = 0x7f0301a7;

    public static final int vc_0_0_1_lbsgroup_listitem = 0x7f0301a8;

    public static final int vc_0_0_1_lbsgroup_listitem_head = 0x7f0301a9;

    public static final int vc_0_0_1_lbsgroup_middleview = 0x7f0301aa;

    public static final int vc_0_0_1_lbsgroup_noactivtiy = 0x7f0301ab;

    public static final int vc_0_0_1_lbsgroupprofile_mask_layout = 0x7f0301ac;

    public static final int vc_0_0_1_list_header_1 = 0x7f0301ad;

    public static final int vc_0_0_1_list_item_1 = 0x7f0301ae;

    public static final int vc_0_0_1_load_more_comment = 0x7f0301af;

    public static final int vc_0_0_1_message_fragment_listview_footer = 0x7f0301b0;

    public static final int vc_0_0_1_mi_at_friend = 0x7f0301b1;

    public static final int vc_0_0_1_nearby_users_popup_layout = 0x7f0301b2;

    public static final int vc_0_0_1_new_feature_guide_layout = 0x7f0301b3;

    public static final int vc_0_0_1_news_friends_layout = 0x7f0301b4;

    public static final int vc_0_0_1_newsfeed_photo_icon = 0x7f0301b5;

    public static final int vc_0_0_1_newsfeed_pull_down_head = 0x7f0301b6;

    public static final int vc_0_0_1_newsfeed_sort = 0x7f0301b7;

    public static final int vc_0_0_1_profile_add_school_main = 0x7f0301b8;

    public static final int vc_0_0_1_profile_album_grid_item = 0x7f0301b9;

    public static final int vc_0_0_1_profile_album_grid_item_v2 = 0x7f0301ba;

    public static final int vc_0_0_1_profile_album_gridv2 = 0x7f0301bb;

    public static final int vc_0_0_1_profile_album_item1 = 0x7f0301bc;

    public static final int vc_0_0_1_profile_album_list = 0x7f0301bd;

    public static final int vc_0_0_1_profile_album_v2 = 0x7f0301be;

    public static final int vc_0_0_1_profile_barcode_layout = 0x7f0301bf;

    public static final int vc_0_0_1_profile_base_edit = 0x7f0301c0;

    public static final int vc_0_0_1_profile_cities = 0x7f0301c1;

    public static final int vc_0_0_1_profile_edit_like = 0x7f0301c2;

    public static final int vc_0_0_1_profile_edit_school_fill = 0x7f0301c3;

    public static final int vc_0_0_1_profile_edit_work_fill = 0x7f0301c4;

    public static final int vc_0_0_1_profile_edit_works = 0x7f0301c5;

    public static final int vc_0_0_1_profile_h_menu = 0x7f0301c6;

    public static final int vc_0_0_1_profile_info = 0x7f0301c7;

    public static final int vc_0_0_1_profile_info_page = 0x7f0301c8;

    public static final int vc_0_0_1_profile_info_search = 0x7f0301c9;

    public static final int vc_0_0_1_profile_mainv2 = 0x7f0301ca;

    public static final int vc_0_0_1_profile_mask_layout = 0x7f0301cb;

    public static final int vc_0_0_1_profile_newcover_header = 0x7f0301cc;

    public static final int vc_0_0_1_profile_page_chat_item = 0x7f0301cd;

    public static final int vc_0_0_1_profile_school_info = 0x7f0301ce;

    public static final int vc_0_0_1_profile_search_school_item = 0x7f0301cf;

    public static final int vc_0_0_1_profile_signature = 0x7f0301d0;

    public static final int vc_0_0_1_profile_sub = 0x7f0301d1;

    public static final int vc_0_0_1_profile_visitor_container = 0x7f0301d2;

    public static final int vc_0_0_1_progress_dialog_layout = 0x7f0301d3;

    public static final int vc_0_0_1_publisher_album_layout = 0x7f0301d4;

    public static final int vc_0_0_1_publisher_player_layout = 0x7f0301d5;

    public static final int vc_0_0_1_publisher_popwindow = 0x7f0301d6;

    public static final int vc_0_0_1_publisher_sync_layout = 0x7f0301d7;

    public static final int vc_0_0_1_qrcode_capture_layout = 0x7f0301d8;

    public static final int vc_0_0_1_queue_item = 0x7f0301d9;

    public static final int vc_0_0_1_refresh_pull_to_refresh_header_horizontal = 0x7f0301da;

    public static final int vc_0_0_1_refresh_pull_to_refresh_header_vertical = 0x7f0301db;

    public static final int vc_0_0_1_refresh_pulldown_footer = 0x7f0301dc;

    public static final int vc_0_0_1_renren_dialog_layout = 0x7f0301dd;

    public static final int vc_0_0_1_renren_dialog_list_item = 0x7f0301de;

    public static final int vc_0_0_1_schoolmates_list_popup_layout = 0x7f0301df;

    public static final int vc_0_0_1_search_friend_empty_layout = 0x7f0301e0;

    public static final int vc_0_0_1_search_friend_layout = 0x7f0301e1;

    public static final int vc_0_0_1_search_header_view = 0x7f0301e2;

    public static final int vc_0_0_1_setting = 0x7f0301e3;

    public static final int vc_0_0_1_setting_account = 0x7f0301e4;

    public static final int vc_0_0_1_setting_apply_friends_control = 0x7f0301e5;

    public static final int vc_0_0_1_setting_emotion_selection = 0x7f0301e6;

    public static final int vc_0_0_1_setting_feedback_layout = 0x7f0301e7;

    public static final int vc_0_0_1_setting_image_setting_layout = 0x7f0301e8;

    public static final int vc_0_0_1_setting_news_layout = 0x7f0301e9;

    public static final int vc_0_0_1_setting_news_time_picker_layout = 0x7f0301ea;

    public static final int vc_0_0_1_setting_plugin_center = 0x7f0301eb;

    public static final int vc_0_0_1_setting_plugin_center_simsimi = 0x7f0301ec;

    public static final int vc_0_0_1_setting_privacy_layout = 0x7f0301ed;

    public static final int vc_0_0_1_setting_theme_emotion = 0x7f0301ee;

    public static final int vc_0_0_1_setting_theme_selection = 0x7f0301ef;

    public static final int vc_0_0_1_setting_version_info_layout = 0x7f0301f0;

    public static final int vc_0_0_1_simi_camera_view = 0x7f0301f1;

    public static final int vc_0_0_1_simi_find_friend_view = 0x7f0301f2;

    public static final int vc_0_0_1_simi_float_view = 0x7f0301f3;

    public static final int vc_0_0_1_simi_pop_message = 0x7f0301f4;

    public static final int vc_0_0_1_simi_recent_visitor_mainpage = 0x7f0301f5;

    public static final int vc_0_0_1_simi_weather_view = 0x7f0301f6;

    public static final int vc_0_0_1_tab_item = 0x7f0301f7;

    public static final int vc_0_0_1_tab_item_profile = 0x7f0301f8;

    public static final int vc_0_0_1_thirdapp_share_dialog = 0x7f0301f9;

    public static final int vc_0_0_1_titlebar_news_count = 0x7f0301fa;

    public static final int vc_0_0_1_titlebar_refresh = 0x7f0301fb;

    /**
     * vc_0_1_focus_cancel_public is 0x1fc = 508. The vc_0_0_1 names cover 364 through 507, so that
     * prefix holds 507 - 364 + 1 = 144 entries. vc_0_1 follows because '1' beats '0' at the sixth
     * character.
     */
    public static final int vc_0_1_focus_cancel_public = 0x7f0301fc;

    public static final int vc_0_1_focus_public = 0x7f0301fd;

    public static final int vc_0_1_html_share = 0x7f0301fe;

    public static final int vc_0_1_progress = 0x7f0301ff;

    /**
     * vc_0_1_public_account_multi lands on 0x200 = 512, the second carry past a byte boundary in
     * the entry index. 0x7f0301ff + 1 = 0x7f030200, again with the upper 16 bits unchanged.
     */
    public static final int vc_0_1_public_account_multi = 0x7f030200;

    /**
     * vc_0_1input_publisher takes 0x201 = 513, after every vc_0_1_ name. This follows the rule
     * that '_' sorts below lowercase letters, so names lacking the separator after a prefix move
     * behind all names that have it.
     */
    public static final int vc_0_1input_publisher = 0x7f030201;

    public static final int vc_0_1soundpublisher_view = 0x7f030202;

    /**
     * viewpage_button_layout is 0x203 = 515. At the second character 'i' (0x69) is above 'c'
     * (0x63), which puts the viewpage names after the whole vc group.
     */
    public static final int viewpage_button_layout = 0x7f030203;

    public static final int viewpage_gifitem = 0x7f030204;

    public static final int viewpage_item = 0x7f030205;

    public static final int web_video = 0x7f030206;

    /**
     * widget_stamp_view closes the table at 0x7f030207 = 2130903559, entry 519, so the class holds
     * 520 layouts. All values lie between 2130903040 and 2130903559, well below Integer.MAX_VALUE
     * (2147483647). They are positive and nonzero, so a caller using 0 or a negative number to
     * mean "no layout" cannot collide with any of them. Because each value is a position in this
     * exact sorted set, an id saved outside the running process is only meaningful against the
     * same set of layouts.
     */
    public static final int widget_stamp_view = 0x7f030207;
}
