/*
 * Called from the countdown thread: onShowTick every 50 ms, then onShowEnd when time runs out.
 */
package com.meltavex.concept.android.data;

public interface WelcomeADListener {

    /**
     * 广告显示末尾
     */
    void onShowEnd();

    /**
     * 时间间隔回调
     */
    void onShowTick();

}
