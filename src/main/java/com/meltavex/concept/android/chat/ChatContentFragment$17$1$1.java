/*
 * Lookup table that maps recorder volume levels 1 to 6 to the percentages 0, 20, 50, 70, 90 and
 * 100 used by the mic display.
 */
package com.meltavex.concept.android.chat;

import android.util.SparseIntArray;

class ChatContentFragment$17$1$1 extends SparseIntArray {
    private ChatContentFragment$17$1 owner;

    ChatContentFragment$17$1$1(ChatContentFragment$17$1 listener, int capacity) {
        super(6);
        put(1, 0);
        put(2, 20);
        put(3, 50);
        put(4, 70);
        put(5, 90);
        put(6, 100);
    }
}
