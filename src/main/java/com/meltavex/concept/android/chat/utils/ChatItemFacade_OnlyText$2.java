/*
 * Click listener with an empty onClick, set on the visible source line by getClickListener.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

class ChatItemFacade_OnlyText$2 implements View.OnClickListener {

    private ChatItemFacade_OnlyText owner;

    ChatItemFacade_OnlyText$2(ChatItemFacade_OnlyText owner) {

    }

    @Override
    public void onClick(View v) {

    }

}
