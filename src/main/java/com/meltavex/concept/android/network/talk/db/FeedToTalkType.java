package com.meltavex.concept.android.network.talk.db;

/**
 * Marks the classes that carry feed-to-talk messages (feed type codes travel in FeedTalk.type).
 */
public interface FeedToTalkType {
}
