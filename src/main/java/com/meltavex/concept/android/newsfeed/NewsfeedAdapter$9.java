/*
 * Handles a click on a feed event's actor, but uses the adapter's own activity. Clicks are ignored
 * on a profile page whose uid matches the event's page id. A non-zero actor id opens a name card,
 * and only when the activity is a BaseActivity. Otherwise the actor URL goes to the event's
 * openUrl.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.ProfileSubFragment;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;

class NewsfeedAdapter$9 implements View.OnClickListener {
    private NewsfeedAdapter adapter;
    private NewsfeedEvent event;
    
    NewsfeedAdapter$9(final NewsfeedAdapter adapter, final NewsfeedEvent event) {
        super();
        this.adapter = adapter;
        this.event = event;
    }
    
    @Override
    public void onClick(final View view) {
        if ((!(this.adapter.fragment instanceof UserFragment) || ((UserFragment)this.adapter.fragment).getUid() != this.event.getPageId()) && (!(this.adapter.fragment instanceof ProfileSubFragment) || ((ProfileSubFragment)this.adapter.fragment).getUid() != this.event.getPageId())) {
            if (this.event.getItem().getActorId() != 0L) {
                if (this.adapter.activity instanceof BaseActivity) {
                    // The dialog receives the page id, not the actor id checked above.
                    NameCardDialog.start(this.adapter.activity, this.event.getPageId(), this.event.getItem().getActorName(), 0);
                }
            }
            else {
                this.event.openUrl(this.event.getItem().getActorUrl());
            }
        }
    }
}
