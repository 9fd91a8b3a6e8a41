/*
 * Fills the voice bubble of a chat row. It makes the voice container visible, sets the bubble
 * background by direction and shows the unplayed mark while the history says the voice has not
 * been played. The bubble is sized from the recorded play time and the button state from
 * model.state and the message direction. The time text shows the recorded length before playback,
 * and the remaining time while playing. A tap on the container goes to PlayVoiceOnclick, which
 * plays, stops or downloads the voice.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.meltavex.concept.android.chat.AudioChatListButton;
import com.meltavex.concept.android.chat.AudioChatTimeTextView;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.R;

public class ChatItemFacade_Voice extends ChatItemFacade
{
    @Override
    protected final void bindContent(View view, ChatMessageModel model, ChatListAdapter adapter)
    {
        View container = view.findViewById(R.id.chat_voice_layout);
        ChatVoiceItemContainer bubble = (ChatVoiceItemContainer) container.findViewById(R.id.chat_voice_container);
        container.setVisibility(View.VISIBLE);

        if(model.isReceived()){
            ThemeManager.getInstance().applyToView(bubble, "setBackgroundDrawable", R.drawable.vc_0_0_1_chat_item_from, Drawable.class);
        }else{
            ThemeManager.getInstance().applyToView(bubble, "setBackgroundDrawable", R.drawable.vc_0_0_1_chat_item_to, Drawable.class);
        }

        View unPlayedMark = view.findViewById(R.id.chat_voice_unlisten);
        // The unplayed mark may be absent from the layout. When present, it shows only while data1
        // is voice_unplayed; PlayVoiceOnclick and ChatVoiceDownLoadImpl set data1 to voice_played,
        // which hides it on the next bind.
        if(unPlayedMark!=null){
            if("voice_unplayed".equals(model.getHistory().data1)){
                unPlayedMark.setVisibility(View.VISIBLE);
            }else{
                unPlayedMark.setVisibility(View.GONE);
            }
        }

        AudioChatListButton voiceView = (AudioChatListButton)container.findViewById(R.id.chat_voice_botton);
        AudioChatTimeTextView timeView = (AudioChatTimeTextView) container.findViewById(R.id.chat_voice_time);

        // The button state combines the model's playback or download state with the message
        // direction from the history.
        voiceView.setState(model.state, model.getHistory().direction);
        // recorded play time
        int recordtime = model.getHistory().playTime;
        // The bubble gets the recorded play time from the history, the same value shown as text
        // below.
        bubble.setItemCount(recordtime);

        // 2 is the playing state
        if (model.playStartTime == 0 && model.state != 2)
        {
            if(!model.isReceived()){
                // Only sent messages get the sent text colour here; received rows keep the colour
                // the view already has.
                timeView.setTextColor(ThemeManager.getInstance().getResources().getColor2(R.color.chat_sent_text));
            }
            // For example, playTime 12 gives the text of two spaces, 12 and a double quote.
            String tag = "  "+recordtime +"\"";
            timeView.setText(tag);
        }
        else
        {
            // Once playback has a start time or the state is 2, the remaining time is shown;
            // ChatUpdateTimeRunnable pushes the same value every second while playing.
            int time = model.getPlayTimeLeft();
            String time1 = "itemfacade time-- "+time;

            timeView.setText(time + "\"");
        }
        // A new click handler per bind carries this row's model and adapter.
        container.setOnClickListener(new ChatItemFacade_Voice$PlayVoiceOnclick(this, model, adapter));

    }

}
