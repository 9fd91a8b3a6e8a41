/*
 * Private static int codes for message states, with STATE_IDLE left at the default 0.
 */
package com.meltavex.concept.android.chat.utils;

public class ChatMessageState {
    private static int STATE_IDLE;
    private static int STATE_LOADING = 1;
    private static int STATE_PLAYING = 2;
    private static int STATE_PAUSED = 3;
    private static int STATE_ERROR = 7;
    private static int STATE_DONE = 7;
}
