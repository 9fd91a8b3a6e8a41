/*
 * Per-id countdown entry kept by SecretMessageTimer, holding the seconds left, which each tick
 * lowers, and the listener to notify.
 */
package com.meltavex.concept.android.chat.utils;

class SecretMessageTimer$Secret {
    private boolean flag;
    private SecretMessageTimer timer;
    /**
     * Can go below zero: the tick that reports 0 still lowers it, for example from 0 to -1.
     */
    public int remainingTime = -1;
    public SecretMessageTimer$TimeUpdateListener listener;

    public SecretMessageTimer$Secret(SecretMessageTimer timer, int remainingTime, SecretMessageTimer$TimeUpdateListener listener) {
        this.remainingTime = remainingTime;
        this.listener = listener;
    }
    
}
