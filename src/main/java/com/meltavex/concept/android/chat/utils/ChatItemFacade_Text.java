/*
 * Fills the text bubble of a chat row. It picks the incoming or outgoing background and text
 * colour by message direction and makes the bubble and its parent visible. It then sets the text,
 * preferring the link-and-emotion form built by LinkAndEmotionParserUtil and falling back to the
 * raw content. Last, it installs a link-aware movement method and a long-press listener that opens
 * the adapter's resend dialog.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.network.talk.utils.T;
import com.meltavex.concept.android.ui.base.resources.RRResources;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.R;

public class ChatItemFacade_Text extends ChatItemFacade
{
    @Override
    public final void bindContent(final View view, final ChatMessageModel model, ChatListAdapter adapter)
    {
        TextView tv_content = (TextView) view.findViewById(R.id.chat_content);

        final ThemeManager tm = ThemeManager.getInstance();
        final RRResources resources = tm.getResources();
        // Both branches set the background and the colour, so a recycled row that showed a message
        // of the other direction does not keep the old styling.
        if (model.isReceived())
        {
            // The setter is named as a string together with its parameter type, so the theme
            // manager applies the themed drawable for this resource to the view.
            tm.applyToView(tv_content, "setBackgroundDrawable", R.drawable.vc_0_0_1_chat_item_from, Drawable.class);
            tv_content.setTextColor(resources.getColor2(R.color.chat_received_text));
        }
        else
        {
            tm.applyToView(tv_content, "setBackgroundDrawable", R.drawable.vc_0_0_1_chat_item_to, Drawable.class);
            tv_content.setTextColor(resources.getColor2(R.color.chat_sent_text));
        }
        (new Object[1])[0] = model.content;
        T.log();
        ((View) tv_content.getParent()).setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.VISIBLE);
        // When content is null, the text in the view is cleared.
        if (model.content != null)
        {

            String messageStr = "messageStr----" + model.content;
            // The parser gets the adapter's activity and the whole model, not just the text; if it
            // returns null, the raw content string is shown instead.
            SpannableStringBuilder stringBuilder = LinkAndEmotionParserUtil.getInstance().parseChatMessage(adapter.activity, model, true);
            if (stringBuilder != null)
            {
                tv_content.setText(stringBuilder);
            }
            else
            {
                tv_content.setText(model.content);
            }

        }
        else
        {
            // Setting an empty string rather than leaving the text stops a recycled view from
            // showing the previous message.
            tv_content.setText("");
        }

        // Set after the text, so that link spans in the parsed text react to taps; one shared
        // instance serves every row.
        tv_content.setMovementMethod(CustomLinkMovementMethod.getInstance());
        // A new listener on every bind replaces the one from the row's earlier message, so the
        // resend dialog always gets the current model.
        final ChatItemFacade_Text$OnTextLongClickImpl onTextLongClickImpl = new ChatItemFacade_Text$OnTextLongClickImpl(this, adapter, model);
        tv_content.setOnLongClickListener(onTextLongClickImpl);

    }
}
