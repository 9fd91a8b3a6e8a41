/*
 * Voice command node that opens the camera screen when a photo phrase is heard, choosing the front
 * camera when the text contains 我 and the back camera otherwise. After starting the camera
 * activity it posts two handler messages.
 */
package com.meltavex.concept.android.plugin.natives.simi.features;

import android.os.Handler;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.plugin.natives.simi.SemanticTranslator$SemanticNode;
import com.meltavex.concept.android.plugin.natives.simi.VoiceTTS;
import com.meltavex.concept.android.plugin.natives.simi.camera.CameraActivity;
import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 * 自动匹配摄像头模块
 */
public class SimiFeatureAutoCamera implements SemanticTranslator$SemanticNode
{
    private Handler handler = null;
    // 触发词
    private List triggerWords = null;

    // 操作命令
    private List commandWords = null;
    private VoiceTTS tts;

    /**
     * The tts argument is not kept; only the handler is stored, and it must be non-null before
     * respond runs.
     */
    public SimiFeatureAutoCamera(Handler handler, VoiceTTS tts)
    {
        this.handler = handler;
        reset();
    }

    @Override
    public final void reset() {
        // 触发词
        triggerWords = new LinkedList();
        // 操作命令
        commandWords = new LinkedList();
        // 触发词添加
        triggerWords.add("照相");
        triggerWords.add("照个相");
        triggerWords.add("拍照");
        triggerWords.add("拍个照");
        // 操作命令添加
        commandWords.add("给我_拍个照");
        commandWords.add("给我_拍照");
    }

    @Override
    public final void respond(String recText) {
        // A plain substring test on the argument, so a sentence containing 我 anywhere picks the
        // front camera; a null recText throws NullPointerException.
        if (recText.contains("我"))
        {
            // 开启前置摄像头
            CameraActivity.startFrontCamera(RenrenApplication
                    .getApplication());

        }
        else
        {
            // 开启后置摄像头
            CameraActivity.startBackCamera(RenrenApplication.getApplication());
        }
        // The two messages are sent in the reverse order of SimiFeatureAppLauncher.respond.
        handler.sendMessage(HandlerMessageBuilder.build(19, 0, 0));
        handler.sendMessage(HandlerMessageBuilder.build(1, 11, 0));
    }

    @Override
    public final List getKeywords() {
        return triggerWords;
    }

    @Override
    public final List getReplies() {
        return commandWords;
    }
}
