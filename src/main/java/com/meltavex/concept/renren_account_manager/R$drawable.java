/*
 * Resource ID constants for six drawables: two icons, a loading background and foreground, a login
 * content background and a prepare-loading image.
 */
package com.meltavex.concept.renren_account_manager;

public final class R$drawable {
    public static final int ram_hd_icon = 2130838465;
    public static final int ram_loading_bg = 2130838466;
    public static final int ram_loading_fg = 2130838467;
    public static final int ram_login_content_bg = 2130838468;
    public static final int ram_mobile_icon = 2130838469;
    public static final int ram_prepare_loading = 2130838470;
}
