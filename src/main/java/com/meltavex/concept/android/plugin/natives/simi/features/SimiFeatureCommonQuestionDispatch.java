/*
 * Small-talk node: on a greeting keyword it picks one of eleven fixed replies at random, stores it
 * in SimiVariables.userQuestion and asks the VoiceTTS given to the constructor to start speaking.
 */
package com.meltavex.concept.android.plugin.natives.simi.features;

import android.os.Handler;

import com.meltavex.concept.android.plugin.natives.simi.SemanticTranslator$SemanticNode;
import com.meltavex.concept.android.plugin.natives.simi.SimiVariables;
import com.meltavex.concept.android.plugin.natives.simi.VoiceTTS;

import java.util.LinkedList;
import java.util.List;

/**
 * 基本交谈模块
 */
public class SimiFeatureCommonQuestionDispatch implements SemanticTranslator$SemanticNode {
    // 随机生产语音回复字符串
    private static String pickRandomReply() {
        // 语音回复集合
        final String[] choices = { "主人, 我在这里", "哟哟,切克闹",
                "你好啊~ 主人", "我爱你~ 主人", "主人, 么么哒",
                "皇上, 臣妾做不到啊", "小主, 吉祥", "我是一个战斗鸡, 爱切小鸡鸡",
                "我是一只小青蛙, 呱呱呱呱呱", "我有点蛋疼,没心情跟你聊", "主人你好, 主人再见" };
        // Math.random() is in [0, 1), so the index is 0 to 10; e.g. 0.95 * 11 = 10.45 truncates to
        // 10, the last reply.
        return choices[(int) (Math.random() * choices.length)];
    }

    private Handler handler;
    private VoiceTTS tts = null;
    private List keywords = null;
    private List commands = null;

    public SimiFeatureCommonQuestionDispatch(Handler handler, VoiceTTS tts) {
        this.tts = tts;
        reset();
    }

    @Override
    public final void reset() {
        keywords = new LinkedList();
        commands = new LinkedList();
        keywords.add("你好");
        keywords.add("喂喂");
        commands.add("你谁啊");
    }

    @Override
    public final void respond(String recText) {
        String choices[] = { "主人, 我在这里", "哟哟,切克闹",
                "你好啊~ 主人", "我爱你~ 主人", "主人, 么么哒",
                "皇上, 臣妾做不到啊", "小主, 吉祥", "我是一个战斗鸡, 爱切小鸡鸡",
                "我是一只小青蛙, 呱呱呱呱呱", "我有点蛋疼,没心情跟你聊", "主人你好, 主人再见" };
        // Uses the same eleven replies and the same index formula as pickRandomReply.
        int rand = (int) (Math.random() * choices.length);
        SimiVariables.userQuestion = choices[rand];
        // The reply is not passed to tts; it is left in the shared SimiVariables.userQuestion,
        // written before startSpeaking is called. tts must be non-null.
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
