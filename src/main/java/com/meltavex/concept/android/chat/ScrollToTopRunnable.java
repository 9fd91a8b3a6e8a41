/*
 * Smoothly scrolls the chat list back to its first item, and does nothing when that item is
 * already the first one visible.
 */
package com.meltavex.concept.android.chat;

class ScrollToTopRunnable implements Runnable
{
    private ChatContentFragment fragment;
    ScrollToTopRunnable(ChatContentFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        if (fragment.chatListView.getFirstVisiblePosition() > 0)
        {
            fragment.chatListView.smoothScrollToPosition(0);
        }


    }

}
