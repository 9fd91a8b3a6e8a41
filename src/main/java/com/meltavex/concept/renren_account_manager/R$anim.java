/*
 * Holds the resource ID for the ram_progress animation.
 */
package com.meltavex.concept.renren_account_manager;

public final class R$anim {
    public static final int ram_progress = 2130968592;
}
