package com.meltavex.concept.android.loginfree;

/**
 * 登录过程的状态回调
 * 
 */
public interface LoginStatusListener {

    /**
     * The login succeeded and the session is saved.
     */
    public void onLoginSucceeded();

    /**
     * The server refused the login: its error code, message and the URL it offers (may be null).
     */
    public void onLoginFailed(long errorCode, String errorMessage, String clickUrl);

    /**
     * A reply arrived (runs first on every reply, before success or failure).
     */
    public void onLoginResponse();
}
