/*
 * Matches weather questions and answers them by broadcasting a request; the reply does not come
 * back through respond.
 */
package com.meltavex.concept.android.plugin.natives.simi.features;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.plugin.natives.simi.SemanticTranslator$SemanticNode;
import com.meltavex.concept.android.plugin.natives.simi.VoiceTTS;

import java.util.LinkedList;
import java.util.List;

/**
 * 天气模块: asks the app (SimiAgent) for the weather picture, which comes back through
 * ISimi.onWeatherResult.
 */
public class SimiFeatureWeather implements SemanticTranslator$SemanticNode {
    private List keywords = null;
    private List commands = null;

    public SimiFeatureWeather(Handler handler, VoiceTTS tts) {
        this.reset();
    }

    /**
     * Sends an action-only broadcast from the application context, so it needs no caller context;
     * respond returns at once and the picture arrives later.
     */
    private static void sendWeatherRequest() {
        Context context = RenrenApplication.getApplication();
        Intent intent = new Intent("get_wheather_request");
        context.sendBroadcast(intent);
    }

    @Override
    public final void reset() {
        // Rebuilds the three weather keywords and the one reply phrase in new lists.
        keywords = new LinkedList();
        commands = new LinkedList();
        keywords.add("天气");
        keywords.add("下雨");
        keywords.add("气温");
        commands.add("今天_天气_怎么样");
    }

    @Override
    public final void respond(String recText) {
        sendWeatherRequest();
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
