/*
 * Opens the recommended-friends list in an in-app web page when clicked. It first logs a
 * friend-feed click event that carries the adapter's sourceId along with fixed values.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.service.ServiceProvider;
import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.webview.AppWebViewFragment;

class NewsfeedAdapter$RecFriendAdapter$1 implements View.OnClickListener {
    private NewsfeedAdapter$RecFriendAdapter recFriendAdapter;
    
    NewsfeedAdapter$RecFriendAdapter$1(final NewsfeedAdapter$RecFriendAdapter recFriendAdapter) {
        super();
        this.recFriendAdapter = recFriendAdapter;
    }
    
    @Override
    public void onClick(final View view) {
        StatisticsManager.logFriendFeedClick(1, String.valueOf(20), String.valueOf(this.recFriendAdapter.sourceId), String.valueOf(1209), String.valueOf(3));
        // The current session key is appended to the address as the sid parameter, and the page
        // gets an empty title. The owner adapter's activity hosts it.
        AppWebViewFragment.launch(this.recFriendAdapter.owner.activity, "", "https://mobile.social.example/recommend/recommendlist?page=1&sid=" + ServiceProvider.sessionKey);
    }
}
