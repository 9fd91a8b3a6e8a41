/*
 * Stand-in for the chat part's HTTP methods of the social network's API: the upload of a chat
 * image (mobile.uploadPhotoOnly) and of a recorded voice clip (mobile.uploadVoice), and the
 * download of a clip by its URL (mobile.downloadVoice). Uploaded bytes are kept and served under
 * /files/ (CoreMethods), so the URL the sender gets is the one the receiver loads. Uploads arrive
 * as multipart forms (ServiceProvider.callUpload); multipartForm turns one into the url-encoded
 * form the server reads and signs (the text parts) and keeps the file parts for the method that
 * the same request thread runs next.
 */
package com.meltavex.concept.stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ChatApi {
    /** The names under /files/ of the uploaded chat images, in order. */
    public final List<String> images = new CopyOnWriteArrayList<String>();
    /** The names under /files/ of the uploaded voice clips, in order. */
    public final List<String> voices = new CopyOnWriteArrayList<String>();
    /** The file parts of the request this thread serves. */
    private static final ThreadLocal<Map<String, byte[]>> FILES = new ThreadLocal<Map<String, byte[]>>();
    private final AtomicLong next = new AtomicLong(100);

    private ChatApi() {
    }

    static ChatApi register(final ApiServer server) {
        final ChatApi api = new ChatApi();
        server.register("mobile.uploadPhotoOnly", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                byte[] data = file("head");
                if (data.length == 0) {
                    throw new ApiServer.ApiError(20001, "no image data");
                }
                String name = "chat-img-" + api.next.incrementAndGet() + ".jpg";
                server.core.files.put(name, data);
                api.images.add(name);
                String url = server.core.fileUrl(server, name);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("img_main", url);
                reply.put("img_head", url);
                reply.put("img_large", url);
                reply.put("img_large_width", 100L);
                reply.put("img_large_height", 100L);
                return reply;
            }
        });
        server.register("mobile.uploadVoice", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                byte[] data = file("voice_data");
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

    private static byte[] file(String name) {
        byte[] data = FILES.get() == null ? null : FILES.get().get(name);
        return data == null ? new byte[0] : data;
    }

    /**
     * The url-encoded form of a multipart body's text parts (its file parts are kept for this
     * thread's request), or null when the content type is no multipart form.
     */
    static String multipartForm(byte[] body, String contentType) {
        FILES.remove();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0 || !contentType.startsWith("multipart/form-data")) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        List<String> pairs = new ArrayList<String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        FILES.set(files);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headStart = start + boundary.length() + 2;
            int end = text.indexOf("\r\n" + boundary, headStart);
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            if (end < 0 || headEnd < 0 || headEnd > end) {
                break;
            }
            String head = text.substring(headStart, headEnd);
            int n = head.indexOf("name=\"");
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String value = text.substring(headEnd + 4, end);
            if (head.contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                start = end + 2;
                continue;
            }
            // text parts are UTF-8
            value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            try {
                pairs.add(URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            start = end + 2;
        }
        return String.join("&", pairs);
    }
}
