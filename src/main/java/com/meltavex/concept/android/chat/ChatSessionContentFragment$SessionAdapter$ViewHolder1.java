/*
 * Holds the views of a second row layout (avatar, name, icon, message, time and count) for the
 * adapter to assign after construction. Neither constructor sets a field, and the byte argument
 * only gives the package a constructor that forwards to the private one.
 */
package com.meltavex.concept.android.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;

class ChatSessionContentFragment$SessionAdapter$ViewHolder1 {
    AutoAttachRecyclingImageView avatar;
    TextView name;
    ImageView icon;
    TextView messageText;
    TextView timeText;
    TextView countText;
    private ChatSessionContentFragment$SessionAdapter adapter;

    private ChatSessionContentFragment$SessionAdapter$ViewHolder1(ChatSessionContentFragment$SessionAdapter sessionAdapter) {
    }

    ChatSessionContentFragment$SessionAdapter$ViewHolder1(ChatSessionContentFragment$SessionAdapter sessionAdapter, byte b) {
        this(sessionAdapter);
    }
}
