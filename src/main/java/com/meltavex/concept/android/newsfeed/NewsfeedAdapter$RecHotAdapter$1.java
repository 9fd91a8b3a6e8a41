/*
 * Click handler for the last "more" cell of the hot-feed gallery; it only logs a statistics event
 * tagged with the adapter's sourceId and opens no screen itself.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class NewsfeedAdapter$RecHotAdapter$1 implements View.OnClickListener {
    private NewsfeedAdapter$RecHotAdapter adapter;

    NewsfeedAdapter$RecHotAdapter$1(NewsfeedAdapter$RecHotAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        StatisticsManager.logHotFeedClick(1, String.valueOf(20),
                String.valueOf(adapter.sourceId),
                String.valueOf(1213), String.valueOf(3));
    }
}
