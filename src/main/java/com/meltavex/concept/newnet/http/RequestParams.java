/*
 * Holds one request's form fields, the HttpRequestWrapper they belong to, and the paths of a
 * download or upload file. It only stores values and checks none of them.
 */
package com.meltavex.concept.newnet.http;

import com.meltavex.concept.newnet.HttpRequestWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of one request, plus the file a download is saved to or an upload is read from.
 */
public class RequestParams {
    /**
     * A LinkedHashMap keeps fields in the order they were first put. Putting an existing key again
     * replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private HttpRequestWrapper request;
    private String saveFilePath;
    private String uploadFilePath;

    public RequestParams() {
    }

    public void setRequest(HttpRequestWrapper request) {
        this.request = request;
    }

    public HttpRequestWrapper getRequest() {
        return request;
    }

    /**
     * A null key or value is silently dropped, so the map never holds null.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter this request's fields.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }
}
