package com.meltavex.concept.android.chat.utils;

/**
 * Callback of a secret picture once it was opened: the read receipt goes out on its own, and the
 * destroyed picture's row shows no send progress for it, so every step is left without display.
 */
public class ReadSecretMessageSendImpl implements MessageSendCallBack {

    @Override
    public void onSendStart() {
    }

    @Override
    public void onSendSuccess() {
    }

    @Override
    public void onSendFailed() {
    }
}
