/*
 * Holds one request's URL, params, listener, tag and retry settings, and turns the params into the
 * body that HttpProviderWrapper posts. The type code stored through setPriority drives both sides:
 * getBody and toString emit message_body verbatim for types 6 and 7 and a key=value form with an
 * optional sig otherwise, while getBodyBytes switches to the raw data param for types 2 and 8. The
 * signing key is taken from ServiceProvider.secretKey when the object is created and can be
 * replaced with setSignKey.
 */
package com.meltavex.concept.net.http;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public class HttpRequestWrapper implements INetRequest {
    private long retryDelay;
    private int retryCount;
    private int timeout;
    /**
     * Request type code (see HttpProviderWrapper): selects the transport and the priority.
     */
    private int priority = 0;
    private String url = null;
    private String method;
    private String contentType;
    /**
     * Read once at construction, so a later change to ServiceProvider.secretKey does not affect
     * existing requests; null becomes an empty key, which leaves sig out.
     */
    private String signKey = ServiceProvider.secretKey == null ? "" : ServiceProvider.secretKey;
    private INetResponse response = null;
    private JsonObject params = null;
    private Object userTag;
    
    /**
     * Only the copies fed to the signature are cut to this length; the body always carries the
     * full value.
     */
    private static final int MAX_PARAM_VALUE_LENGTH = 50;

    @Override
    public final void setResponseListener(INetResponse response) {
        this.response = response;
    }

    @Override
    public final INetResponse getResponseListener() {
        return this.response;
    }

    @Override
    public final void setJsonParams(JsonObject params) {
        this.params = params;
    }

    @Override
    public final void setTag(Object userTag){
    	this.userTag = userTag;
    }

    @Override
    public final String getContentType() {
        return contentType;
    }

    // 构造请求体字符串
    public final String getBody() {
        // No params gives an empty body, as does a params object with no keys on the form path.
        if(params == null) {
            return "";
        }
        StringBuilder ret = new StringBuilder();
        if (getPriority() == 6 || getPriority() == 7) {
            ret.append(params.getString("message_body"));
        } else {
            String [] keys = params.keys();
            if(keys == null || keys.length == 0) {
                return "";
            }
            
            Vector<String> kv = new Vector<String>();
            for (String key : keys) {
                String value = params.get(key).toString();
                // The single-argument URLEncoder.encode uses the platform default charset. Every
                // pair ends with &, so without a key the body keeps a trailing & and with one the
                // sig parameter follows it.
                ret.append(key).append('=').append(URLEncoder.encode(value)).append('&');
                
                if (value.length() > MAX_PARAM_VALUE_LENGTH) {
                    value = value.substring(0, MAX_PARAM_VALUE_LENGTH);
                }
                // The signature sees unencoded values truncated to 50 characters, in the same key
                // order as the body; for example a 120-character value adds only its first 50
                // characters to sig while the body sends all 120 encoded.
                kv.add(key + '=' + value);
            }
            String[] kva = new String[kv.size()];
            kv.copyInto(kva);
            
            if (signKey.length() != 0) {
                ret.append("sig=").append(ServiceProvider.md5Sign(kva, signKey));
            }
        }
        return ret.toString();
    }

    @Override
    public final JsonObject getJsonParams() {
        return params;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getMethod() {
        // Without an explicit method the API method of the "method" param is returned.
        if (method == null && params != null) {
            return params.getString("method");
        }
        return method;
    }

    /**
     * Key the sig parameter is computed with; "" leaves sig out.
     */
    public final String getSignKey() {
        return signKey;
    }

    public final void setSignKey(String signKey) {
        this.signKey = signKey == null ? "" : signKey;
    }

    @Override
    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public final int getTimeout() {
        return this.timeout;
    }

    @Override
    public final void setRetryDelay(long delay) {
        this.retryDelay = delay;
    }

    @Override
    public final long getRetryDelay() {
        return this.retryDelay;
    }

    @Override
    public final void setRetryCount(int count) {
        this.retryCount = count;
    }

    /**
     * Stores the request type code, which HttpProviderWrapper reads through getPriority to choose
     * the transport and the thread priority.
     */
    @Override
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public final void setUrl(String address) {
        this.url = address;
    }

    @Override
    public final void setMethod(String method) {
        this.method = method;
    }

    @Override
    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * True only when the gz param is exactly the string compression; HttpProviderWrapper passes
     * this result to setSynchronous, so it decides whether a request is sent synchronously.
     */
    @Override
    public final boolean isCompressed() {
        if(this.params != null) {
            String value = this.params.getString("gz");
            if(value != null && value.equals("compression")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    /**
     * Always null; the Referer header HttpProviderWrapper sends for types 1 and 3 is fixed there
     * instead.
     */
    @Override
    public final String getReferer() {
        return null;
    }

    @Override
    public final String getUserAgent() {
        return null;
    }

    @Override
    public String toString() {
        // Builds the same string as getBody, but without URL-encoding the values.
        if(params == null) {
            return "";
        }
        
        StringBuilder ret = new StringBuilder();
        // Because values are not encoded here, a value containing & or = makes the output
        // ambiguous as a form string, though the sig part matches getBody's.
        if (getPriority() == 6 || getPriority() == 7) {
            ret.append(params.getString("message_body"));
        } else {
            String [] keys = params.keys();
            if(keys == null || keys.length == 0) {
                return "";
            }
            
            Vector<String> kv = new Vector<String>();
            for (String key : keys) {
                String value = params.get(key).toString();
                ret.append(key).append('=').append(value).append('&');
                
                if (value.length() > MAX_PARAM_VALUE_LENGTH) {
                    value = value.substring(0, MAX_PARAM_VALUE_LENGTH);
                }
                kv.add(key + '=' + value);
            }
            String[] kva = new String[kv.size()];
            kv.copyInto(kva);
            
            if (signKey.length() != 0) {
                ret.append("sig=").append(ServiceProvider.md5Sign(kva, signKey));
            }
        }
        return ret.toString();
    }

    @Override
    public final Object getTag() {
        return userTag;
    }

    @Override
    public final byte[] getBodyBytes() {
        byte[] bytes = null;
        if(params != null) {
            // Types 2 and 8 send the raw "data" bytes, matching the multipart Content-Type in
            // HttpProviderWrapper. Other types send the UTF-8 bytes of getBody, and the
            // result is null without params.
            if(2 == priority || 8 == priority) {
                bytes = params.getBytes("data");
            } else {
                try {
                    bytes = this.getBody().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }
}
