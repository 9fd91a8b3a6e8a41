/*
 * Node for people-nearby and friend-finding phrases: it keeps the keyword and reply lists and, on
 * respond, posts one message to the handler passed to the constructor, ignoring the recognized
 * text.
 */
package com.meltavex.concept.android.plugin.natives.simi.features;

import android.os.Handler;

import com.meltavex.concept.android.plugin.natives.simi.SemanticTranslator$SemanticNode;
import com.meltavex.concept.android.plugin.natives.simi.VoiceTTS;
import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 * 找女神模块
 */
public class SimiFeatureSeekBeauty implements SemanticTranslator$SemanticNode {

    private Handler handler = null;
    // 触发词
    private List keywords = null;
    // 操作命令
    private List commands = null;
    private VoiceTTS tts;

    /**
     * The handler must be non-null, as respond sends to it directly; tts is not stored.
     */
    public SimiFeatureSeekBeauty(Handler handler, VoiceTTS tts) {
        this.handler = handler;
        reset();
    }

    @Override
    public final void reset() {
        // 触发词
        keywords = new LinkedList();
        // 操作命令
        commands = new LinkedList();
        // 触发词添加
        keywords.add("周围的人");
        keywords.add("找朋友");
        keywords.add("好无聊");
        keywords.add("周围有谁");
        keywords.add("推荐朋友");
        // 操作命令添加
        commands.add("找_妹子");
    }

    @Override
    public final void respond(String recText) {
        // Built with the values 2, 0 and 22 by HandlerMessageBuilder; the handler's owner decides
        // what they mean.
        handler.sendMessage(HandlerMessageBuilder.build(2, 0, 22));

    }

    @Override
    public final List getKeywords() {
        return keywords;
    }

    @Override
    public final List getReplies() {
        return commands;
    }
}
