/*
 * Stand-in for the chat part's HTTP methods of the social network's API: the upload of an image
 * alone (mobile.uploadPhotoOnly: a chat image, a group's head) and of a recorded voice clip
 * (mobile.uploadVoice), and the download of a clip by its URL (mobile.downloadVoice). Uploaded bytes are kept and served under
 * /files/ (CoreMethods), so the URL the sender gets is the one the receiver loads. Uploads arrive
 * as multipart forms (ServiceProvider.callUpload), whose file parts PublishApi.formOf keeps.
 */
package com.meltavex.concept.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ChatApi {
    /** The names under /files/ of the images uploaded alone (chat images, group heads), in order. */
    public final List<String> images = new CopyOnWriteArrayList<String>();
    /** The names under /files/ of the uploaded voice clips, in order. */
    public final List<String> voices = new CopyOnWriteArrayList<String>();
    private final AtomicLong next = new AtomicLong(100);

    private ChatApi() {
    }

    static ChatApi register(final ApiServer server) {
        final ChatApi api = new ChatApi();
        server.register("mobile.uploadPhotoOnly", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                byte[] data = server.publish.file(call, "head");
                if (data.length == 0) {
                    throw new ApiServer.ApiError(20001, "no image data");
                }
                String name = "upload-img-" + api.next.incrementAndGet() + ".jpg";
                server.core.files.put(name, data);
                api.images.add(name);
                String url = server.core.fileUrl(server, name);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("img_main", url);
                reply.put("img_head", url);
                reply.put("img_large", url);
                reply.put("img_tiny", url);
                reply.put("img_large_width", 100L);
                reply.put("img_large_height", 100L);
                return reply;
            }
        });
        server.register("mobile.uploadVoice", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                byte[] data = server.publish.file(call, "voice_data");
                if (data.length == 0) {
                    throw new ApiServer.ApiError(20001, "no voice data");
                }
                String name = "chat-voice-" + api.next.incrementAndGet() + ".spx";
                server.core.files.put(name, data);
                api.voices.add(name);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("url", server.core.fileUrl(server, name));
                reply.put("mp3url", server.core.fileUrl(server, name));
                return reply;
            }
        });
        server.register("mobile.downloadVoice", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String url = call.param("audio_url");
                String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
                byte[] data = server.core.files.get(name);
                if (data == null) {
                    throw new ApiServer.ApiError(20002, "no such voice");
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("voice", new String(data, StandardCharsets.ISO_8859_1));
                reply.put("url", url);
                return reply;
            }
        });
        return api;
    }
}
