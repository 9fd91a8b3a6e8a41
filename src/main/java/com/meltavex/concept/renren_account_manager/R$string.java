/*
 * String resource IDs for the error dialog titles and messages, the item labels, the app name and
 * the auth preparation page.
 */
package com.meltavex.concept.renren_account_manager;

public final class R$string {
    public static final int ram_auth_error_dialog_message = 2131165191;
    public static final int ram_auth_error_dialog_title = 2131165190;
    public static final int ram_app_name = 2131165184;
    public static final int ram_error_dialog_message = 2131165192;
    /**
     * AddMoreAccountRejectActivity uses this string as its window title when a second account is
     * refused.
     */
    public static final int ram_only_one_account_allow_title = 2131165188;
    /**
     * 账号认证器返回的token类型名称.
     */
    public static final int ram_auth_token_label = 2131165187;
    public static final int ram_only_one_account_allow_msg = 2131165189;
    public static final int ram_item_label_hd = 2131165186;
    public static final int ram_item_label = 2131165185;
    public static final int ram_prepare_auth_page = 2131165193;
}
