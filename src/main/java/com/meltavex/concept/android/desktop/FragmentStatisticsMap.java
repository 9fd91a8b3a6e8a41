package com.meltavex.concept.android.desktop;

import java.util.HashMap;
import java.util.Map;

/**
 * Page codes for the statistics of mentions (@) sent from the mini publisher, keyed by the simple
 * class name of the page (fragment, or the activity when no fragment is on top). Pages not listed
 * are not logged.
 */
public class FragmentStatisticsMap {
    public static final Map<String, String> PAGE_CODES = new HashMap<String, String>();

    static {
        PAGE_CODES.put("NewsfeedContentFragment", "newsfeed");
        PAGE_CODES.put("StatusCommentFragment", "status_comment");
        PAGE_CODES.put("VoiceStatusCommentFragment", "voice_comment");
        PAGE_CODES.put("BlogCommentFragment", "blog_comment");
        PAGE_CODES.put("EvaluationCommentFragment", "evaluation_comment");
        PAGE_CODES.put("CheckInCommentFragment", "checkin_comment");
        PAGE_CODES.put("ShareCommentFragment", "share_comment");
        PAGE_CODES.put("GroupFeedCommentFragment", "group_feed_comment");
    }
}
