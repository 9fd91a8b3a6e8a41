/*
 * Checks an id against three fixed public service account ids.
 */
package com.meltavex.concept.android.chat.utils;

import java.util.ArrayList;

public class PublicServiceAccountUtil {
    private static ArrayList accountIds = new ArrayList() {
        private static final long serialVersionUID = 1L;

        {
            super.add(630000001L);
            super.add(630000002L);
            super.add(630000003L);
        }
    };

    /**
     * The long is boxed to Long for contains, which matches the Long values the initializer
     * stores.
     */
    public static boolean isPublicServiceAccount(final long id) {
        return accountIds.contains(id);
    }
}
