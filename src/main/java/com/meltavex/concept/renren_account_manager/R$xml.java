/*
 * Resource ID of the XML resource named ram_account_authenticator.
 */
package com.meltavex.concept.renren_account_manager;

public final class R$xml {
    public static final int ram_account_authenticator = 2131034113;
}
