/*
 * Maps each dimension resource name to an integer id that code turns into a size at run time.
 * Resources.getDimension returns pixels as a float, getDimensionPixelSize rounds to a whole pixel
 * count and keeps a nonzero size at least 1, and getDimensionPixelOffset truncates. The class
 * stores only the ids: the measured values and their units live in the resource tables, so a
 * suffix such as px or dp in a name is not checked against the stored unit. Each constant is
 * inlined by javac into its callers, so they must be recompiled to see a new value.
 */
package com.meltavex.concept.android;

/**
 * The 216 ids run without a gap from 2131361792 (0x7F0A0000) to 2131362007 (0x7F0A00D7), and each
 * field has its own id. The fields are listed in character order, so upper-case names come before
 * lower-case ones.
 */
public final class R$dimen {
    /**
     * The three FLIPPER offsets take ids in the reverse of their listed order: SIDE is 2131361815,
     * RIGHT 2131361816 and LEFT 2131361817. Their order in the source says nothing about their
     * ids.
     */
    public static final int FLIPPER_LEFT_OFFSET = 2131361817;
    public static final int FLIPPER_RIGHT_OFFSET = 2131361816;
    public static final int FLIPPER_SIDE_OFFSET = 2131361815;
    /**
     * HEADPHOTO_SIZE (2131361802) is entry 10, a separate resource from PROFILE_HEADPHOTO_SIZE
     * (entry 12) and from PHOTO_SIZE (entry 9), so each can hold a different size.
     */
    public static final int HEADPHOTO_SIZE = 2131361802;
    public static final int ICON_SIZE = 2131361803;
    /**
     * The LBS sizes form one run from 2131361849 to 2131361859. The lower-case lbs_home_list ids
     * come first, then the two upper-case LBS_HOME_LIST ids at 2131361851 and 2131361852, then the
     * popup sizes, ending with LBS_NEARBY_POPUP_FONT_SIZE.
     */
    public static final int LBS_HOME_LIST_INTRODUCE_SIZE = 2131361852;
    public static final int LBS_HOME_LIST_TITLE_SIZE = 2131361851;
    public static final int LBS_NEARBY_POPUP_FONT_SIZE = 2131361859;
    public static final int PHOTO_SIZE = 2131361801;
    public static final int PROFILE_FUNCTION_BUTTON_HEIGHT = 2131361814;
    public static final int PROFILE_FUNCTION_BUTTON_WIDTH = 2131361813;
    public static final int PROFILE_HEADPHOTO_SIZE = 2131361804;
    public static final int PROFILE_TEXTSIZE_TEXT_BIG = 2131361812;
    public static final int PROFILE_TEXTSIZE_TEXT_MEDIUM = 2131361811;
    public static final int PROFILE_TEXTSIZE_TEXT_SMALL = 2131361810;
    public static final int PROFILE_TEXTSIZE_TITLE = 2131361807;
    public static final int activity_bottom_height = 2131361838;
    public static final int app_source_box_padding = 2131361965;
    public static final int barcode_scan_btn_height = 2131361934;
    public static final int barcode_scan_btn_width = 2131361933;
    public static final int barcode_scan_frame_top_offset = 2131361932;
    public static final int barcode_scan_text_view_width = 2131361931;
    /**
     * btn_text_size, 2131362007 or 0x7F0A00D7, is entry 215 and the highest dimension id.
     * image_merge_width, further down, is entry 0.
     */
    public static final int btn_text_size = 2131362007;
    /**
     * The chat_box paddings hold ids 2131361952 to 2131361963 and the chat_feed sizes 2131361967
     * to 2131361972. Within each group the ids follow a different order from the names: for
     * example, chat_feed_width_4 is 2131361967 and chat_feed_width is 2131361970.
     */
    public static final int chat_box_big_padding = 2131361953;
    public static final int chat_box_content_padding = 2131361962;
    public static final int chat_box_content_padding_top = 2131361963;
    public static final int chat_box_padding_bottom = 2131361955;
    public static final int chat_box_padding_bottom_2 = 2131361956;
    public static final int chat_box_padding_side = 2131361959;
    public static final int chat_box_padding_side_2 = 2131361960;
    public static final int chat_box_padding_tail = 2131361957;
    public static final int chat_box_padding_tail_2 = 2131361958;
    public static final int chat_box_padding_top = 2131361954;
    public static final int chat_box_small_padding = 2131361952;
    public static final int chat_box_title_height = 2131361961;
    public static final int chat_feed_image_height = 2131361972;
    public static final int chat_feed_image_height_2 = 2131361971;
    public static final int chat_feed_width = 2131361970;
    public static final int chat_feed_width_2 = 2131361969;
    public static final int chat_feed_width_3 = 2131361968;
    public static final int chat_feed_width_4 = 2131361967;
    public static final int chat_frame_box_padding = 2131361964;
    public static final int chat_frame_box_padding_top = 2131361966;
    public static final int chat_head_img_top = 2131361951;
    public static final int checkmark_area = 2131361796;
    /**
     * common_default_head_BACKGROUND_SIZE (entry 14) sorts before common_default_head_SIZE (entry
     * 13) because B precedes S, even though its id is one higher.
     */
    public static final int common_default_head_BACKGROUND_SIZE = 2131361806;
    public static final int common_default_head_SIZE = 2131361805;
    public static final int common_filter_btn_height = 2131361949;
    public static final int feed_title_height = 2131361986;
    public static final int feed_to_talk_btn_height = 2131361981;
    public static final int feed_to_talk_btn_width = 2131361982;
    /**
     * Most feed_to_talk sizes span 2131361973 to 2131361985, and the share dialog sizes span
     * 2131361987 to 2131362003. feed_title_height, at 2131361986, lies between the two blocks.
     */
    public static final int feed_to_talk_dialog_height = 2131361974;
    public static final int feed_to_talk_dialog_height_bottom = 2131361980;
    public static final int feed_to_talk_dialog_height_top = 2131361975;
    public static final int feed_to_talk_dialog_padding_side = 2131361983;
    public static final int feed_to_talk_dialog_photo_box = 2131361978;
    public static final int feed_to_talk_dialog_photo_height = 2131361977;
    public static final int feed_to_talk_dialog_photo_width = 2131361976;
    public static final int feed_to_talk_dialog_title_height = 2131361985;
    public static final int feed_to_talk_dialog_title_text = 2131361984;
    public static final int feed_to_talk_dialog_width = 2131361973;
    public static final int feed_to_talk_photo_frame_padding = 2131361979;
    public static final int feed_to_talk_share_dialog_album_photo_height = 2131362000;
    public static final int feed_to_talk_share_dialog_album_photo_width = 2131361999;
    public static final int feed_to_talk_share_dialog_bottom_margin = 2131361991;
    public static final int feed_to_talk_share_dialog_bottom_margin_2 = 2131361992;
    public static final int feed_to_talk_share_dialog_left_margin = 2131361988;
    public static final int feed_to_talk_share_dialog_main_title_size = 2131362003;
    public static final int feed_to_talk_share_dialog_photo_height = 2131361996;
    public static final int feed_to_talk_share_dialog_photo_more_height = 2131361998;
    public static final int feed_to_talk_share_dialog_photo_more_width = 2131361997;
    public static final int feed_to_talk_share_dialog_photo_one_height = 2131361994;
    public static final int feed_to_talk_share_dialog_photo_one_width = 2131361993;
    public static final int feed_to_talk_share_dialog_photo_width = 2131361995;
    public static final int feed_to_talk_share_dialog_right_margin = 2131361989;
    public static final int feed_to_talk_share_dialog_top_margin = 2131361990;
    public static final int feed_to_talk_share_dialog_video_btn_height = 2131362002;
    public static final int feed_to_talk_share_dialog_video_btn_width = 2131362001;
    public static final int feed_to_talk_share_dialog_width = 2131361987;
    public static final int flipper_head_button_line_height = 2131361820;
    public static final int flipper_head_button_width = 2131361819;
    public static final int flipper_head_height = 2131361818;
    public static final int flipper_head_pop_up_menu_item_height = 2131361835;
    public static final int flipper_head_pop_up_menu_item_width = 2131361836;
    public static final int flipper_head_pop_up_menu_width = 2131361837;
    public static final int flipper_head_text_size = 2131361824;
    /**
     * The font_ ids (2131361896 to 2131361898) are separate from the fontsize_ ids, so font_24px
     * and fontsize_24px (2131361891) can hold different values.
     */
    public static final int font_21px = 2131361897;
    public static final int font_24px = 2131361898;
    public static final int font_26px = 2131361896;
    /**
     * The fontsize_Npx ids rise with N, from fontsize_5px at 2131361876 to fontsize_36px at
     * 2131361895. The fields are sorted as text, though, so fontsize_10px through fontsize_36px
     * are listed before fontsize_5px through fontsize_9px.
     */
    public static final int fontsize_10px = 2131361881;
    public static final int fontsize_11px = 2131361882;
    public static final int fontsize_12px = 2131361883;
    public static final int fontsize_13px = 2131361884;
    public static final int fontsize_14px = 2131361885;
    public static final int fontsize_15px = 2131361886;
    public static final int fontsize_16px = 2131361887;
    public static final int fontsize_18px = 2131361888;
    public static final int fontsize_20px = 2131361889;
    public static final int fontsize_22px = 2131361890;
    public static final int fontsize_24px = 2131361891;
    public static final int fontsize_26px = 2131361892;
    public static final int fontsize_28px = 2131361893;
    public static final int fontsize_30px = 2131361894;
    public static final int fontsize_36px = 2131361895;
    public static final int fontsize_5px = 2131361876;
    public static final int fontsize_6px = 2131361877;
    public static final int fontsize_7px = 2131361878;
    public static final int fontsize_8px = 2131361879;
    public static final int fontsize_9px = 2131361880;
    /**
     * The named sizes take the ids just below fontsize_5px: fontsize_small is 2131361872,
     * medium_small 2131361873, medium 2131361874 and large 2131361875.
     */
    public static final int fontsize_large = 2131361875;
    public static final int fontsize_medium = 2131361874;
    public static final int fontsize_medium_small = 2131361873;
    public static final int fontsize_small = 2131361872;
    public static final int friend_list_group_title_height = 2131361845;
    public static final int friend_list_title_line_height = 2131361844;
    public static final int friend_list_total_title__height = 2131361846;
    public static final int gallery_nopic_tip2_height = 2131361848;
    public static final int groupprofile_head_size = 2131362006;
    public static final int header_footer_left_right_padding = 2131361939;
    public static final int header_footer_top_bottom_padding = 2131361940;
    /**
     * This is entry 29. The attribute of the same name in R$attr has id 2130772024, and the two
     * ids cannot stand in for each other.
     */
    public static final int horizontal_listPreferredItemWidth = 2131361821;
    /**
     * The image_merge ids are the four lowest of the block: width is 2131361792, height
     * 2131361793, margin 2131361794 and frame 2131361795.
     */
    public static final int image_merge_frame = 2131361795;
    public static final int image_merge_height = 2131361793;
    public static final int image_merge_margin = 2131361794;
    public static final int image_merge_width = 2131361792;
    public static final int indicator_corner_radius = 2131361937;
    public static final int indicator_internal_padding = 2131361938;
    public static final int indicator_right_padding = 2131361936;
    public static final int lbs_home_list_item_height = 2131361849;
    public static final int lbs_home_list_margin = 2131361850;
    public static final int lbs_nearby_popup_checked_right_margin = 2131361858;
    public static final int lbs_nearby_popup_height = 2131361854;
    public static final int lbs_nearby_popup_icon_left_margin = 2131361856;
    public static final int lbs_nearby_popup_icon_right_margin = 2131361857;
    public static final int lbs_nearby_popup_row_height = 2131361855;
    public static final int lbs_nearby_popup_width = 2131361853;
    public static final int login_widgets_margin_top = 2131361950;
    public static final int news_page_left_top_news_count_text_size = 2131361834;
    public static final int news_page_right_btn_text_size = 2131361833;
    public static final int newsfeed_secondbarheight = 2131361843;
    /**
     * The padding ids run from 2131361860 to 2131361865 in the order very_small, small, border,
     * medium, medium_large and large. The space ids continue at 2131361866, with each _re variant
     * three above its plain name, for example space_small 2131361866 and space_small_re
     * 2131361869.
     */
    public static final int padding_border = 2131361862;
    public static final int padding_large = 2131361865;
    public static final int padding_medium = 2131361863;
    public static final int padding_medium_large = 2131361864;
    public static final int padding_small = 2131361861;
    public static final int padding_very_small = 2131361860;
    public static final int profile_menu_height = 2131362005;
    public static final int profile_menu_width = 2131362004;
    public static final int publisher_marginBottom = 2131361948;
    public static final int publisher_marginLeft = 2131361945;
    public static final int publisher_marginRight = 2131361946;
    public static final int publisher_marginTop = 2131361947;
    public static final int soft_input_hide_show_check = 2131361847;
    public static final int space_large = 2131361868;
    public static final int space_large_re = 2131361871;
    public static final int space_medium = 2131361867;
    public static final int space_medium_re = 2131361870;
    public static final int space_small = 2131361866;
    public static final int space_small_re = 2131361869;
    /**
     * tabs_height (2131361822) and tabhost_height (2131361831) are unrelated ids despite the near
     * names. The titlebar ids lie between them, from 2131361825 to 2131361830.
     */
    public static final int tabhost_height = 2131361831;
    public static final int tabhost_topextra_height = 2131361832;
    public static final int tabs_height = 2131361822;
    public static final int tabs_photo_height = 2131361823;
    public static final int titlebar_chat_imagebtn_width = 2131361830;
    public static final int titlebar_height = 2131361825;
    public static final int titlebar_imagebtn_width = 2131361829;
    public static final int titlebar_rightbtn_text_size = 2131361827;
    public static final int titlebar_rightbtn_text_size_small = 2131361828;
    public static final int titlebar_title_text_size = 2131361826;
    public static final int user_metion_text_size = 2131361842;
    public static final int v5_0_1_PROFILE_TEXTSIZE_STATUS = 2131361809;
    public static final int v5_0_1_PROFILE_TEXTSIZE_TITLE = 2131361808;
    public static final int v5_0_1_edittext_height = 2131361839;
    public static final int v5_0_1_edittext_margin = 2131361840;
    public static final int v5_0_1_margin_top = 2131361841;
    /**
     * 1dp has the highest id of these three, 2131361943, though it is listed first. 1px is
     * 2131361941 and 2px is 2131361942.
     */
    public static final int vc_0_0_1_1dp = 2131361943;
    public static final int vc_0_0_1_1px = 2131361941;
    public static final int vc_0_0_1_2px = 2131361942;
    /**
     * The HEAD_SIZE ids are not in numeric order: 40 is 2131361797, 50 is 2131361798, 80 is
     * 2131361799 and 44 is 2131361800.
     */
    public static final int vc_0_0_1_HEAD_SIZE_40 = 2131361797;
    public static final int vc_0_0_1_HEAD_SIZE_44 = 2131361800;
    public static final int vc_0_0_1_HEAD_SIZE_50 = 2131361798;
    public static final int vc_0_0_1_HEAD_SIZE_80 = 2131361799;
    public static final int vc_0_0_1_comment_like_border_width = 2131361926;
    public static final int vc_0_0_1_lbs_group_album_comment_button_height = 2131361930;
    public static final int vc_0_0_1_lbsgroup_activity_font_size = 2131361929;
    public static final int vc_0_0_1_mi_height = 2131361935;
    /**
     * The vc_0_0_1_newsfeed sizes hold one block of 27 ids, from 2131361899 to 2131361925. It
     * starts with this border width and ends with comment_line_padding.
     */
    public static final int vc_0_0_1_newsfeed_border_width = 2131361899;
    public static final int vc_0_0_1_newsfeed_button_headButton_width = 2131361915;
    public static final int vc_0_0_1_newsfeed_button_height = 2131361912;
    public static final int vc_0_0_1_newsfeed_button_seperator_height = 2131361913;
    public static final int vc_0_0_1_newsfeed_button_seperator_width = 2131361914;
    public static final int vc_0_0_1_newsfeed_comment_line_padding = 2131361925;
    public static final int vc_0_0_1_newsfeed_like_head_padding_bottom = 2131361924;
    public static final int vc_0_0_1_newsfeed_like_head_text_width = 2131361922;
    public static final int vc_0_0_1_newsfeed_multipicture_item_margin = 2131361923;
    public static final int vc_0_0_1_newsfeed_padding_bottom_content_padding = 2131361904;
    public static final int vc_0_0_1_newsfeed_padding_bottom_share_content_padding = 2131361905;
    public static final int vc_0_0_1_newsfeed_padding_comment_bottom = 2131361909;
    public static final int vc_0_0_1_newsfeed_padding_comment_top = 2131361908;
    public static final int vc_0_0_1_newsfeed_padding_content_width = 2131361900;
    public static final int vc_0_0_1_newsfeed_padding_edge_width = 2131361906;
    public static final int vc_0_0_1_newsfeed_padding_mutal = 2131361902;
    public static final int vc_0_0_1_newsfeed_padding_share_content_width = 2131361901;
    public static final int vc_0_0_1_newsfeed_padding_share_extra_width = 2131361907;
    public static final int vc_0_0_1_newsfeed_padding_share_mutal = 2131361903;
    public static final int vc_0_0_1_newsfeed_popup_checkbox_height = 2131361920;
    public static final int vc_0_0_1_newsfeed_popup_checkbox_width = 2131361921;
    public static final int vc_0_0_1_newsfeed_popup_height = 2131361917;
    public static final int vc_0_0_1_newsfeed_popup_padding_left = 2131361918;
    public static final int vc_0_0_1_newsfeed_popup_padding_right = 2131361919;
    /**
     * popup_width (2131361916) is one below popup_height (2131361917) by id, while height is
     * listed first. Swapping the names in a call returns the other dimension of the popup.
     */
    public static final int vc_0_0_1_newsfeed_popup_width = 2131361916;
    public static final int vc_0_0_1_newsfeed_refresh_head_height = 2131361910;
    public static final int vc_0_0_1_newsfeed_share_gray_image_size = 2131361911;
    public static final int vc_0_0_1_profile_cover_height = 2131361944;
    public static final int vc_0_0_1_voice_widget_border_width = 2131361927;
    /**
     * voice_widget_shadow_width, 2131361928, follows voice_widget_border_width at 2131361927 and
     * comment_like_border_width at 2131361926 in the id order.
     */
    public static final int vc_0_0_1_voice_widget_shadow_width = 2131361928;
}
