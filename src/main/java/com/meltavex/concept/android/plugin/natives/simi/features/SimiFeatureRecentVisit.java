/*
 * Node for recent-visitor questions: whatever the recognized text, respond sends an app-wide
 * broadcast with action get_recent_visitor_request from the application context, leaving the work
 * to whichever receiver is registered for that action.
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
 * 访客模块
 */
public class SimiFeatureRecentVisit implements SemanticTranslator$SemanticNode {
    private Handler handler;
    private List keywords = null;
    private List commands = null;
    private String name;
    private VoiceTTS tts;

    /**
     * Neither argument is stored; the node only needs the application context at respond time.
     */
    public SimiFeatureRecentVisit(Handler handler, VoiceTTS tts) {
        this.reset();
    }

    private static void sendRecentVisitRequest() {
        Context context = RenrenApplication.getApplication();
        // The intent names no package or component, so it is an implicit broadcast delivered to
        // every receiver whose filter matches the action.
        Intent intent = new Intent("get_recent_visitor_request");
        context.sendBroadcast(intent);
    }

    @Override
    public final void reset() {
        keywords = new LinkedList();
        commands = new LinkedList();
        keywords.add("最近来访");
        keywords.add("来访");
        keywords.add("来看我");
        keywords.add("来看过");
        keywords.add("过来看了");
        commands.add("最近_看过_我");
        commands.add("最近_来过_我");
    }

    @Override
    public final void respond(String recText) {

        sendRecentVisitRequest();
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
