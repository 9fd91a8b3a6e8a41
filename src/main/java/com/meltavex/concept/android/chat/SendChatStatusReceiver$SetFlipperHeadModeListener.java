/*
 * Callback for connection state codes and for a completed connection.
 */
package com.meltavex.concept.android.chat;

public interface SendChatStatusReceiver$SetFlipperHeadModeListener {
	//connectionState 当前连接状态
    void onConnectionStateChanged(int connectionState);

    void onConnected();
}
