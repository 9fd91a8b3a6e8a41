package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.utils.FileUtils;

import java.io.File;

/**
 * Deletes what chat kept on the card for the account that logs out: the downloaded voice
 * messages (VoiceDownloadResponse writes them to VarComponent.audioDir).
 */
public class ChatCacheCleaner {

    /** Runs on its own thread, so logout does not wait for the files. */
    public static void clearCache() {
        new Thread("ChatCacheCleaner") {
            @Override
            public void run() {
                FileUtils.deleteDir(new File(VarComponent.audioDir));
            }
        }.start();
    }
}
