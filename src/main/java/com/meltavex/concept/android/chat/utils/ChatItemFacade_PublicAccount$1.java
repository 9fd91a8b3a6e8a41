/*
 * Click listener for a public-account bubble. It packs the model's user id, source id, title and
 * user name, plus a type of 0, into a Bundle under the keys uid, sourceId, title, user_name and
 * type. It then asks DesktopActivityManager to add a PublicAccountFocusFragment as a second
 * fragment on the adapter's activity.
 */
package com.meltavex.concept.android.chat.utils;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.chat.PublicAccountFocusFragment;
import com.meltavex.concept.android.desktop.DesktopActivityManager;

class ChatItemFacade_PublicAccount$1
	implements android.view.View.OnClickListener
{

	ChatItemFacade_PublicAccount$1(ChatItemFacade_PublicAccount photoFeed, FeedDataModel model1, ChatListAdapter adapter1)
	{
		this.model = model1;
		this.adapter = adapter1;
	}

	@Override
	public void onClick(View v)
	{
		Bundle b = new Bundle();
		b.putLong("uid", model.userId);
		b.putLong("sourceId", model.sourceId);
		b.putString("title", model.getTitle());
		b.putString("user_name", model.getUserName());
		b.putInt("type", 0);
		DesktopActivityManager.getInstance().addSecondFragment(adapter.getActivity(), PublicAccountFocusFragment.class, b, null);
	}

	private ChatItemFacade_PublicAccount photoFeed;
	private FeedDataModel model;
	private ChatListAdapter adapter;
}
