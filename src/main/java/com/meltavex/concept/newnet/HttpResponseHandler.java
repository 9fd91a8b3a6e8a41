package com.meltavex.concept.newnet;

import org.apache.http.HttpEntity;

/**
 * Callback of one request sent through HttpManager. The client calls onStart, then
 * onContentLength once the headers are in (returning false there aborts the transfer), then
 * parseResponse on the body, then onSuccess or onFailure (or onCancel), and finally onFinish.
 * Subclasses decide what the body becomes (bytes, a file, a string).
 */
public abstract class HttpResponseHandler {
    protected HttpRequestWrapper request;
    private volatile boolean cancelled = false;

    public final void setRequest(HttpRequestWrapper request) {
        this.request = request;
    }

    public final HttpRequestWrapper getRequest() {
        return this.request;
    }

    /**
     * Turns the body into the object handed to onSuccess/onFailure. Runs on the sending thread.
     */
    protected abstract Object parseResponse(int statusCode, HttpEntity entity);

    /**
     * Used by the clients to run parseResponse.
     */
    public final Object readResponse(int statusCode, HttpEntity entity) {
        return parseResponse(statusCode, entity);
    }

    /**
     * True once the request was cancelled, through this handler or through its future.
     */
    public boolean isCancelled() {
        return cancelled || Thread.currentThread().isInterrupted();
    }

    /**
     * Marks the transfer as cancelled; the client then reports onCancel instead of a result.
     */
    public void onCancelled() {
        cancelled = true;
    }

    /**
     * Called while the body is read; percent of the declared length and bytes read.
     */
    public void updateProgress(int percent, int bytes) {
        onProgress(percent, bytes);
    }

    public void onStart() {
    }

    /**
     * Called with the status code and the declared body length before the body is read. Return
     * false to abort the transfer.
     */
    public boolean onContentLength(int statusCode, long contentLength) {
        return true;
    }

    public void onProgress(int percent, int bytes) {
    }

    public void onSuccess(Object response) {
    }

    public void onFailure(Throwable error, Object response) {
    }

    public void onCancel() {
    }

    public void onFinish() {
    }
}
