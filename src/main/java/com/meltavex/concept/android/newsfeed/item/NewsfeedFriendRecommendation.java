/*
 * Defines a newsfeed entry type whose hooks are all empty. It binds no content, returns a null
 * body, sends no comments and does nothing on pause or resume.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.os.Message;
import android.text.SpannableStringBuilder;

import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedFriendRecommendation extends NewsfeedEvent {

    public NewsfeedFriendRecommendation(NewsfeedItem item) {
        super(item);
    }

    /**
     * Private, so only code inside this class can call it. Other code builds this entry through
     * the item-only constructor.
     */
    private NewsfeedFriendRecommendation(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }


    @Override
    protected final void bindContent(NewsfeedHolder views) {
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        // Returns null, not an empty builder, so anyone calling buildBodyText on this type must
        // handle null.
        return null;
    }


    @Override
    public final void requestComment(Message msg,
                                     INetResponse netResponse) {

    }

    @Override
    protected final void onPause() {
    }

    @Override
    protected final void onResume() {
    }
}
