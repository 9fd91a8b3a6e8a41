/*
 * Answers questions about the assistant itself with one fixed spoken reply.
 */
package com.meltavex.concept.android.plugin.natives.simi.features;

import android.os.Handler;

import com.meltavex.concept.android.plugin.natives.simi.SemanticTranslator$SemanticNode;
import com.meltavex.concept.android.plugin.natives.simi.SimiVariables;
import com.meltavex.concept.android.plugin.natives.simi.VoiceTTS;

import java.util.LinkedList;
import java.util.List;

/**
 * 自我介绍模块: says who the assistant is and what it can do.
 */
public class SimiFeatureSelfIntroduce implements SemanticTranslator$SemanticNode {
    private VoiceTTS tts = null;
    private List keywords = null;
    private List commands = null;

    public SimiFeatureSelfIntroduce(Handler handler, VoiceTTS tts) {
        this.tts = tts;
        reset();
    }

    @Override
    public final void reset() {
        // Builds fresh lists each time, so lists already handed out by getKeywords and getReplies
        // are not changed by a later reset.
        keywords = new LinkedList();
        commands = new LinkedList();
        keywords.add("你是谁");
        keywords.add("介绍");
        keywords.add("你叫什么");
        keywords.add("你会什么");
        commands.add("介绍_一下_你自己");
    }

    @Override
    public final void respond(String recText) {
        // Sets the shared SimiVariables.userQuestion to the fixed introduction, then calls
        // startSpeaking on the VoiceTTS given to the constructor; the reply is the same whatever
        // text was recognised.
        SimiVariables.userQuestion = "我是小黄鸡, 可以陪你聊天, 查天气, 看谁来访问过你, 帮你拍照, 还能帮你打开应用哦";
        tts.startSpeaking();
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
