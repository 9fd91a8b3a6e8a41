package com.meltavex.concept.android.chat;

/**
 * Told when the user closes the chat screen's notice banner.
 */
public interface ChatContentFragment$NoticeLayoutMode$onCloseCallBack {
    void onClose();
}
