package com.meltavex.concept.android.service;

/**
 * Listener of a plain URL fetch (ServiceProvider.sendUrlRequest): act is the caller's action
 * code, error 0 on success, and data the fetched content (a Bitmap for an image).
 */
public interface ServiceCallback {

    void onStart(int act);

    void onComplete(int act, int error, Object data);
}
