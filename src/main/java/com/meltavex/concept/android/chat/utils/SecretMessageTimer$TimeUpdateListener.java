/*
 * Receives each countdown tick with the seconds left (0 once expired) and the id of the entry.
 */
package com.meltavex.concept.android.chat.utils;

public interface SecretMessageTimer$TimeUpdateListener {
    void onTick(int remainingTime, String id);
}
