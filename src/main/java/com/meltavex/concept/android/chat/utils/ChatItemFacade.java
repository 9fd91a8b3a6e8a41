package com.meltavex.concept.android.chat.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatItemView;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;

/**
 * Renders one kind of chat message into a row's bubble (the left one for received messages, the
 * right one for sent ones; ChatListAdapter picks it). FacadeFactory keeps one instance per kind.
 * <p>
 * {@link #bind} does what every kind shares: the bubble holds the content views of all kinds, so
 * the content area is cleared first and each facade shows its own views in
 * {@link #bindContent}; the sender's name is shown on received group messages, and the send
 * state of sent messages drives the status icon and progress.
 */
public abstract class ChatItemFacade {

    public void bind(View itemView, ChatMessageModel model, ChatListAdapter adapter) {
        View content = itemView.findViewById(R.id.chat_realmessage_layout);
        if (content instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) content;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(View.GONE);
            }
        }
        MessageHistory history = model.getHistory();
        TextView name = (TextView) itemView.findViewById(R.id.chat_name_view);
        if (name != null) {
            if (model.isReceived() && history.source == MessageSource.GROUP) {
                name.setVisibility(View.VISIBLE);
                name.setText(history.speaker != null && history.speaker.userName != null ? history.speaker.userName
                        : history.fname);
            } else {
                name.setVisibility(View.GONE);
            }
        }
        if (itemView instanceof ChatItemView) {
            ChatItemView row = (ChatItemView) itemView;
            if (model.isReceived() || history.status == MessageStatus.SEND_SUCCESS) {
                row.onProgressChanged(7, 0);
            } else if (history.status == MessageStatus.SEND_FAILED) {
                row.onProgressChanged(6, 0);
            } else {
                row.onProgressChanged(8, 0);
            }
        }
        bindContent(itemView, model, adapter);
    }

    protected abstract void bindContent(View view, ChatMessageModel model, ChatListAdapter adapter);
}
