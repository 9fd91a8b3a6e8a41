/*
 * Receives a feed-update broadcast and patches the matching event in place in the fragment's
 * itemList. It replaces that event's comment preview arrays with at most two entries, updates its
 * comment count, and then has the adapter re-render the list. It reads the fragment's activity,
 * itemList and newsfeedAdapter fields directly.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

class LbsGroupFeedFragment$3 extends BroadcastReceiver {
    private LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$3(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to null for the content and -1 for the time and id. The count is
        // read as an int and widened to long, so an absent count is -1 and skips the count update
        // below.
        String content = intent.getStringExtra("UPDATE_FEED_COMMENT_CONTENT");
        long time = intent.getLongExtra("UPDATE_FEED_TIME", -1L);
        long feedId = intent.getLongExtra("UPDATE_FEED_ID", -1L);
        long comment_count = intent.getIntExtra("UPDATE_FEED_COMMENT_COUNT", -1);
        // A null activity drops the broadcast before the list or adapter is touched.
        if (this.fragment.activity == null) {
            return;
        }

        // The outer list holds exactly one list, the fragment's itemList, so the nested loop
        // visits each event of that list once.
        List<List<NewsfeedEvent>> newsList = new ArrayList<List<NewsfeedEvent>>();
        newsList.add(this.fragment.itemList);
        for (List<NewsfeedEvent> itemList : newsList) {
            for (NewsfeedEvent event : itemList) {
                // The event's user id is compared with the broadcast's feed id. Because of the
                // break below, only the first matching event in the list is updated.
                if (event.getUserId() == feedId) {
                    if (content != null) {
                        String[] actorNames = null;
                        String[] commentContents = null;
                        long[] commentTimes = null;
                        String[] existingNames = event.getItem().getImageNames();
                        String[] existingContents = event.getItem().getImageTags();
                        long[] existingTimes = event.getItem().getImageLongs();
                        // keep the first existing comment and append the new one after it
                        if (existingNames != null && existingNames.length > 0 && existingContents != null && existingContents.length > 0 && existingTimes != null && existingTimes.length > 0) {
                            // Example: names [A, B, C] with new content X give names [A, current
                            // user] and contents [A's text, X]. Entries after the first are
                            // dropped.
                            String firstName = existingNames[0];
                            String firstContent = existingContents[0];
                            long firstTime = existingTimes[0];
                            actorNames = new String[2];
                            commentContents = new String[2];
                            commentTimes = new long[2];
                            actorNames[0] = firstName;
                            commentContents[0] = firstContent;
                            commentTimes[0] = firstTime;
                            actorNames[1] = Variables.userName;
                            commentContents[1] = content;
                            commentTimes[1] = time;
                        } else {
                            // If any of the three arrays is null or empty, the preview holds only
                            // the new comment.
                            actorNames = new String[1];
                            commentContents = new String[1];
                            commentTimes = new long[1];
                            actorNames[0] = Variables.userName;
                            commentContents[0] = content;
                            commentTimes[0] = time;
                        }
                        // The three arrays are replaced together so that index i of names,
                        // contents and times always describes the same comment.
                        event.getItem().setImageNames(actorNames);
                        event.getItem().setImageTags(commentContents);
                        event.getItem().setImageLongs(commentTimes);
                    }
                    if (comment_count != -1) {
                        event.getItem().setCommentCount((int) comment_count);
                    }
                    // refreshContent runs even when content was null and only the count changed.
                    event.refreshContent();
                    break;
                }
            }
        }
        // setEventsAndNotify runs even when no event matched the id.
        if (this.fragment.newsfeedAdapter != null) {
            this.fragment.newsfeedAdapter.setEventsAndNotify(this.fragment.itemList);
        }
    }
}
