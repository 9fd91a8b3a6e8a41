package com.meltavex.concept.android.soundUGCPublisher;

/**
 * 状态改变事件
 */
public interface SoundQueueHelper$SoundFateFeedListener
{

    /**
     * 状态改变队列增加事件
     */
    public abstract void onAdded(Http_RequestData requestData);

    /**
     * 状态改变sending事件
     */
    public abstract void onSending(Http_RequestData requestData);
    /**
     * 状态改变成功事件
     */
    public abstract void onSuccess(Http_RequestData requestData);
    /**
     * 状态改变失败事件
     */
    public abstract void onFailed(Http_RequestData requestData);
    /**
     * 状态改变取消事件
     */
    public abstract void onCancelled(Http_RequestData requestData);
}
