/*
 * Handles a click on a feed event's actor. Nothing happens when the adapter already shows a
 * UserFragment or ProfileSubFragment whose uid equals the event's page id. Otherwise an actor with
 * a non-zero id opens a name card dialog. An actor with id 0 but a non-empty URL opens that URL
 * through NewsfeedEvent.openInDesktop.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.service.ServiceProvider;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.ProfileSubFragment;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Variables;

class NewsfeedAdapter$2 implements View.OnClickListener {
    private NewsfeedAdapter adapter;
    private NewsfeedEvent event;
    
    NewsfeedAdapter$2(final NewsfeedAdapter adapter, final NewsfeedEvent event) {
        super();
        this.adapter = adapter;
        this.event = event;
    }
    
    @Override
    public void onClick(final View view) {
        // Each clause is true when the fragment is not that profile type or shows a different uid.
        // Both must hold, so clicking an actor on their own profile page does nothing.
        if ((!(this.adapter.fragment instanceof UserFragment) || ((UserFragment)this.adapter.fragment).getUid() != this.event.getPageId()) && (!(this.adapter.fragment instanceof ProfileSubFragment) || ((ProfileSubFragment)this.adapter.fragment).getUid() != this.event.getPageId())) {
            if (this.event.getItem().getActorId() != 0L) {
                NameCardDialog.start(VarComponent.getActivity(), this.event.getItem().getActorId(), this.event.getItem().getActorName(), 0);
            }
            else {
                final String pendingTitle = this.event.getItem().getActorUrl();
                if (!TextUtils.isEmpty((CharSequence)pendingTitle)) {
                    String s;
                    // Only when the item's timestamp equals 1 is the session key appended as an
                    // sid parameter. It is joined with '&', which acts as an extra parameter only
                    // if the URL already has a query part.
                    if (1L == this.event.getItem().getTimestamp()) {
                        s = pendingTitle + "&sid=" + ServiceProvider.sessionKey;
                    }
                    else {
                        s = pendingTitle;
                    }
                    NewsfeedEvent.openInDesktop(s);
                }
            }
        }
    }
}
