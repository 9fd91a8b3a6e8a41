/*
 * Callback contract for the start, success and failure of a message send.
 */
package com.meltavex.concept.android.chat.utils;

/**
 * 发送消息回调
 */
public interface MessageSendCallBack {
    public void onSendStart();//开始发送

    public void onSendSuccess();//完成发送

    public void onSendFailed();//发送失败
}
