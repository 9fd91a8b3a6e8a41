/*
 * Response handler for a voice download. It writes the bytes from the response's voice field into
 * the audio directory, named after the last path segment of its url, then stores that path in the
 * message history and saves it. Outcomes reach the download callback only through runnables posted
 * to the main handler. A write error goes through onJsonFailure, which records an action and
 * reports cancellation; a missing or empty file is reported as a failure instead.
 */
package com.meltavex.concept.android.chat.utils;

import android.os.Handler;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponseAdapter;
import com.meltavex.concept.utils.json.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceDownloadResponse extends INetResponseAdapter {

    public ChatVoiceDownLoadCallBack callback = null;

    private Handler handler = null;

    public ChatMessageModel message = null;

    public VoiceDownloadResponse(ChatMessageModel message, ChatVoiceDownLoadCallBack callback) {
        this.handler = RenrenApplication.getHandler();
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void onJsonResponse(INetRequest req, JsonObject response) {
        byte[] bytes = response.getBytes("voice");
        String url = response.getString("url");
        // Example: a url ending in /voice/abc.amr gives the file name abc.amr.
        String[] args = url.split("/");

        File dir = new File(VarComponent.audioDir);
        // mkdirs also creates any missing parent directories.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String path = VarComponent.audioDir + args[args.length - 1];
        File file = new File(path);
        FileOutputStream stream = null;
        try {
            // createNewFile leaves an existing file in place, and the FileOutputStream then
            // truncates and overwrites it.
            file.createNewFile();
            stream = new FileOutputStream(file);
            stream.write(bytes);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            this.onJsonFailure(response);
            return;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A zero-length result, such as empty voice bytes, counts as failure, and the history is
        // left unchanged.
        if (file.exists() && file.length() > 0) {
            MessageHistory history = this.message.getHistory();
            history.data2 = path;
            history.save();
            handler.post(new VoiceDownloadResponse$1(this));

        } else {
            handler.post(new VoiceDownloadResponse$2(this));
        }

    }

    @Override
    public final void onJsonFailure(JsonObject data) {
        Methods.recordAction("611");
        handler.post(new VoiceDownloadResponse$3(this));
    }

}
