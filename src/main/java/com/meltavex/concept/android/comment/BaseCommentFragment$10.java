/*
 * Click handler for a comment's voice icon and text: it opens the name card of the stored user id,
 * unless that id is 0, and then stops the shared SoundPlayer if it is active.
 */
package com.meltavex.concept.android.comment;

import android.view.View;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.VarComponent;

class BaseCommentFragment$10 implements View.OnClickListener {
	
	private long userId;
	private BaseCommentFragment fragment;
	
	BaseCommentFragment$10(BaseCommentFragment fragment, long userId) {
		this.userId = userId;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (userId != 0L) {
			NameCardDialog.start(VarComponent.getActivity(), userId, "", 0);
        }

        // Only the playing, suspended and loading states lead to stop(); an idle or stopped player
        // is left alone.
        SoundPlayer$State state = SoundPlayer.getInstance().getState();
        if (state == SoundPlayer$State.PLAYING || state == SoundPlayer$State.SUSPENDED || state == SoundPlayer$State.LOADING) {
            SoundPlayer.getInstance().stop();
        }	
	}

}
