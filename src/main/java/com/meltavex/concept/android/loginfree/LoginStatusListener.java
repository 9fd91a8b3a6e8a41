package com.meltavex.concept.android.loginfree;

/**
 * 登录过程的状态回调
 * 
 */
public interface LoginStatusListener {

    /**
     * The reply has been saved as the session.
     */
    public void onLoginSucceeded();

    /**
     * The server refused the login: its error code, message and the page it points to, if any.
     */
    public void onLoginFailed(long errorCode, String errorMessage, String clickUrl);

    /**
     * Runs first on every reply, before it is examined.
     */
    public void onLoginFinished();
}
