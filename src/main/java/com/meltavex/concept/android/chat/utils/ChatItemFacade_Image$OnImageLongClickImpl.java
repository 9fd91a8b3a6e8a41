/*
 * Long-click listener for an image bubble. It opens the adapter's message menu for the message
 * captured at construction, and bindContent creates a new one on each bind.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

public class ChatItemFacade_Image$OnImageLongClickImpl
  implements View.OnLongClickListener
{
  private ChatListAdapter adapter = null;
  private ChatMessageModel model;
  private ChatItemFacade_Image image;

  public ChatItemFacade_Image$OnImageLongClickImpl(ChatItemFacade_Image image, ChatListAdapter adapter, ChatMessageModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  @Override
  public boolean onLongClick(View view)
  {
    // Shows the message menu. Returning true means this listener consumes the long click.
    this.adapter.showTextMenu(this.model);
    return true;
  }
}
