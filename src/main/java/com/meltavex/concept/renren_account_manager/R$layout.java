/*
 * Layout resource IDs, including the layout AddMoreAccountRejectActivity shows.
 */
package com.meltavex.concept.renren_account_manager;

public final class R$layout {
    public static final int ram_add_more_account_reject_activity = 2130903201;
    public static final int ram_auth_activity = 2130903202;
}
