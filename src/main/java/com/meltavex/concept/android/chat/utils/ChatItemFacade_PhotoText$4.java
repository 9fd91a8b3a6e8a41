/*
 * Click listener with an empty onClick; setting it makes a view clickable, but a click triggers
 * nothing here.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

class ChatItemFacade_PhotoText$4
	implements android.view.View.OnClickListener
{

	ChatItemFacade_PhotoText$4(ChatItemFacade_PhotoText photoText)
	{
	}

	@Override
	public void onClick(View v)
	{
	}

	private ChatItemFacade_PhotoText photoText;
}
