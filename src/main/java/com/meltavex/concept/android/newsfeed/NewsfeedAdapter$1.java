/*
 * Handles a click on the horizontal bar by setting the user flag in the shared SettingManager.
 * Then, only when the adapter's fragment is a NewsfeedContentFragment, it shows that fragment's
 * page content and logs the click.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class NewsfeedAdapter$1 implements View.OnClickListener {
    private NewsfeedAdapter adapter;
    
    NewsfeedAdapter$1(final NewsfeedAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(final View view) {
        // The flag is written only once, because later clicks find it already true and skip the
        // write.
        if (!SettingManager.getInstance().isUserFlagSet()) {
            SettingManager.getInstance().setUserFlag(true);
        }
        if (this.adapter.fragment instanceof NewsfeedContentFragment) {
            ((NewsfeedContentFragment)this.adapter.fragment).showPageContent();
            StatisticsManager.logHorizBar();
        }
    }
}
