package com.meltavex.concept.android.loginfree;

/**
 * 登录过程的状态回调
 * 
 */
public interface LoginStatusListener {

    public void onLoginStarted();

    /**
     * Receives the logged-in user's id, name and session key.
     */
    public void onLoginSucceeded(long userId, String userName, String sessionKey);

    public void onLoginFailed();
}
