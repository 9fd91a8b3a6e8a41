package com.meltavex.concept.stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the social network's publishing methods (the publisher, check-ins, group posts,
 * forwards and shares, photo and voice uploads): a status goes into the feed ({@link FeedMethods#addStatus}), so the feed
 * shows it, and so do the photos of one upload group once mobile.sendFeedForPhoto names it; check-ins, group posts and shares are kept in {@link #posts} (method name, poster,
 * form) in the order they arrived. Argument keys are those ServiceProvider sends. Uploads come as
 * multipart/form-data ({@link #formOf}): their files are kept in {@link #files} by call_id, an
 * uploaded photo goes into the user's mobile album of the media part.
 */
public final class PublishApi {
    /** Statuses, check-ins, group posts, forwards and shares: "method", "uid", "id" and the form. */
    public final List<Map<String, Object>> posts = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final AtomicLong ids = new AtomicLong(9000);
    /** The file parts of each multipart upload (field name to bytes), by the form's call_id. */
    public final Map<String, Map<String, byte[]>> files = new ConcurrentHashMap<String, Map<String, byte[]>>();
    /** Methods of the uploads addressed by path instead of a method field (the voice service's). */
    private static final String[][] PATHS = {{"/photos/uploadbin", "photos.uploadbin"},
            {"/status/createVoice", "status.createVoice"}, {"/user/addSignature", "user.addSignature"},
            {"/status/addComment", "status.addComment"}};

    private PublishApi() {
    }

    public static PublishApi register(final ApiServer server) {
        final PublishApi api = new PublishApi();
        server.register("mobile.setStatus", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String text = call.param("status");
                if (text == null || text.trim().isEmpty()) {
                    throw new ApiServer.ApiError(20100, "status is empty");
                }
                long id = server.feed.addStatus(call.uid(), text);
                api.keep(call, id);
                return result(id);
            }
        });
        for (String name : new String[] {"mobile.checkInPlace", "mobile.checkinByLatLon", "mobile.createDoingByStatus",
                "mobile.forwardStatus"}) {
            server.register(name, new ApiServer.Method() {
                public Object call(ApiServer.Call call) {
                    if (String.valueOf(call.param("method")).toLowerCase().startsWith("mobile.checkin")) {
                        server.feed.addCheckin(call.uid(), call.param("content"), server.lbs.checkinPlace(call));
                    }
                    // a status posted in a location group: a row of the group's feed tab
                    long gid = call.longParam("group_id", 0);
                    if ("mobile.createDoingByStatus".equals(call.param("method")) && server.lbs.groups.containsKey(gid)) {
                        return result((Long) api.keep(call, server.feed.addGroupStatus(call.uid(), gid, call.param("stripped_text"))).get("id"));
                    }
                    return result((Long) api.keep(call, api.ids.incrementAndGet()).get("id"));
                }
            });
        }
        // A share the feed store can show (blog, photo, album, group) becomes its feed entry.
        server.register("mobile.publishShare", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                long id = server.feed.publishShare(call);
                return result((Long) api.keep(call, id != 0 ? id : api.ids.incrementAndGet()).get("id"));
            }
        });
        server.register("mobile.uploadPhoto", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                return api.storePhoto(server, call, "data");
            }
        });
        server.register("photos.uploadbin", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = api.storePhoto(server, call, "data");
                Map<String, Object> voice = new LinkedHashMap<String, Object>();
                voice.put("voice_id", api.ids.incrementAndGet());
                reply.put("voice", voice);
                return reply;
            }
        });
        for (String name : new String[] {"status.createVoice", "user.addSignature"}) {
            server.register(name, new ApiServer.Method() {
                public Object call(ApiServer.Call call) {
                    Map<String, Object> reply = result((Long) api.keep(call, api.ids.incrementAndGet()).get("id"));
                    reply.put("voice_id", reply.get("id"));
                    return reply;
                }
            });
        }
        // The publisher's album picker and a profile's album page: the albums of the user the
        // callers pass second ("page", as ServiceProvider.getAlbumsByUser names its arguments:
        // min_id the 1-based page, input_type its size).
        server.register("mobile.getAlbumsByUser", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                return albumsOf(server.media, call.longParam("page", call.uid()), (int) call.longParam("min_id", 1),
                        (int) call.longParam("input_type", 20));
            }
        });
        // A new album: its title in "content", its privacy type in "selected_type_id".
        server.register("mobile.createAlbum", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String title = call.param("content");
                if (title == null || title.trim().isEmpty()) {
                    throw new ApiServer.ApiError(10001, "album title is empty");
                }
                long id = api.ids.incrementAndGet();
                server.media.addAlbum(id, call.uid(), title, "");
                api.keep(call, id);
                Map<String, Object> reply = result(id);
                reply.put("album_id", id);
                reply.put("title", title);
                return reply;
            }
        });
        // A voice comment from the comment bar on a status: kept with its voice file, and added to
        // the status's comments in the feed store.
        server.register("status.addComment", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long status = call.longParam("status_id", 0);
                if (!server.feed.hasStatus(status) || api.file(call, "voicedata").length == 0) {
                    throw new ApiServer.ApiError(20000, "no such status or no voice");
                }
                String text = call.param("content") == null ? "" : call.param("content");
                return result((Long) api.keep(call, server.feed.addComment(call.uid(), status, text)).get("id"));
            }
        });
        // The photos the caller uploaded with this group_id become one feed entry (701, 709).
        server.register("mobile.sendFeedForPhoto", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                List<Long> photos = new ArrayList<Long>();
                for (Map<String, Object> p : api.posts("mobile.uploadPhoto")) {
                    if (p.get("uid").equals(call.uid()) && String.valueOf(p.get("group_id")).equals(call.param("group_id"))) {
                        photos.add((Long) p.get("id"));
                    }
                }
                long id = photos.isEmpty() ? api.ids.incrementAndGet() : server.feed.addPhotos(call.uid(), photos);
                return result((Long) api.keep(call, id).get("id"));
            }
        });
        return api;
    }

    /** Keeps an uploaded photo (its bytes' size as "data_size") and adds it to the user's mobile album. */
    private Map<String, Object> storePhoto(ApiServer server, ApiServer.Call call, String field) {
        byte[] data = file(call, field);
        // The album chosen in the publisher comes as "photo_list" (GroupRequestModel's album id);
        // none, or one not the caller's, means the user's mobile album.
        long album = call.longParam("photo_list", 0);
        if (album == 0 || !owns(server.media, call.uid(), album)) {
            album = call.uid() * 10;
            server.media.addAlbum(album, call.uid(), "Mobile photos", "");
        }
        String caption = call.param("caption") != null ? call.param("caption") : call.param("extra_data");
        long id = server.media.addPhoto(album, server.baseUrl() + "/photos/" + call.uid() + "/" + album + ".jpg", caption);
        Map<String, Object> kept = keep(call, id);
        kept.put("data_size", data.length);
        kept.put("album_id", album);
        Map<String, Object> reply = result(id);
        reply.put("photo_id", id);
        reply.put("album_id", album);
        reply.put("img_large", server.baseUrl() + "/photos/" + id + ".jpg");
        return reply;
    }

    /** Whether the media part's album exists and is the user's. */
    private static boolean owns(MediaApi media, long userId, long albumId) {
        Map<String, Object> album = media.albums.get(albumId);
        return album != null && ((Number) album.get("user_id")).longValue() == userId;
    }

    /** The user's albums of the media part, one page, as the album picker reads them (id, title, size, img...). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> albumsOf(MediaApi media, long userId, int page, int perPage) {
        List<Object> mine = new ArrayList<Object>();
        synchronized (media) {
            for (Map.Entry<Long, Map<String, Object>> e : new TreeMap<Long, Map<String, Object>>(media.albums).entrySet()) {
                Map<String, Object> album = e.getValue();
                if (((Number) album.get("user_id")).longValue() != userId) {
                    continue;
                }
                List<Long> ids = (List<Long>) album.get("photos");
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", e.getKey());
                row.put("title", album.get("album_name"));
                row.put("size", (long) ids.size());
                row.put("img", ids.isEmpty() ? "" : media.photos.get(ids.get(0)).get("img_head"));
                row.put("album_type", 0L);
                row.put("visible", 99L);
                row.put("has_password", ((String) album.get("password")).isEmpty() ? 0L : 1L);
                row.put("upload_time", System.currentTimeMillis());
                mine.add(row);
            }
        }
        int size = Math.max(1, perPage);
        int from = Math.min(mine.size(), (Math.max(1, page) - 1) * size);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) mine.size());
        reply.put("album_list", new ArrayList<Object>(mine.subList(from, Math.min(mine.size(), from + size))));
        return reply;
    }

    /** The file part of the call's multipart upload under that field name (empty when none). */
    byte[] file(ApiServer.Call call, String field) {
        Map<String, byte[]> sent = files.get(String.valueOf(call.param("call_id")));
        byte[] data = sent == null ? null : sent.get(field);
        return data == null ? new byte[0] : data;
    }

    /**
     * A multipart/form-data body as the url-encoded form the server reads: its text parts, while
     * the file parts go to {@link #files} under the form's call_id. An upload addressed by path gets
     * the method of that path and, when the client's signature holds, a signature that covers it.
     */
    static String formOf(ApiServer server, String path, byte[] body, String contentType) {
        String boundary = contentType.replaceAll("(?s).*boundary=\"?([^\";]+).*", "$1").trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        List<String[]> pairs = new ArrayList<String[]>();
        Map<String, byte[]> fileParts = new LinkedHashMap<String, byte[]>();
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                fileParts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                pairs.add(new String[] {name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)});
            }
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String[] p : pairs) {
            fields.put(p[0], p[1]);
        }
        if (server.publish != null) {
            server.publish.files.put(String.valueOf(fields.get("call_id")), fileParts);
        }
        for (String[] route : PATHS) {
            if (!fields.containsKey("method") && path != null && path.endsWith(route[0])) {
                String secret = fields.get("session_key") == null ? null : server.secrets.get(fields.get("session_key"));
                boolean signed = secret != null && ApiServer.sign(pairs, secret).equals(fields.get("sig"));
                pairs.add(new String[] {"method", route[1]});
                if (signed) {
                    for (String[] p : pairs) {
                        if ("sig".equals(p[0])) {
                            p[1] = ApiServer.sign(pairs, secret);
                        }
                    }
                }
            }
        }
        StringBuilder form = new StringBuilder();
        try {
            for (String[] p : pairs) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    private Map<String, Object> keep(ApiServer.Call call, long id) {
        Map<String, Object> post = new LinkedHashMap<String, Object>(call.params);
        post.put("uid", call.uid());
        post.put("id", id);
        posts.add(post);
        return post;
    }

    /** The posts of one method, oldest first. */
    public List<Map<String, Object>> posts(String method) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (posts) {
            for (Map<String, Object> p : posts) {
                if (method.equals(p.get("method"))) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    static Map<String, Object> result(long id) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", 1L);
        reply.put("id", id);
        return reply;
    }
}
