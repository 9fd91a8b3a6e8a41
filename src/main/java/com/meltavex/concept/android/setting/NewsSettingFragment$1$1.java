/*
 * Runnable posted by NewsSettingFragment$1 so the fragment's setting views are redrawn on the UI
 * thread.
 */
package com.meltavex.concept.android.setting;

class NewsSettingFragment$1$1 implements Runnable {

    private NewsSettingFragment$1 outer;

    NewsSettingFragment$1$1(NewsSettingFragment$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.fragment.updateSettingViews();
    }
}
