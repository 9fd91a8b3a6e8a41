/*
 * Click listener whose onClick does nothing; a new one goes on the source line when isShowLink is
 * true.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

class ChatItemFacade_OnlyPhoto$5 implements View.OnClickListener {

    private ChatItemFacade_OnlyPhoto owner;

    ChatItemFacade_OnlyPhoto$5(ChatItemFacade_OnlyPhoto owner) {

    }

    @Override
    public void onClick(View v) {
    }

}
