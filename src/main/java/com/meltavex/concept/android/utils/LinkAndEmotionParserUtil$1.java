/*
 * A ClickableSpan placed over each link in an HTML chat message. Clicking it ignores the link
 * target and opens the resend confirmation dialog for the held message, always passing type 5 and
 * a null ext2.
 */
package com.meltavex.concept.android.utils;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meltavex.concept.android.chat.ChatMessageModel;

/**
 * 点击html消息中的链接时提示重发
 */
class LinkAndEmotionParserUtil$1 extends ClickableSpan {
    private LinkAndEmotionParserUtil util;
    private Context context;
    private ChatMessageModel model;

    LinkAndEmotionParserUtil$1(LinkAndEmotionParserUtil util, Context context, ChatMessageModel model) {
        this.util = util;
        this.context = context;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        LinkAndEmotionParserUtil.accessShowResendDialog(util, context, (short) 5, null, model);
    }
}
