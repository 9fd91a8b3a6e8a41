/*
 * Listener for the resend confirmation dialog's positive button. It keeps the type, ext2 and
 * message captured when the dialog was built and, on any click, hands them to accessResendMessage,
 * which sends the network resend request.
 */
package com.meltavex.concept.android.utils;

import android.content.DialogInterface;

import com.meltavex.concept.android.chat.ChatMessageModel;

class LinkAndEmotionParserUtil$2 implements DialogInterface.OnClickListener {
    private LinkAndEmotionParserUtil util;
    private short type;
    private String ext2;
    private ChatMessageModel chatModel;

    LinkAndEmotionParserUtil$2(LinkAndEmotionParserUtil util, short type, String ext2, ChatMessageModel chatModel)
    {
        this.util = util;
        this.type = type;
        this.ext2 = ext2;
        this.chatModel = chatModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        LinkAndEmotionParserUtil.accessResendMessage(util, type, ext2, chatModel);
    }
}
