/*
 * Click listener that does nothing on click. newClickListener in the facade returns a new instance
 * of it.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

class ChatItemFacade_MultiImageText$5 implements View.OnClickListener {
    private ChatItemFacade_MultiImageText text;

    ChatItemFacade_MultiImageText$5(ChatItemFacade_MultiImageText text) {
    }

    @Override
    public void onClick(View v) {
    }
}
