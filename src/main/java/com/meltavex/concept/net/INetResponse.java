package com.meltavex.concept.net;

import com.meltavex.concept.utils.json.JsonValue;

/**
 * 网络请求的callback
 * 
 */
public interface INetResponse {
    /**
     * Tag strings for image, HTML and voice payloads; compare against these constants rather than
     * repeating the literals.
     */
    public static final String TYPE_IMAGE = "img";
    public static final String TYPE_HTML = "html";
    public static final String TYPE_VOICE = "voice";

    /**
     * 需判断【服务端返回】是否成功. 如果服务端返回的结果是json,
     * 可参考如下代码中的方法:
     * 
     * <code>
     * boolean success = Methods.checkResponse(request, (JsonObject) value);
     * </code>
     */
    public void onResponse(INetRequest request, JsonValue value);
}
