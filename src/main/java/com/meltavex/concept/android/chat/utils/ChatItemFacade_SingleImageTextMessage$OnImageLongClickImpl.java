package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;

public class ChatItemFacade_SingleImageTextMessage$OnImageLongClickImpl implements View.OnLongClickListener {
   private ChatListAdapter adapter = null;
   private ChatMessageModel model;
   private ChatItemFacade_SingleImageTextMessage owner;

   public ChatItemFacade_SingleImageTextMessage$OnImageLongClickImpl(ChatItemFacade_SingleImageTextMessage owner, ChatListAdapter adapter, ChatMessageModel model) {
      this.adapter = adapter;
      this.model = model;
   }

   /**
    * Passes the long click to the adapter with the bound model. Returning true consumes the event,
    * so the bubble's click does not also fire on release.
    */
   @Override
   public boolean onLongClick(View v) {
	  this.adapter.showImageMenu(this.model);
      return true;
   }
}
