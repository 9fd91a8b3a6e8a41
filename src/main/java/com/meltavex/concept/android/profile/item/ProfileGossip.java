/*
 * Newsfeed event for a gossip post on a profile. It cannot be reposted, builds no body text and
 * binds nothing in onHolderBound. Its only click handler sits on the quote container and opens the
 * mini publisher through ProfileGossip$1.
 */
package com.meltavex.concept.android.profile.item;

import android.os.Message;
import android.text.SpannableStringBuilder;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.net.INetResponse;

public class ProfileGossip extends NewsfeedEvent {

	private ProfileGossip(NewsfeedItem item) {
		super(item);
	}

	public ProfileGossip(NewsfeedItem item, MiniPublishFragment fragment) {
		super(item, fragment);
	}

	// Lets the listener class reach the inherited publishing call
	static void publishWithModeOf(ProfileGossip gossip, MiniPublisherMode mode, boolean z) {
		gossip.publishWithMode(mode, false);
	}

	@Override
	public final void requestComment(Message message, INetResponse response) {
		// A comment is sent as a new gossip to the item's bucket id and actor id. Its text is the
		// newsfeed_profile_comment_content string, then the actor name, a colon and the typed
		// text; for actor A and text hi, that is the prefix followed by A:hi.
		ServiceProvider.postGossip(
				item.getBucketId(),
				item.getActorId(),
						RenrenApplication.getApplication().getResources().getString(R.string.newsfeed_profile_comment_content)
								+ item.getActorName() + ":" + message.obj.toString(),
				message.arg1, response);
	}

	@Override
	public final boolean canRepost() {
		return false;
	}

	@Override
	public final void onHolderBound(NewsfeedHolder holder) {
	}

    @Override
	protected final void bindContent(NewsfeedHolder holder) {
    	holder.quoteContainer.setOnClickListener(new ProfileGossip$1(this));
	}

	@Override
	public final SpannableStringBuilder buildBodyText() {
		return null;
	}
}
