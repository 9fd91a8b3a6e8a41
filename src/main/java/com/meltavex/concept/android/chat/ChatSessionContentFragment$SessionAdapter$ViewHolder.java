/*
 * Holds the views of one session row so the adapter can fill them again without looking them up.
 * The view fields are package-private and left for the adapter to assign after construction, since
 * neither constructor sets any field.
 */
package com.meltavex.concept.android.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;

class ChatSessionContentFragment$SessionAdapter$ViewHolder {
    LinearLayout container;
    GroupChatPortraitView portrait;
    AutoAttachRecyclingImageView avatar;
    ImageView badge;
    TextView title;
    ImageView status;
    TextView subtitle;
    TextView timeText;
    TextView countText;
    ImageView mute;
    private ChatSessionContentFragment$SessionAdapter adapter;

    private ChatSessionContentFragment$SessionAdapter$ViewHolder(ChatSessionContentFragment$SessionAdapter sessionAdapter) {
    }

    /**
     * Forwards to the private constructor; the byte value has no effect on the result.
     */
    ChatSessionContentFragment$SessionAdapter$ViewHolder(ChatSessionContentFragment$SessionAdapter sessionAdapter, byte b) {
        this(sessionAdapter);
    }
}
