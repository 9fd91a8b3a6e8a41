/*
 * Background task that prepares the feed when the fragment loads. It first posts a UI step that
 * refreshes, then loads voice records if needed, then posts a step that settles the refreshing
 * state. When no load is running, or a start refresh is pending, it shows the events already in
 * memory, or rebuilds events from the database and stops there. Otherwise, or when both are empty,
 * it passes the response to loadFeedListOf. This thread and the posted steps share the fragment's
 * refreshing, loadingMore and refreshOnStart flags.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.music.ugc.VoiceStatusController;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NewsfeedContentFragment$14 implements Runnable {
    final NewsfeedContentFragment fragment;
    final JsonObject response;

    NewsfeedContentFragment$14(NewsfeedContentFragment fragment, JsonObject jsonObject) {
        this.fragment = fragment;
        this.response = jsonObject;
    }

    @Override
    public void run() {
        // This step is posted first, so the user check and the pull refresh are queued before the
        // record load below, which may be slow.
        this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$14$1(this));
        try {
            // Records are loaded only while getRecords returns null; a NotFoundDAOException is
            // printed and the task goes on.
            if (VoiceStatusController.getInstance().getRecords() == null) {
                VoiceStatusController.getInstance().loadRecords(this.fragment.activity);
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$14$2(this));
        // && binds tighter than ||, so a pending refreshOnStart enters this branch even while a
        // refresh or a next-page load is running.
        if (!this.fragment.loadingMore && !this.fragment.refreshing || this.fragment.refreshOnStart) {
            if (this.fragment.events != null && this.fragment.events.size() > 0) {
                this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$14$3(this));
                return;
            }
            JsonArray feedArray = this.fragment.loadFromDb();
            if (feedArray != null && feedArray.size() > 0) {
                // skipFilter is true for data from the database; the network response handler sets
                // it back to false.
                this.fragment.skipFilter = true;
                List<NewsfeedItem> newsfeeds = NewsfeedContentFragment.parseEventsOf(this.fragment, feedArray);
                List events = new ArrayList<>();
                if (newsfeeds != null && newsfeeds.size() > 0) {
                    for (NewsfeedItem item : newsfeeds) {
                        events.add(NewsfeedEventWrapper.getInstance().createEvent(item, this.fragment));
                    }
                }
                this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$14$4(this, events, feedArray));
                // Returning here means the network response reaches loadFeedListOf only through
                // the posted step, and only when refreshOnStart is set.
                NewsfeedContentFragment.checkTypeFlagsOf(this.fragment, this.fragment.getPullTime());
                return;
            }
        }
        NewsfeedContentFragment.loadFeedListOf(this.fragment, this.response);
        if (this.fragment.feedType.equals("102,103,104,107,110,501,502,504,601,701,709,1101,1209,1213,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038")
                && !this.fragment.loadingMore) {
            // scrollPosition is static, so this increment is shared by every fragment instance.
            NewsfeedContentFragment.scrollPosition++;
        }
    }
}
