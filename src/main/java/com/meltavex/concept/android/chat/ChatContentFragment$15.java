/*
 * Keyboard visibility callback for the chat layout. When the keyboard shows, it asks the UI
 * handler to reveal the input bar and sizes the emotion panel. When the keyboard hides, it posts
 * code 3 and lets the handler decide whether the bar comes back.
 */
package com.meltavex.concept.android.chat;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.view.View;

final class ChatContentFragment$15 implements AudioChatChangeByPadLayout$OnSizeChangeCallBack {
    private ChatContentFragment owner;

    ChatContentFragment$15(ChatContentFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onKeyboardShown() {

        if (owner.inputBarLayout.getVisibility() != View.VISIBLE) {
            owner.uiHandler.sendEmptyMessage(2);
        }
        // 222 dip is converted to pixels for the current screen, e.g. 444 px at a density of 2.0.
        // The panel then gets that height at full width.
        int emotionPanelheight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 222.0f, owner.activity.getResources().getDisplayMetrics());

        if(emotionPanelheight > 10){
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, emotionPanelheight);
            owner.emotionPanel.setLayoutParams(params);
        }
    }

    @Override
    public final void onKeyboardHidden() {
        owner.uiHandler.sendEmptyMessage(3);
    }
}
