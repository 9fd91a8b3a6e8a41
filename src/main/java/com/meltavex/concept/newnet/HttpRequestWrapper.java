/*
 * Mutable description of one HTTP request: method, URL, priority, context, headers, params, body
 * or entity, handler and tag. It is built through chained setters and handed to HttpManager by
 * send or sendSync. setResponseHandler and the params setters link back to this wrapper so the
 * handler and params can reach the request. A Future stored with setFuture is what cancel stops.
 */
package com.meltavex.concept.newnet;

import android.content.Context;

import com.meltavex.concept.newnet.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class HttpRequestWrapper {
    private static final String ACCEPT_ENCODING = "Accept-Encoding";
    private static final String ENCODING_GZIP = "gzip";
    private Context context;
    private String body;
    private RequestParams params;
    private List headers;
    private HttpResponseHandler responseHandler;
    private HttpRequestWrapper.HttpType type;
    private String url;
    private HttpRequestWrapper.HttpPriority priority;
    private IRequestHost host;
    private Future future;
    private HttpEntity entity;
    private Object tag;
    /**
     * Only setSynchronous changes this flag. send(true) and sendSync leave it false.
     */
    private boolean synchronous;

    /**
     * Starts with Normal priority, no host, future, entity or tag, and synchronous false. The Get
     * default is replaced at once by the type argument.
     */
    public HttpRequestWrapper(HttpType type, String url) {
        this.type = HttpRequestWrapper.HttpType.Get;
        this.priority = HttpRequestWrapper.HttpPriority.Normal;
        this.host = null;
        this.future = null;
        this.entity = null;
        this.tag = null;
        this.synchronous = false;
        this.type = type;
        this.url = url;
    }

    private HttpRequestWrapper setType(HttpRequestWrapper.HttpType type) {
        this.type = type;
        return this;
    }

    private HttpRequestWrapper putParam(String param, String value) {
        this.getOrCreateParams().put(param, value);
        return this;
    }

    private HttpRequestWrapper setUrl(String url) {
        this.url = url;
        return this;
    }

    private HttpRequestWrapper sendAsync() {
        return this.send(false);
    }

    /**
     * Creates params on first use and links them back to this request. putParam, setSaveFilePath
     * and setUploadFilePath all go through it, so both paths share one params object. Calling
     * setParams afterwards replaces that object and drops any stored path.
     */
    private RequestParams getOrCreateParams() {
        if (this.params == null) {
            this.params = new RequestParams();
            this.params.setRequest(this);
        }

        return this.params;
    }

    public final Context getContext() {
        return this.context;
    }

    public final HttpRequestWrapper setContext(Context context) {
        this.context = context;
        return this;
    }

    public final HttpRequestWrapper setPriority(HttpRequestWrapper.HttpPriority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * The back-link fills the handler's request field, which FileHttpResponseHandler reads to find
     * the save path.
     */
    public final HttpRequestWrapper setResponseHandler(HttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
        if (this.responseHandler != null) {
            this.responseHandler.setRequest(this);
        }

        return this;
    }

    public final HttpRequestWrapper setHost(IRequestHost host) {
        this.host = host;
        return this;
    }

    /**
     * A non-null params object is linked back to this request. Null clears the params and any save
     * or upload path stored in them.
     */
    public final HttpRequestWrapper setParams(RequestParams params) {
        this.params = params;
        if (this.params != null) {
            this.params.setRequest(this);
        }

        return this;
    }

    public final HttpRequestWrapper setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public final HttpRequestWrapper setSaveFilePath(String saveFilePath) {
        RequestParams params = this.getOrCreateParams();
        params.setSaveFilePath(saveFilePath);
        return this;
    }

    /**
     * Creates the list lazily and appends. Duplicate names are kept as separate headers. A later
     * setHeaders replaces the whole list, including headers added here.
     */
    public final HttpRequestWrapper addHeader(String name, String value) {
        if (this.headers == null) {
            this.headers = new ArrayList();
        }

        this.headers.add(new BasicHeader(name, value));
        return this;
    }

    public final HttpRequestWrapper setHeaders(List headers) {
        this.headers = headers;
        return this;
    }

    public final HttpRequestWrapper setFuture(Future future) {
        this.future = future;
        return this;
    }

    public final HttpRequestWrapper setEntity(HttpEntity entity) {
        this.entity = entity;
        return this;
    }

    public final HttpRequestWrapper setSynchronous(boolean synchronous) {
        this.synchronous = synchronous;
        return this;
    }

    public final HttpRequestWrapper.HttpType getType() {
        return this.type;
    }

    public final HttpRequestWrapper setUploadFilePath(String uploadFilePath) {
        RequestParams params = this.getOrCreateParams();
        params.setUploadFilePath(uploadFilePath);
        return this;
    }

    /**
     * true runs sendSync and false dispatches through HttpManager's async path. Either way the
     * same wrapper is returned and the synchronous field is not changed.
     */
    public final HttpRequestWrapper send(boolean synchronous) {
        HttpRequestWrapper wrapper = this;
        if (synchronous) {
            wrapper = this.sendSync();
        } else {
            HttpManager.getInstance().sendAsyncRequest(this);
        }

        return wrapper;
    }

    public final HttpRequestWrapper.HttpPriority getPriority() {
        return this.priority;
    }

    public final HttpRequestWrapper setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * Synchronized, and clears the future after cancelling it, so repeated calls are no-ops.
     * Before a future is set it does nothing.
     */
    public final synchronized void cancel(boolean mayInterruptIfRunning) {
        if (this.future != null) {
            this.future.cancel(mayInterruptIfRunning);
            this.future = null;
        }

    }

    public final String getUrl() {
        return this.url;
    }

    public final String getBody() {
        return this.body;
    }

    public final RequestParams getParams() {
        return this.params;
    }

    public final HttpResponseHandler getResponseHandler() {
        return this.responseHandler;
    }

    public final IRequestHost getHost() {
        return this.host;
    }

    /**
     * Copies the list into a new array. The result is null if no header list was ever set and an
     * empty array if the list is empty.
     */
    public final Header[] getHeaders() {
        Header[] result = null;
        if (this.headers != null) {
            result = new Header[this.headers.size()];
            this.headers.toArray(result);
        }

        return result;
    }

    public final HttpEntity getEntity() {
        return this.entity;
    }

    public final Object getTag() {
        return this.tag;
    }

    public final boolean isSynchronous() {
        return this.synchronous;
    }

    public final HttpRequestWrapper sendSync() {
        HttpManager.getInstance().sendSyncRequest(this);
        return this;
    }

    public static enum HttpType {
        Get,
        Post,
        Put,
        Delete;

        private HttpType() {
        }
    }

    /**
     * HttpManager passes the priority to HttpClientFactory to pick the async client. Normal is the
     * default.
     */
    public static enum HttpPriority {
        Foreground,
        Normal,
        Background;

        private HttpPriority() {
        }
    }
}
