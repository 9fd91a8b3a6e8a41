/*
 * Stand-in for the photo, weather and voice-assistant methods of the social network's API (the
 * media part): albums and their photos page by page (a protected album wants its password),
 * comments on albums and photos, the weather at a place, and the assistant's chat answers. State
 * is kept in memory: a photo added with addPhoto shows in its album, and a comment raises the
 * count the next page shows. The QR card's image is the QR code of the user's card link. Field
 * names are the ones ServiceProvider sends (mobile.<name>).
 */
package com.meltavex.concept.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each handler that register adds works on the album, photo and comment maps shared by this
 * instance, most of them through the synchronized page and comment methods, and the QR handler
 * also appends to qrAsked. An album must first be created with addAlbum, and its photos added with
 * addPhoto, before the album, photo and profile-feed calls can find it. The weather handler keeps
 * no state and returns one fixed entry, and the assistant chat returns the trimmed question after
 * a fixed prefix.
 */
public final class MediaApi {
    final Map<Long, Map<String, Object>> albums = new ConcurrentHashMap<Long, Map<String, Object>>();
    final Map<Long, Map<String, Object>> photos = new ConcurrentHashMap<Long, Map<String, Object>>();
    public final Map<Long, List<String>> comments = new ConcurrentHashMap<Long, List<String>>();
    /** The users whose QR card was asked for, in order. */
    public final List<Long> qrAsked = new java.util.concurrent.CopyOnWriteArrayList<Long>();
    private final AtomicLong nextPhoto = new AtomicLong(7000);

    private MediaApi() {
    }

