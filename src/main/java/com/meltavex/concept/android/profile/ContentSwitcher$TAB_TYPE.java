/*
 * Four tab index constants, numbered zero to three in order.
 */
package com.meltavex.concept.android.profile;

public interface ContentSwitcher$TAB_TYPE {
        int FIRST = 0x00;
        int SECOND = 0x01;
        int THIRD = 0x02;
        int FOURTH = 0x03;
}
