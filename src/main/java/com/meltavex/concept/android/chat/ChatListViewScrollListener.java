/*
 * Watches a chat list's scrolling and touches for ChatContentFragment. Scrolling records the first
 * visible row on a ScrollOverListView and sets the adapter's autoScroll flag, which is true only
 * while the view is within four rows of the end. A touch closes the keyboard and the bottom and
 * emotion panels and releases GIF emotions. If the fragment's static sIsTyping flag is set, the
 * next ACTION_UP only clears the flag instead.
 */
package com.meltavex.concept.android.chat;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.emotion.gifemotion.GifEmotionPool;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;

public class ChatListViewScrollListener implements View.OnTouchListener, AbsListView.OnScrollListener {
    private ChatListAdapter adapter;
    private Handler handler;
    private ChatContentFragment fragment;

    public ChatListViewScrollListener(ChatListAdapter chatListAdapter, ChatContentFragment chatContentFragment) {
        new Handler(Looper.getMainLooper());
        this.adapter = chatListAdapter;
        this.fragment = chatContentFragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (absListView instanceof ScrollOverListView) {
            ((ScrollOverListView) absListView).setFirstItemIndex(firstVisibleItem);
            new StringBuilder("first--").append(firstVisibleItem).append("---visibleItemCount--").append(visibleItemCount).append("---total--").append(totalItemCount);
            // For example, with 8 rows shown from row 10, a total of 25 gives 18 < 21, so
            // autoScroll turns off; a total of 21 gives 18 < 17, which is false, so autoScroll
            // stays on.
            if (firstVisibleItem + visibleItemCount < totalItemCount - 4) {
                this.adapter.autoScroll = false;
            } else {
                this.adapter.autoScroll = true;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (ChatContentFragment.sIsTyping && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ChatContentFragment.sIsTyping = false;
        } else if (!ChatContentFragment.sIsTyping) {
            new StringBuilder("chatlistview--motionevent--").append(motionEvent.getAction());
            Methods.hideSoftInput(this.fragment.inputEditText);
            this.fragment.bottomPanel.setVisibility(View.GONE);
            this.fragment.emotionPanel.setVisibility(View.GONE);
            GifEmotionPool.getInstance();
            GifEmotionPool.releaseAll();
            this.fragment.emotionButton.setImageResource(R.drawable.chat_icon_selector_selector);
        }
        // Returning false leaves the event to the list, so scrolling and item clicks still work.
        return false;
    }
}
