/*
 * Callback that the scroll listener fires while the list's last item is visible.
 */
package com.meltavex.concept.android.ui;

public interface SuiteHelper$ScrollEndListener {

        /*
        *滑动结束的事件
        */
        void onScrollEnd();
    }
