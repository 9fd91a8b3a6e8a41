/*
 * Handles a broadcast about a feed item on the profile being shown, and patches the matching
 * cached news-feed event in place before the list is redrawn. The intent is ignored unless the
 * fragment has an activity and a model, and the PID extra equals the model's uid. The receiver
 * looks for the first event whose time equals the feed id. It appends a forwarded comment, updates
 * the comment and share counts, and rebuilds that event's text. The adapter is then given the list
 * again.
 */
package com.meltavex.concept.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.utils.Variables;

/**
 * 当用户回复了自己的新鲜事，广播会通知profile，显示的时候对feed进行更新
 */
class UserFragment$3 extends BroadcastReceiver {
    private UserFragment fragment;

    UserFragment$3(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing PID extra becomes -1, so the uid check below fails unless the model's uid is
        // also -1.
        long pid = intent.getLongExtra("PID", -1);
        if (null == fragment.activity || null == fragment.model || pid != fragment.model.uid) {
            return;
        }
        String comment = intent.getStringExtra("UPDATE_FEED_COMMENT_CONTENT");
        long time = intent.getLongExtra("UPDATE_FEED_TIME", -1);
        long feedId = intent.getLongExtra("UPDATE_FEED_ID", -1);
        // Both counts are read with getIntExtra and a default of -1, then widened to long. A value
        // of -1 means the count was not sent, and the matching setter below is skipped.
        long commentCount = intent.getIntExtra("UPDATE_FEED_COMMENT_COUNT", -1);
        long shareCount = intent.getIntExtra("UPDATE_FEED_SHARE_COUNT", -1);
        // 暂时更新两条~~
        if (null != fragment.feedEvents && fragment.feedEvents.size() != 0) {
            for (NewsfeedEvent newsfeedEvent : fragment.feedEvents) {
                // The event's time value is compared with the feed id. A missing UPDATE_FEED_ID
                // gives -1 and only matches an event whose time is -1.
                if (newsfeedEvent.getTime() == feedId) {
                    // 站内转发评论
                    if (null != comment) {
                        String[] names = newsfeedEvent.getItem().getImageNames();
                        String[] contents = newsfeedEvent.getItem().getImageTags();
                        long[] time2s = newsfeedEvent.getItem().getImageLongs();
                        AudioModel[] audios = newsfeedEvent.getAudios();
                        // If all four arrays already hold an entry, only the first entry is kept
                        // and the new comment becomes the second. For example, names ["A","B"]
                        // becomes ["A", Variables.userName]. Otherwise the new comment becomes the
                        // only entry.
                        if (null != names && names.length > 0 && null != contents && contents.length > 0
                                && null != time2s && time2s.length > 0 && null != audios && audios.length > 0) {
                            names = new String[]{names[0], Variables.userName};
                            contents = new String[]{contents[0], comment};
                            time2s = new long[]{time2s[0], time};
                            // The appended comment gets a null audio model, so the four arrays
                            // keep the same length.
                            audios = new AudioModel[]{audios[0], null};
                        } else {
                            names = new String[]{Variables.userName};
                            contents = new String[]{comment};
                            time2s = new long[]{time};
                            audios = new AudioModel[]{null};
                        }
                        // All four arrays are written together so that index i in each one
                        // describes the same entry.
                        newsfeedEvent.getItem().setImageNames(names);
                        newsfeedEvent.getItem().setImageTags(contents);
                        newsfeedEvent.getItem().setImageLongs(time2s);
                        newsfeedEvent.getItem().setAudioModels(audios);
                    }
                    // 回复评论
                    if (commentCount != -1) {
                        // Casting back to int loses nothing, because the value came from
                        // getIntExtra.
                        newsfeedEvent.getItem().setCommentCount((int) commentCount);
                    }
                    // 回复转发
                    if (shareCount != -1) {
                        newsfeedEvent.getItem().setDisplayCount((int) shareCount);
                    }
                    // 重新生成一下文本
                    newsfeedEvent.refreshContent();
                    break;
                }
            }
        }
        // The adapter is refreshed even when no event matched or the list was empty.
        if (null != fragment.newsfeedAdapter) {
            fragment.newsfeedAdapter.setEventsAndNotify(fragment.feedEvents);
        }
    }
}
