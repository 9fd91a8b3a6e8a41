package com.meltavex.concept.android.chat.utils;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.ui.GifView;

/**
 * A big ("cool") emotion: the animated emotion named by the message's text, played in the
 * bubble's GIF view (a tap on the row replays it, see ChatItemView code 7).
 */
public class ChatItemFacade_Gif extends ChatItemFacade {

    @Override
    protected void bindContent(View view, ChatMessageModel model, ChatListAdapter adapter) {
        View layout = view.findViewById(R.id.chat_layout_coolemotion);
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        final GifView gif = (GifView) view.findViewById(R.id.image_gif);
        if (gif == null || model.content == null) {
            return;
        }
        gif.setVisibility(View.VISIBLE);
        final String name = model.content;
        gif.setEmotion(name, null);
        gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gif.setEmotion(name, null);
            }
        });
        gif.setOnLongClickListener(new ChatItemFacade_Feed$OnCommonLongClickImpl(adapter, model));
    }
}
