package com.meltavex.concept.android.service;

/**
 * Callback of a plain URL request (ServiceProvider.sendUrlRequest), such as the captcha image of
 * the login screen: told when the request starts and when it completes, with an error code
 * (0 = none) and the decoded result (a Bitmap for an image).
 */
public interface ServiceCallback {
    void onStart(int act);

    void onComplete(int act, int error, Object data);
}
