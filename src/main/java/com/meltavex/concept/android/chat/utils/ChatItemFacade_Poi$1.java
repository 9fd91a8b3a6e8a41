/*
 * Click listener on a location image: it parses latitude from data0 and longitude from data1 of
 * the message history, then opens ChatPoiActivity with longitude first, latitude second, the data2
 * text and false.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatPoiActivity;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;

 class ChatItemFacade_Poi$1
	implements android.view.View.OnClickListener
{

	ChatItemFacade_Poi$1(ChatItemFacade_Poi poi1, MessageHistory history1, ChatListAdapter adapter1)
	{
		this.history = history1;
		this.adapter = adapter1;
	}

	@Override
	public void onClick(View v)
	{
		// Both fields must hold decimal strings; Double.parseDouble throws on null or malformed
		// text.
		double lat = Double.parseDouble(history.data0);
		double lng = Double.parseDouble(history.data1);
		ChatPoiActivity.start(adapter.activity, lng, lat, history.data2, false);
	}

	private MessageHistory history;
	private ChatListAdapter adapter;
}
