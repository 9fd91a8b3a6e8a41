/*
 * Opens the origin of a shared feed item on click. A non-zero origin page id opens a name card
 * dialog with an empty name. Otherwise a non-empty user name value is opened in the in-app web
 * view. After either one opens, the shared SoundPlayer is stopped if it is playing, suspended or
 * loading.
 */
package com.meltavex.concept.android.newsfeed;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;

class NewsfeedAdapter$7 implements View.OnClickListener {
    private NewsfeedAdapter adapter;
    private NewsfeedEvent event;
    
    NewsfeedAdapter$7(final NewsfeedAdapter adapter, final NewsfeedEvent event) {
        super();
        this.event = event;
    }
    
    @Override
    public void onClick(final View view) {
        final long pageStamp = this.event.getItem().getOriginPageId();
        // This user name value is what gets passed to openInnerWebView as the page to open.
        final String userName = this.event.getItem().getUserName();
        if (pageStamp != 0L) {
            NameCardDialog.start(VarComponent.getActivity(), this.event.getItem().getOriginPageId(), "", 0);
        }
        else {
            // With neither an origin page id nor a user name, the method returns early and leaves
            // the player running.
            if (TextUtils.isEmpty((CharSequence)userName)) {
                return;
            }
            Methods.openInnerWebView(userName, VarComponent.getActivity());
        }
        // Stop any sound that is still active when leaving the feed
        final SoundPlayer$State state = SoundPlayer.getInstance().getState();
        if (state == SoundPlayer$State.PLAYING || state == SoundPlayer$State.SUSPENDED
                || state == SoundPlayer$State.LOADING) {
            SoundPlayer.getInstance().stop();
        }
    }
}