    /** Registers the methods on the server and returns the state holder. */
    public static MediaApi register(ApiServer server) {
        final MediaApi api = new MediaApi();
        final ApiServer host = server;
        server.register("mobile.getPhotosWithDefaults", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.page(call.longParam("arg0", 0), call.longParam("source_owner_id", 0),
                        (int) call.longParam("arg3", 1), (int) call.longParam("arg4", 33), call.param("cursor"));
            }
        });
        server.register("mobile.getAlbumDetail", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.page(call.longParam("album_id", 0), call.longParam("user_id", 0), 1,
                        (int) call.longParam("page_size", 33), call.param("password"));
            }
        });
        server.register("mobile.requestPhotos", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.page(api.albumOf(call.longParam("photo_id", 0)), call.longParam("user_id", 0), 1,
                        (int) call.longParam("page_size", 33), call.param("password"));
            }
        });
        server.register("mobile.getAlbumsWithPassword", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> reply = api.page(call.longParam("album_id", 0), call.longParam("user_id", 0), 1, 0,
                        call.param("password"));
                reply.remove("photo_list");
                List<String> said = api.comments.get(call.longParam("album_id", 0));
                reply.put("comment_count", (long) (said == null ? 0 : said.size()));
                reply.put("share_count", 0L);
                return reply;
            }
        });
        server.register("mobile.addPhotoComment", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long aid = call.longParam("aid", 0);
                // an album comment names the album ("aid"), a photo comment the photo ("pid"); "uid" is the owner
                long target = aid != 0 ? aid : call.longParam("pid", 0);
                Map<String, Object> reply = api.comment(target, aid != 0, call.param("comment"));
                // and on the feed entry showing the photo or album
                host.feed.addPhotoComment(call.uid(), aid != 0 ? FeedMethods.TYPE_PHOTOS : FeedMethods.TYPE_PHOTO, target,
                        call.param("comment"));
                return reply;
            }
        });
        server.register("mobile.getTwoDimCodeUrl", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                // the card of the user asked for (arg1), else the caller's own
                long uid = call.longParam("arg1", 0) != 0 ? call.longParam("arg1", 0) : call.uid();
                api.qrAsked.add(uid);
                // the card's image: the QR code of the user's card link, served under /files/
                host.core.files.put("qr/" + uid + ".png", qrPng("http://m.social.example/qr/profile/" + uid));
                List<Object> urls = new ArrayList<Object>();
                urls.add(host.core.fileUrl(host, "qr/" + uid + ".png"));
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("two_div_code_url", urls);
                return reply;
            }
        });
        server.register("mobile.getWeather", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Map<String, Object> weather = new LinkedHashMap<String, Object>();
                weather.put("city", "Beijing");
                weather.put("temp", 21L);
                weather.put("weather", "0");
                weather.put("shortwords", "Sunny");
                List<Object> list = new ArrayList<Object>();
                list.add(weather);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("weather_list", list);
                return reply;
            }
        });
        server.register("mobile.sendChickenChat", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String question = call.param("question");
                if (question == null || question.trim().isEmpty()) {
                    throw new ApiServer.ApiError(10001, "empty question");
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("result", 1L);
                reply.put("reply_content", "你说的是: " + question.trim());
                return reply;
            }
        });
        api.registerProfileAlbums(server);
        return api;
    }

    /**
     * A profile's album page (mobile.getProfileFeed, arg3 6): the albums of "actor_id", oldest
     * first, "actor_type_mask" the 1-based page, "arg2" its size, each with its photos; a
     * password album shows no photos to others.
     */
    private void registerProfileAlbums(ApiServer server) {
        server.register("mobile.getProfileFeed", new ApiServer.Method() {
            @SuppressWarnings("unchecked")
            public Object call(ApiServer.Call call) {
                long owner = call.longParam("actor_id", call.uid());
                List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
                synchronized (MediaApi.this) {
                    for (Map<String, Object> album : new java.util.TreeMap<Long, Map<String, Object>>(albums).values()) {
                        if (((Number) album.get("user_id")).longValue() == owner) {
                            mine.add(album);
                        }
                    }
                }
                int size = (int) Math.max(1, call.longParam("arg2", 8));
                int from = (int) Math.min(mine.size(), (Math.max(1, call.longParam("actor_type_mask", 1)) - 1) * size);
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> album : mine.subList(from, Math.min(mine.size(), from + size))) {
                    boolean locked = !((String) album.get("password")).isEmpty();
                    List<Long> ids = new ArrayList<Long>((List<Long>) album.get("photos"));
                    List<Object> shown = new ArrayList<Object>();
                    for (Long id : locked && owner != call.uid() ? new ArrayList<Long>() : ids) {
                        Map<String, Object> photo = new LinkedHashMap<String, Object>(photos.get(id));
                        photo.put("img_origin", photo.get("img_large"));
                        photo.put("time", System.currentTimeMillis());
                        shown.add(photo);
                    }
                    List<String> said = comments.get(album.get("album_id"));
                    Map<String, Object> cover = ids.isEmpty() ? null : photos.get(ids.get(0));
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("id", album.get("album_id"));
                    row.put("user_id", owner);
                    row.put("title", album.get("album_name"));
                    row.put("img", cover == null || locked ? "" : cover.get("img_head"));
                    row.put("main_img", cover == null || locked ? "" : cover.get("img_main"));
                    row.put("large_img", cover == null || locked ? "" : cover.get("img_large"));
                    row.put("create_time", System.currentTimeMillis());
                    row.put("upload_time", System.currentTimeMillis());
                    row.put("description", "");
                    row.put("size", (long) ids.size());
                    row.put("visible", 99L);
                    row.put("comment_count", (long) (said == null ? 0 : said.size()));
                    row.put("has_password", locked ? 1L : 0L);
                    row.put("album_type", 0L);
                    row.put("has_more", 0L);
                    row.put("photo_list", shown);
                    list.add(row);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", (long) mine.size());
                reply.put("album_list", list);
                return reply;
            }
        });
    }

    /** A PNG of the QR code of text, black on white. */
    static byte[] qrPng(String text) {
        try {
            com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates (or returns) an album; a non-empty password protects it. */
    public synchronized Map<String, Object> addAlbum(long albumId, long ownerId, String name, String password) {
        Map<String, Object> album = albums.get(albumId);
        if (album == null) {
            album = new LinkedHashMap<String, Object>();
            album.put("album_id", albumId);
            album.put("user_id", ownerId);
            album.put("album_name", name);
            album.put("password", password == null ? "" : password);
            album.put("photos", new ArrayList<Long>());
            albums.put(albumId, album);
        }
        return album;
    }

    /** Adds a photo to an album (the album must exist); returns its id. */
    @SuppressWarnings("unchecked")
    public synchronized long addPhoto(long albumId, String url, String caption) {
        Map<String, Object> album = albums.get(albumId);
        long id = nextPhoto.incrementAndGet();
        Map<String, Object> photo = new LinkedHashMap<String, Object>();
        photo.put("id", id);
        photo.put("user_id", album.get("user_id"));
        photo.put("img_head", url);
        photo.put("img_main", url);
        photo.put("img_large", url);
        photo.put("img_large_width", 640L);
        photo.put("img_large_height", 480L);
        photo.put("caption", caption == null ? "" : caption);
        photo.put("comment_count", 0L);
        photo.put("share_count", 0L);
        photo.put("view_count", 0L);
        photos.put(id, photo);
        ((List<Long>) album.get("photos")).add(id);
        return id;
    }

    /** The photos of ownerId's open albums, newest first, as {id, main_url, large_url}. */
    @SuppressWarnings("unchecked")
    synchronized List<Object> latestPhotos(long ownerId) {
        List<Long> ids = new ArrayList<Long>();
        for (Map<String, Object> album : albums.values()) {
            if (((Number) album.get("user_id")).longValue() == ownerId && ((String) album.get("password")).isEmpty()) {
                ids.addAll((List<Long>) album.get("photos"));
            }
        }
        java.util.Collections.sort(ids, java.util.Collections.reverseOrder());
        List<Object> list = new ArrayList<Object>();
        for (Long id : ids) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", id);
            row.put("main_url", photos.get(id).get("img_main"));
            row.put("large_url", photos.get(id).get("img_large"));
            list.add(row);
        }
        return list;
    }

    /** The album holding a photo (0 when none does). */
    @SuppressWarnings("unchecked")
    synchronized long albumOf(long photoId) {
        for (Map.Entry<Long, Map<String, Object>> e : albums.entrySet()) {
            if (((List<Long>) e.getValue().get("photos")).contains(photoId)) {
                return e.getKey();
            }
        }
        return 0L;
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> page(long albumId, long ownerId, int page, int perPage, String password)
            throws ApiServer.ApiError {
        Map<String, Object> album = albums.get(albumId);
        if (album == null || (ownerId != 0 && ((Number) album.get("user_id")).longValue() != ownerId)) {
            throw new ApiServer.ApiError(20001, "no such album");
        }
        String key = (String) album.get("password");
        if (!key.isEmpty() && !key.equals(password)) {
            throw new ApiServer.ApiError(20105, "password required");
        }
        List<Long> ids = (List<Long>) album.get("photos");
        int size = Math.max(1, perPage);
        int from = Math.max(0, (Math.max(1, page) - 1) * size);
        List<Object> list = new ArrayList<Object>();
        for (int i = from; i < Math.min(ids.size(), from + size); i++) {
            list.add(new LinkedHashMap<String, Object>(photos.get(ids.get(i))));
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("album_id", albumId);
        reply.put("album_name", album.get("album_name"));
        reply.put("count", (long) ids.size());
        reply.put("visible", 99L);
        reply.put("photo_list", list);
        return reply;
    }

    synchronized Map<String, Object> comment(long target, boolean album, String text) throws ApiServer.ApiError {
        if (text == null || text.trim().isEmpty()) {
            throw new ApiServer.ApiError(10001, "empty comment");
        }
        if (album ? !albums.containsKey(target) : !photos.containsKey(target)) {
            throw new ApiServer.ApiError(20001, "no such " + (album ? "album" : "photo"));
        }
        List<String> list = comments.get(target);
        if (list == null) {
            list = new ArrayList<String>();
            comments.put(target, list);
        }
        list.add(text);
        if (!album) {
            Map<String, Object> photo = photos.get(target);
            photo.put("comment_count", ((Number) photo.get("comment_count")).longValue() + 1);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", 1L);
        return reply;
    }
}
