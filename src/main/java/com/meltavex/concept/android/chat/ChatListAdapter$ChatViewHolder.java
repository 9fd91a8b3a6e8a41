package com.meltavex.concept.android.chat;

import android.view.View;

/**
 * 列表对象
 * 
 */
public class ChatListAdapter$ChatViewHolder {

    /**
     * 重用的View
     */
    public View view = null;
}
