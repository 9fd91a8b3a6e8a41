package com.meltavex.concept.android.chat.utils;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.webview.BaseWebViewFragment;

final class ChatItemFacade_SingleImageText$1 implements android.view.View.OnClickListener {
   private ChatItemFacade_SingleImageText owner;
   private ChatListAdapter adapter;

   ChatItemFacade_SingleImageText$1(ChatItemFacade_SingleImageText owner, ChatListAdapter adapter) {
      this.owner = owner;
      this.adapter = adapter;
   }

   /**
    * Opens BaseWebViewFragment with the owner's imageUrl and title as "url" and "titleMiddle". Both are read
    * at click time, from whatever the owner bound last.
    */
   @Override
   public void onClick(View view) {
      Bundle bundle = new Bundle();
      bundle.putString("url", this.owner.imageUrl);
      bundle.putString("titleMiddle", this.owner.title);
      this.adapter.getActivity().navigateTo(BaseWebViewFragment.class, bundle, null);
   }
}
