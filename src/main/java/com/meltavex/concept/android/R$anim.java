/*
 * Maps each animation resource name to the integer id that code passes to Android animation
 * loaders such as AnimationUtils.loadAnimation. Nothing here runs. Each value is a compile-time
 * constant that javac copies into the code that reads it, so a changed id takes effect only after
 * those callers are recompiled.
 */
package com.meltavex.concept.android;

/**
 * Fifty ids run without a gap from 2130968576 to 2130968625, in the same order as the listed
 * names, so no two animations share an id.
 */
public final class R$anim {
    /**
     * 2130968576 is 0x7F040000 in hex. In the standard Android id layout the top byte is the
     * package, the next byte the resource type, and the low 16 bits the entry index, here 0.
     */
    public static final int center_scale_in = 2130968576;
    public static final int center_scale_out = 2130968577;
    public static final int doodle_anim_scale = 2130968578;
    public static final int fade_in = 2130968579;
    public static final int fade_out = 2130968580;
    public static final int feed_photo_in = 2130968581;
    public static final int footer_appear = 2130968582;
    public static final int footer_disappear = 2130968583;
    public static final int grow_from_bottom = 2130968584;
    public static final int grow_from_bottomleft_to_topright = 2130968585;
    public static final int grow_from_bottomright_to_topleft = 2130968586;
    public static final int grow_from_top = 2130968587;
    public static final int grow_from_topleft_to_bottomright = 2130968588;
    public static final int grow_from_topright_to_bottomleft = 2130968589;
    public static final int publisher_popup_enter = 2130968590;
    public static final int publisher_popup_exit = 2130968591;
    public static final int ram_progress = 2130968592;
    public static final int roll_down = 2130968593;
    public static final int roll_up = 2130968594;
    public static final int shrink_from_bottom = 2130968595;
    public static final int shrink_from_bottomleft_to_topright = 2130968596;
    public static final int shrink_from_bottomright_to_topleft = 2130968597;
    public static final int shrink_from_top = 2130968598;
    public static final int shrink_from_topleft_to_bottomright = 2130968599;
    public static final int shrink_from_topright_to_bottomleft = 2130968600;
    public static final int sso_clockwise_rotation = 2130968601;
    public static final int still_when_down = 2130968602;
    public static final int still_when_up = 2130968603;
    public static final int take_picture_hint_explode = 2130968604;
    public static final int v4_left_enter = 2130968605;
    public static final int v4_left_exit = 2130968606;
    public static final int v4_right_enter = 2130968607;
    public static final int v4_right_exit = 2130968608;
    public static final int v5_0_1_pop_hidden_animation = 2130968609;
    public static final int v5_0_1_pop_show_animation = 2130968610;
    public static final int vc_0_0_1_like_image_animation = 2130968611;
    public static final int vc_0_0_1_newsfeed_loading_rotate = 2130968612;
    public static final int vc_0_0_1_profile_pull_loading_repeat = 2130968613;
    public static final int vc_0_0_1_refresh_slide_in_from_bottom = 2130968614;
    public static final int vc_0_0_1_refresh_slide_in_from_top = 2130968615;
    public static final int vc_0_0_1_refresh_slide_out_to_bottom = 2130968616;
    public static final int vc_0_0_1_refresh_slide_out_to_top = 2130968617;
    public static final int vc_0_0_1_search_friend_enter_anim = 2130968618;
    public static final int vc_0_0_1_search_friend_exit_anim = 2130968619;
    public static final int vc_0_0_1_simi_alpha_action = 2130968620;
    public static final int vc_0_0_1_simi_scale_action = 2130968621;
    public static final int vc_0_0_1_voice_progress_animation = 2130968622;
    public static final int view_appear = 2130968623;
    public static final int view_disappear = 2130968624;
    /**
     * 2130968625 is 0x7F040031, entry 49, the last of the block. An id taken from another resource
     * class, such as an array id, is not a valid animation id.
     */
    public static final int view_show = 2130968625;
}
