/*
 * Click listener built by the facade's createClickListener; its onClick body is empty, so a click
 * on it has no effect.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;

final class ChatItemFacade_SingleImageText$2 implements View.OnClickListener {
    private ChatItemFacade_SingleImageText owner;

    @Override
    public final void onClick(View v) {
    }

    ChatItemFacade_SingleImageText$2(ChatItemFacade_SingleImageText owner) {
    }
}
