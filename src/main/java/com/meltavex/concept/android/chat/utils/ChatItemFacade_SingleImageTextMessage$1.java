/*
 * Click listener that the image bubble gets on every bind; its onClick body is empty, so clicks do
 * nothing.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

final class ChatItemFacade_SingleImageTextMessage$1 implements View.OnClickListener {
   private ChatItemFacade_SingleImageTextMessage owner;

   ChatItemFacade_SingleImageTextMessage$1(ChatItemFacade_SingleImageTextMessage owner) {
   }

   @Override
   public void onClick(View view) {
   }
}
