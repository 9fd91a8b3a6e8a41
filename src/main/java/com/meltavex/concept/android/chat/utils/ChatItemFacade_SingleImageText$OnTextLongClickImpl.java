/*
 * Long-click listener that passes the bound chat message model to the adapter's showTextMenu.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

public class ChatItemFacade_SingleImageText$OnTextLongClickImpl implements View.OnLongClickListener {
   private ChatListAdapter adapter = null;
   private ChatMessageModel model;
   private ChatItemFacade_SingleImageText owner;

   private ChatItemFacade_SingleImageText$OnTextLongClickImpl(ChatItemFacade_SingleImageText owner, ChatListAdapter adapter, ChatMessageModel model) {
      this.adapter = adapter;
      this.model = model;
   }

   @Override
   public boolean onLongClick(View v) {
      this.adapter.showTextMenu(this.model);
      // Returning false leaves the long press unconsumed, so the view's click listener can still
      // fire on release.
      return false;
   }
}
