/*
 * Shared newsfeed and profile constants: integer codes named only by their value, and dotted
 * action strings paired with key names, grouped under profile deletion, feed update, feed-to-talk
 * and voice-count headings. Nothing here executes, so the values matter only where other code
 * reads them.
 */
package com.meltavex.concept.android.newsfeed;

/**
 * Interface fields are implicitly public, static and final, so each value is a compile-time
 * constant copied into every class that uses it. Those classes must be recompiled to see a changed
 * value.
 */
public interface NewsfeedType {


    /**
     * Every integer code, including those further down, has a distinct value, so any of them can
     * serve together as case labels in one switch. A new code must stay distinct for such a switch
     * to compile.
     */
    int CODE_1101 = 1101;
    int CODE_1104 = 1104;
    int CODE_2002 = 2002;
    int CODE_504 = 504;
    int CODE_2003 = 2003;
    int CODE_2004 = 2004;
    int CODE_2005 = 2005;
    int CODE_2006 = 2006;
    int CODE_2009 = 2009;
    int CODE_2032 = 2032;
    int CODE_2035 = 2035;
    int CODE_2036 = 2036;
    int CODE_2038 = 2038;
    int CODE_8906 = 8906;

    int CODE_8001 = 8001;
    int CODE_8002 = 8002;
    int CODE_8003 = 8003;
    int CODE_8004 = 8004;

    int CODE_8020 = 8020;

    int CODE_9000 = 9000;
    int CODE_9001 = 9001;
    int CODE_9002 = 9002;
    int CODE_9003 = 9003;
    int CODE_9004 = 9004;
    int CODE_9005 = 9005;
    int CODE_9006 = 9006;

    // profile
    String DELETE_PROFILE_VISITOR_ACTION = "com.meltavex.concept.android.DELETE_PROFILE_VISITOR";
    /**
     * Each DELETE_PROFILE_*_ACTION string is followed by its own *_ID_KEY. The action strings
     * carry the com.meltavex.concept.android prefix, and the keys are bare upper-case names.
     */
    String DELETE_PROFILE_VISITOR_ID_KEY = "DELETE_PROFILE_VISITOR_ID";

    // profile
    String DELETE_PROFILE_STATUS_ACTION = "com.meltavex.concept.android.DELETE_PROFILE_STATUS";
    String DELETE_PROFILE_STATUS_ID_KEY = "DELETE_PROFILE_STATUS_ID";
    String DELETE_PROFILE_ALBUM_ACTION = "com.meltavex.concept.android.DELETE_PROFILE_ALBUM";
    String DELETE_PROFILE_ALBUM_ID_KEY = "DELETE_PROFILE_ALBUM_ID";
    String DELETE_PROFILE_BLOG_ACTION = "com.meltavex.concept.android.DELETE_PROFILE_BLOG";
    String DELETE_PROFILE_BLOG_ID_KEY = "DELETE_PROFILE_BLOG_ID";
    String DELETE_PROFILE_GOSSIP_ACTION = "com.meltavex.concept.android.DELETE_PROFILE_GOSSIP";
    String DELETE_PROFILE_GOSSIP_ID_KEY = "DELETE_PROFILE_GOSSIP_ID";
    String DELETE_PROFILE_SHARE_ACTION = "com.meltavex.concept.android.DELETE_PROFILE_SHARE";
    String DELETE_PROFILE_SHARE_ID_KEY = "DELETE_PROFILE_SHARE_ID";
    String DELETE_PROFILE_COLLECTION_ACTION = "com.meltavex.concept.android.DELETE_PROFILE_COLLECTION";
    String DELETE_PROFILE_COLLECTION_ID_KEY = "DELETE_PROFILE_COLLECTION_ID";

    /**
     * Unlike the delete actions above, this refresh action has no companion key constant.
     */
    String REFRESH_PROFILE_GOSSIP_ACTION = "com.meltavex.concept.android.REFRESH_PROFILE_GOSSIP";

    int CODE_0 = 0;
    int CODE_9007 = 9007;
    int CODE_9008 = 9008;
    int CODE_9009 = 9009;
    int CODE_9011 = 9011;
    int CODE_1620 = 1620;
    int CODE_1621 = 1621;
    int CODE_1622 = 1622;

    String PID_KEY = "PID";
    String DELETE_FEED_ACTION_NAME = "com.meltavex.concept.android.DELETE_FEED_ACTION";
    String DELETE_FEED_ID_KEY = "DELETE_FEED_ID";

    // newsfeed
    String UPDATE_FEED_ACTION_NAME = "com.meltavex.concept.android.UPDATE_FEED_ACTION";
    /**
     * REFRESH_FEED_ACTION_NAME has no key. UPDATE_FEED_ACTION_NAME is followed by five
     * UPDATE_FEED_* keys: id, comment content, time, comment count and share count.
     */
    String REFRESH_FEED_ACTION_NAME = "com.meltavex.concept.android.REFRESH_FEED_ACTION";

    String UPDATE_FEED_ID_KEY = "UPDATE_FEED_ID";
    String UPDATE_FEED_COMMENT_CONTENT_KEY = "UPDATE_FEED_COMMENT_CONTENT";
    String UPDATE_FEED_TIME_KEY = "UPDATE_FEED_TIME";
    String UPDATE_FEED_COMMENT_COUNT_KEY = "UPDATE_FEED_COMMENT_COUNT";
    String UPDATE_FEED_SHARE_COUNT_KEY = "UPDATE_FEED_SHARE_COUNT";

    // newsfeed
    String TALK_FEED_BLOG_TERMINAL_ACTION = "com.meltavex.concept.android.TALK_FEED_BLOG_TERMINAL_ACTION";
    String MINI_FEED_TO_TALK_ACTION = "com.meltavex.concept.android.MINI_FEED_TO_TALK_ACTION";
    String FEED_TO_TALK_ACTION = "com.meltavex.concept.android.FEED_TO_TALK_ACTION";
    String PHOTO_FEED_TO_TALK_ACTION = "com.meltavex.concept.android.PHOTO_FEED_TO_TALK_ACTION";
    String ALBUM_FEED_TO_TALK_ACTION = "com.meltavex.concept.android.ALBUM_FEED_TO_TALK_ACTION";
    /**
     * The five feed-to-talk actions above share these two keys rather than each having its own.
     */
    String TALK_FEED_ID_KEY = "TALK_FEED_ID";
    String TALK_FEED_SESSION_KEY = "TALK_FEED_SESSION";

    // 声音
    String UPDATE_FEED_VOICE_COUNT_ACTION = "UPDATE_FEED_VOICE_COUNT_ACTION";
    /**
     * Unlike every other action here, the voice-count action string has no package prefix, so its
     * text is the same as its constant name.
     */
    String UPDATE_FEED_VOICE_COUNT_KEY = "UPDATE_FEED_VOICE_COUNT";

    int CODE_1217 = 1217;
    int CODE_1209 = 1209;
    int CODE_1213 = 1213;
    int CODE_1221 = 1221;

    int CODE_411 = 411;
    int CODE_8197 = 8197;

    int CODE_1215 = 1215;

    int CODE_102 = 102;
    int CODE_103 = 103;
    int CODE_104 = 104;
    int CODE_107 = 107;
    int CODE_110 = 110;
    int CODE_189 = 189;

    int CODE_501 = 501;
    int CODE_2015 = 2015;

    int CODE_502 = 502;
    int CODE_2008 = 2008;
    int CODE_601 = 601;

    int CODE_2012 = 2012;

    int CODE_701 = 701;
    int CODE_709 = 709;
    int CODE_2013 = 2013;


}
