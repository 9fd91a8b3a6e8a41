package com.meltavex.concept.net;

/**
 * 网络通信接口
 */
public interface INetProvider {
    /**
     * 提交请求。
     */
    void submit(INetRequest request);

    /**
     * 提交请求。
     * 
     * @param priority
     *            请求优先级。
     */
    void submitWithPriority(INetRequest request, int priority);

    /**
     * 提交请求。
     * 
     * @param delayTime
     *            延缓时间
     * @param removePrevious
     *            是否移除之前的请求
     */
    void submitWithDelay(INetRequest request, int delayTime, boolean removePrevious);

    /**
     * 提交请求。
     * 
     * @param responseDirect
     *            是否监听请求的结果。
     */
    void submitAndCache(INetRequest request, boolean responseDirect);

    /**
     * Unlike the submit variants, these take no request and act on the provider as a whole.
     */
    void cancelAll();

    void shutdown();
}
