/*
 * Primary action for a page the user already follows. execute opens the message publisher with the
 * page-gossip title and hint, passing a $1 handler that later posts the typed text. For a non-page
 * owner execute does nothing. userId is captured at construction, so the post goes to the id in
 * effect at that time.
 */
package com.meltavex.concept.android.profile.card;

import android.os.Handler;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.net.INetResponse;

public class UserContentView$GossipAction implements UserContentView$Action
{
    final UserContentView owner;
    
    BaseActivity activity;
	long userId;

	protected UserContentView$GossipAction(UserContentView owner, BaseActivity activity, long userId)
	{
		this.owner = owner;
		this.activity = activity;
		this.userId = userId;
	}

	/**
	 * Posts directly, with the same zero argument and $2 callback that the handler path uses, and
	 * skips the publisher.
	 */
	private void sendGossip(String msg, int musicId)
	{
		INetResponse response = new UserContentView$GossipAction$2(this);
		ServiceProvider.postGossip(userId, 0, msg, musicId, response);
	}

	@Override
	public final void execute()
	{
		final Handler handler = new UserContentView$GossipAction$1(this);

		if (owner.isPage)
		{
			InputPublisherActivity.startMessagePublisher(activity, RenrenApplication.getApplication().getResources().getString(
					R.string.input_publisher_text_gossip_message_page), "", handler, RenrenApplication.getApplication().getResources().getString(
					R.string.input_publisher_text_hint_gossip_message));

		}
	}

}
