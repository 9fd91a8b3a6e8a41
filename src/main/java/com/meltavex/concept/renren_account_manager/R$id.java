/*
 * View ID constants for the bottom bar, its image, the prepare page and the web view.
 */
package com.meltavex.concept.renren_account_manager;

public final class R$id {
    public static final int bottom_bar = 2131493519;
    public static final int bottom_bar_img = 2131493520;
    public static final int prepare_page = 2131493518;
    public static final int web_view = 2131493521;
}
