/*
 * Launches ChatImageViewActivity for one chat message when the image bubble is clicked. It passes
 * the adapter's activity as the context, along with the message captured when bindContent built
 * this listener.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatImageViewActivity;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

class ChatItemFacade_Image$1 implements View.OnClickListener
{
  private ChatListAdapter adapter;
  private ChatItemFacade_Image outer;
  private ChatMessageModel model;

  ChatItemFacade_Image$1(ChatItemFacade_Image image, ChatListAdapter adapter, ChatMessageModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  @Override
  public void onClick(View view)
  {
    ChatImageViewActivity.launchFromMessage(this.adapter.activity, this.model);
  }
}
