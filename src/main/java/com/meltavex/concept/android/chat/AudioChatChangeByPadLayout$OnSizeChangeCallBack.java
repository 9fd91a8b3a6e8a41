package com.meltavex.concept.android.chat;

/**
 * Told when the soft keyboard opens or closes over the chat screen.
 */
public interface AudioChatChangeByPadLayout$OnSizeChangeCallBack {
    void onKeyboardShown();

    void onKeyboardHidden();
}
