/*
 * Long-click listener that opens the adapter's text menu for the message model captured when the
 * row was bound, so a long press acts on that message.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

 class ChatItemFacade_Poi$2
	implements android.view.View.OnLongClickListener
{

	ChatItemFacade_Poi$2(ChatItemFacade_Poi poi1, ChatListAdapter adapter1, ChatMessageModel model1)
	{
		this.adapter = adapter1;
		this.model = model1;
	}

	@Override
	public boolean onLongClick(View v)
	{
		adapter.showTextMenu(model);
		// Returning true reports the long click as consumed.
		return true;
	}

	private ChatItemFacade_Poi poi;
	private ChatListAdapter adapter;
	private ChatMessageModel model;
}
