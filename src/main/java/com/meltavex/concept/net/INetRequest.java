/*
 * Describes one network request as settings the sender reads back: URL, method, content type, JSON
 * params, body bytes, timeout, retry count and delay, priority, tag and result listener. The int
 * constants are status, priority and mode codes.
 */
package com.meltavex.concept.net;

import com.meltavex.concept.utils.json.JsonObject;

public interface INetRequest {
    public int STATUS_PENDING = 0;
    public int STATUS_RUNNING = 1;
    public int STATUS_SUCCESS = 2;
    public int STATUS_FAILED = 3;
    public int STATUS_CANCELLED = 4;

    /**
     * Priority codes run from 5 to 8, apart from the status codes 0 to 4, and STATUS_TIMEOUT then
     * takes 9.
     */
    public int PRIORITY_LOW = 5;
    public int PRIORITY_NORMAL = 6;
    public int PRIORITY_HIGH = 7;
    public int PRIORITY_URGENT = 8;

    public int STATUS_TIMEOUT = 9;
    
    /**
     * Mode codes reuse 0 and 1, the same values as STATUS_PENDING and STATUS_RUNNING, so only the
     * field they come from tells them apart.
     */
    public int MODE_SYNC = 0;
    public int MODE_ASYNC = 1;

    public void setResponseListener(INetResponse response);

    public void setJsonParams(JsonObject params);

    public void setTag(Object tag);
    
    /**
     * 超时时间
     */
    public void setTimeout(int timeout);

    public void setRetryDelay(long delay);

    public void setRetryCount(int count);

    public void setPriority(int priority);

    public void setUrl(String url);

    public void setMethod(String method);

    public void setContentType(String type);

    public INetResponse getResponseListener();

    public String getUrl();

    public int getTimeout();

    public long getRetryDelay();

    public JsonObject getJsonParams();

    public String getMethod();

    public String getContentType();

    public boolean isCompressed();

    public String getReferer();

    public String getUserAgent();

    public int getRetryCount();

    public int getPriority();

    public Object getTag();

    /**
     * gzip
     */
    public String ENCODING_GZIP = "gz";

    /**
     * gzip参数名称
     */
    public String PARAM_COMPRESSION = "compression";

    byte[] getBodyBytes();
}
