/*
 * Class holding a private integer field for the current tab.
 */
package com.meltavex.concept.android.profile;

public class ContentSwitcher {
    private int currentTab;

    private static void reset (){
    }
}
