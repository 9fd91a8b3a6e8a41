package com.meltavex.concept.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the social network's feed, status-comment and like methods (the news feed, the
 * status comment page and the like buttons), on top of {@link ApiServer}. Statuses live in memory:
 * what one user posts ({@link #addStatus}, or a comment through mobile.addStatusComment) is what
 * the next feed or comment call returns to that user and to the user's friends.
 *
 * A comment on someone else's status gives its owner a notification (news type 16, status
 * comment), read by mobile.loadNewsList and deleted by mobile.removeNewsById.
 *
 * Blogs ({@link #addBlog}, feed type 601) and voice statuses ({@link #addVoiceStatus}, 504) live in
 * the same store, with their own read and comment methods; mobile.deleteFeed removes an own entry.
 * Shared links and video pages ({@link #addShareLink}, {@link #addVideoShare}; 107, 110) and
 * a share of a stored blog, photo, album or group (mobile.publishShare, {@link #addShare},
 * {@link #addPhotoShare}, {@link #addAlbumShare}, {@link #addGroupShare}; feed types 102, 103,
 * 104, 1217) is an entry of the sharer's, with its own comments. The first feed page's
 * newest entry is followed by a friend-recommendation carousel (1209) when the viewer's friends
 * have friends the viewer has neither added nor asked, and a hot-photo carousel (1213) when other
 * users' open albums hold photos.
 *
 * Argument keys are those ServiceProvider sends. The status calls carry the status id under
 * "user_id" and its owner under "feed_id", as the comment pages pass them.
 */
public class FeedMethods {

    /** Feed type of a status update (the card the feed shows for it). */
    public static final long TYPE_STATUS = 502;
    /** Feed type of a voice status. */
    public static final long TYPE_VOICE = 504;
    /** Feed type of a blog entry. */
    public static final long TYPE_BLOG = 601;
    /** Feed type of a shared link. */
    public static final long TYPE_SHARE_LINK = 107;
    /** Feed type of a shared video page. */
    public static final long TYPE_SHARE_VIDEO = 110;
    /** Feed type of a shared blog entry (mobile.publishShare share_type 1). */
    public static final long TYPE_SHARE_BLOG = 102;
    /** Feed type of a shared photo (mobile.publishShare share_type 2). */
    public static final long TYPE_SHARE_PHOTO = 103;
    /** Feed type of a shared album (mobile.publishShare share_type 8). */
    public static final long TYPE_SHARE_ALBUM = 104;
    /** Feed type of a shared group (mobile.publishShare share_type 154). */
    public static final long TYPE_SHARE_GROUP = 1217;
    /** Feed type of one uploaded photo (mobile.sendFeedForPhoto after one mobile.uploadPhoto). */
    public static final long TYPE_PHOTO = 701;
    /** Feed type of several photos uploaded together. */
    public static final long TYPE_PHOTOS = 709;
    /** Feed type of a check-in at a place (mobile.checkInPlace, mobile.checkinByLatLon). */
    public static final long TYPE_CHECKIN = 1101;
    /** Feed type of a review ("evaluation") of a place. */
    public static final long TYPE_EVALUATION = 1104;

    private final ApiServer server;
    private final AtomicLong ids = new AtomicLong(5000);
    /** Notifications by receiving uid, oldest first (the news_list items the messages centre reads). */
    private final Map<Long, List<Map<String, Object>>> news = new java.util.concurrent.ConcurrentHashMap<Long, List<Map<String, Object>>>();
    /** Statuses, newest first: maps with id, uid, content, time, comments (list), likers (set). */
    private final List<Map<String, Object>> statuses = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private FeedMethods(ApiServer server) {
        this.server = server;
    }

    /** Registers the methods with the server and returns the store for posting statuses. */
    public static FeedMethods install(ApiServer server) {
        FeedMethods feed = new FeedMethods(server);
        feed.register();
        return feed;
    }

    /** Posts a status for uid and returns its id. */
    public long addStatus(long uid, String content) {
        Map<String, Object> status = new LinkedHashMap<String, Object>();
        long id = ids.incrementAndGet();
        status.put("id", id);
        status.put("uid", uid);
        status.put("content", content);
        status.put("time", System.currentTimeMillis());
        status.put("comments", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
        status.put("likers", Collections.synchronizedSet(new LinkedHashSet<Long>()));
        statuses.add(0, status);
        return id;
    }

    /** Posts a blog entry for uid (feed type 601) and returns its id; it shares the status store. */
    public long addBlog(long uid, String title, String content) {
        long id = addStatus(uid, content);
        Map<String, Object> blog = statusById(id);
        blog.put("type", TYPE_BLOG);
        blog.put("title", title);
        return id;
    }

    /** uid shares the link url (title, uid's comment; feed type 107) and returns the share id. */
    public long addShareLink(long uid, String url, String title, String comment) {
        long id = addStatus(uid, comment);
        Map<String, Object> share = statusById(id);
        share.put("type", TYPE_SHARE_LINK);
        share.put("title", title);
        share.put("url", url);
        return id;
    }

    /**
     * uid shares the video page url (title, its picture cover, uid's comment; feed type 110, a page
     * that plays only on the site: video_support 1) and returns the share id.
     */
    public long addVideoShare(long uid, String url, String title, String cover, String comment) {
        long id = addShareLink(uid, url, title, comment);
        statusById(id).put("type", TYPE_SHARE_VIDEO);
        statusById(id).put("cover", cover);
        return id;
    }

    /**
     * uid shares the stored blog sourceId with a comment (as mobile.publishShare does): the share is
     * a feed entry of uid's (type 102), with its own comments, shown to uid's friends.
     */
    public long addShare(long uid, long sourceId, String comment) {
        Map<String, Object> source = statusById(sourceId);
        return addShareEntry(uid, comment, TYPE_SHARE_BLOG, source);
    }

    /**
     * uid shares the photo photoId of the media store with a comment (as mobile.publishShare does
     * with share_type 2): an entry of uid's (type 103) naming the photo, its album and owner.
     */
    @SuppressWarnings("unchecked")
    public long addPhotoShare(long uid, long photoId, String comment) {
        Map<String, Object> photo = server.media.photos.get(photoId);
        Map<String, Object> album = null;
        for (Map<String, Object> a : server.media.albums.values()) {
            if (((List<Long>) a.get("photos")).contains(photoId)) {
                album = a;
            }
        }
        Map<String, Object> source = source(photoId, photo.get("user_id"), album.get("album_name"), photo.get("caption"));
        source.put("photo", photo);
        source.put("album", album);
        return addShareEntry(uid, comment, TYPE_SHARE_PHOTO, source);
    }

    /**
     * uid shares the album albumId of the media store with a comment (as mobile.publishShare does
     * with share_type 8): an entry of uid's (type 104) showing the album's photos.
     */
    @SuppressWarnings("unchecked")
    public long addAlbumShare(long uid, long albumId, String comment) {
        Map<String, Object> album = server.media.albums.get(albumId);
        List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
        for (Long pid : (List<Long>) album.get("photos")) {
            photos.add(server.media.photos.get(pid));
        }
        Map<String, Object> source = source(albumId, album.get("user_id"), album.get("album_name"), "");
        source.put("album", album);
        source.put("photos", photos);
        return addShareEntry(uid, comment, TYPE_SHARE_ALBUM, source);
    }

    /**
     * uid shares the group groupId of the group store with a comment (as mobile.publishShare does
     * with share_type 154): an entry of uid's (type 1217) naming the group and its size.
     */
    public long addGroupShare(long uid, long groupId, String comment) {
        Map<String, Object> group = server.lbs.groups.get(groupId);
        Set<Long> members = server.lbs.members.get(groupId);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("id", groupId);
        info.put("name", group.get("group_name"));
        info.put("image", group.get("group_img_url"));
        info.put("members", (long) (members == null ? 0 : members.size()));
        info.put("max_member", group.get("max_member_count"));
        info.put("summary", group.get("group_description"));
        Map<String, Object> source = source(groupId, group.get("owner_id"), group.get("group_name"),
                group.get("group_description"));
        source.put("group", info);
        return addShareEntry(uid, comment, TYPE_SHARE_GROUP, source);
    }

    /** Feed type of a status posted in a location group (its feed tab; mobile.createDoingByStatus with group_id). */
    public static final long TYPE_GROUP_STATUS = 1620;

    /** uid posts a status in the location group gid (feed type 1620, kept with its group_id) and returns its id. */
    public long addGroupStatus(long uid, long gid, String content) {
        long id = addStatus(uid, content == null ? "" : content);
        statusById(id).put("type", TYPE_GROUP_STATUS);
        statusById(id).put("group_id", gid);
        return id;
    }

    /** The statuses posted in the group gid, newest first, as the group feed tab's rows (type 1620, group_id). */
    public List<Map<String, Object>> groupStatuses(long gid, long viewer) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (statuses) {
            for (Map<String, Object> s : statuses) {
                if (Long.valueOf(gid).equals(s.get("group_id"))) {
                    Map<String, Object> e = feedEntry(s, viewer);
                    e.put("group_id", gid);
                    out.add(e);
                }
            }
        }
        return out;
    }

    /** uid comments the status statusId of the group gid; null when the group has no such status. */
    public Long addGroupStatusComment(long uid, long gid, long statusId, String text) {
        Map<String, Object> s = statusById(statusId);
        return s == null || !Long.valueOf(gid).equals(s.get("group_id")) ? null : comment(uid, s, text);
    }

    /** What a share entry shares: its id, owner, title and text. */
    private static Map<String, Object> source(long id, Object owner, Object title, Object content) {
        Map<String, Object> source = new LinkedHashMap<String, Object>();
        source.put("id", id);
        source.put("uid", owner);
        source.put("title", title);
        source.put("content", content);
        return source;
    }

    /** An entry of uid's with a comment, of the given share type, carrying source and its title. */
    private long addShareEntry(long uid, String comment, long type, Map<String, Object> source) {
        long id = addStatus(uid, comment);
        Map<String, Object> share = statusById(id);
        share.put("type", type);
        share.put("title", source.get("title"));
        share.put("source", source);
        return id;
    }

    /**
     * uid checks in at a place with a comment (as mobile.checkInPlace does): an entry of uid's
     * (type 1101) whose card names the place (the feed's "place": id, pid, pname, address,
     * comment, latitude, longitude), with its own comments. Returns its id.
     */
    public long addCheckin(long uid, String content, Map<String, Object> place) {
        long id = addStatus(uid, content == null ? "" : content);
        Map<String, Object> checkin = statusById(id);
        checkin.put("type", TYPE_CHECKIN);
        place.put("id", id);
        place.put("comment", checkin.get("content"));
        checkin.put("place", place);
        return id;
    }

    /** uid reviews a place (feed type 1104, the place as for {@link #addCheckin}) and returns the review's id. */
    public long addEvaluation(long uid, String content, Map<String, Object> place) {
        long id = addCheckin(uid, content, place);
        statusById(id).put("type", TYPE_EVALUATION);
        return id;
    }

    /** The check-ins and reviews at the place pid that viewer may see, newest first. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> placeEntries(String pid, long viewer) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (statuses) {
            for (Map<String, Object> s : statuses) {
                Map<String, Object> place = (Map<String, Object>) s.get("place");
                if (place != null && String.valueOf(place.get("pid")).equals(pid) && canSee(viewer, uidOf(s))) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The check-in named by one of the call's keys (user_id, feed_id, as the check-in page passes it), or null. */
    public Map<String, Object> checkin(ApiServer.Call call) {
        return placeEntry(call, TYPE_CHECKIN);
    }

    /** The entry of that type (check-in, review) named by the call's user_id or feed_id, or null. */
    public Map<String, Object> placeEntry(ApiServer.Call call, long type) {
        for (String key : new String[] {"user_id", "feed_id"}) {
            Map<String, Object> s = statusById(call.longParam(key, 0));
            if (s != null && Long.valueOf(type).equals(s.get("type")) && canSee(call.uid(), uidOf(s))) {
                return s;
            }
        }
        return null;
    }

    /** Posts a voice status for uid (feed type 504; its voice id is the status id) and returns its id. */
    public long addVoiceStatus(long uid, String content) {
        long id = addStatus(uid, content);
        Map<String, Object> voice = new LinkedHashMap<String, Object>();
        voice.put("voice_id", id);
        voice.put("voice_url", "http://127.0.0.1/voice/" + id + ".amr");
        voice.put("voice_length", 5L);
        voice.put("voice_size", 4000L);
        voice.put("voice_rate", 8000L);
        voice.put("voice_count", 0L);
        statusById(id).put("voice", voice);
        return id;
    }

    /**
     * uid's photos of the media store, uploaded together (as mobile.sendFeedForPhoto makes them an
     * entry): type 701 for one photo, 709 for several, showing them, named by their album (the
     * entry's source_id, as the photo and album comment pages pass it). Returns the entry's id.
     */
    public long addPhotos(long uid, List<Long> photoIds) {
        List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
        for (Long pid : photoIds) {
            photos.add(server.media.photos.get(pid));
        }
        long album = server.media.albumOf(photoIds.get(0));
        long id = addStatus(uid, String.valueOf(photos.get(0).get("caption")));
        Map<String, Object> entry = statusById(id);
        entry.put("type", photoIds.size() == 1 ? TYPE_PHOTO : TYPE_PHOTOS);
        entry.put("album", album);
        entry.put("photos", photos);
        return id;
    }

    /** uid comments on the photo (type 701) or album (709) target: on the feed entry showing it, if any. */
    public void addPhotoComment(long uid, long type, long target, String text) {
        Map<String, Object> entry = photoEntry(type, target);
        if (entry != null) {
            comment(uid, entry, text);
        }
    }

    /** The photo entry showing the photo (type 701) or album (709) target, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> photoEntry(long type, long target) {
        synchronized (statuses) {
            for (Map<String, Object> s : statuses) {
                List<Map<String, Object>> photos = (List<Map<String, Object>>) s.get("photos");
                if (photos != null && Long.valueOf(type).equals(s.get("type")) && (type == TYPE_PHOTOS
                        ? s.get("album").equals(target) : photos.get(0).get("id").equals(target))) {
                    return s;
                }
            }
        }
        return null;
    }

    /** uid comments on the status statusId (as mobile.addStatusComment does) and returns the comment id. */
    public long addComment(long uid, long statusId, String text) {
        return comment(uid, statusById(statusId), text);
    }

    /** Leaves uid `to` a news item of the given type from `from` about the status statusId. */
    public void addNotice(long to, long type, long from, long statusId, String brief) {
        Map<String, Object> n = addNews(to, type, from, statusById(statusId), brief);
        if (type == 1031 || type == 1032) {
            // group news name the kind of group entry they are about: a group status here
            n.put("source_type", "doing");
        }
    }

    /** uid likes the status statusId (as mobile.addLikeUser does). */
    public void addLike(long uid, long statusId) {
        likers(statusById(statusId)).add(uid);
    }

    /** The texts of the comments on the status statusId, oldest first. */
    public List<String> commentTexts(long statusId) {
        List<String> texts = new ArrayList<String>();
        List<Map<String, Object>> all = comments(statusById(statusId));
        synchronized (all) {
            for (Map<String, Object> c : all) {
                texts.add(String.valueOf(c.get("content")));
            }
        }
        return texts;
    }

    /** The uids that like the status statusId. */
    public Set<Long> likersOf(long statusId) {
        return new LinkedHashSet<Long>(likers(statusById(statusId)));
    }

    /** uid's latest plain status as viewer may see it (as mobile.getStatuses lists them), or null. */
    public String latestStatus(long viewer, long uid) {
        if (!canSee(viewer, uid)) {
            return null;
        }
        synchronized (statuses) {
            for (Map<String, Object> s : statuses) {
                if (uidOf(s) == uid && s.get("type") == null && s.get("voice") == null) {
                    return (String) s.get("content");
                }
            }
        }
        return null;
    }

    /** Whether the status statusId is still held (not deleted). */
    public boolean hasStatus(long statusId) {
        return statusById(statusId) != null;
    }

    private long comment(long uid, Map<String, Object> s, String text) {
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        long id = ids.incrementAndGet();
        comment.put("id", id);
        comment.put("user_id", uid);
        comment.put("user_name", nameOf(uid));
        comment.put("head_url", headOf(uid));
        comment.put("content", text);
        comment.put("time", System.currentTimeMillis());
        comments(s).add(comment);
        if (uidOf(s) != uid) {
            addNews(uidOf(s), Long.valueOf(TYPE_BLOG).equals(s.get("type")) ? 17 : 16, uid, s, text);
        }
        return id;
    }

    private void register() {
        registerProfileLists();
        server.register("mobile.getFeedWithOptions", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                long viewer = call.uid();
                int page = (int) Math.max(1, call.longParam("page_cursor", 1));
                int size = (int) Math.max(1, call.longParam("arg2", 20));
                Set<Long> types = types(call.param("feed_type"));
                // the news feed (no uid or the viewer's) leaves out the posts of those the viewer hid (mobile.banFriend)
                long asked = call.longParam("uid", 0);
                Set<Long> hidden = asked == 0 || asked == viewer ? server.people.bannedBy(viewer) : Collections.<Long>emptySet();
                List<Map<String, Object>> visible = new ArrayList<Map<String, Object>>();
                synchronized (statuses) {
                    for (Map<String, Object> s : statuses) {
                        if (canSee(viewer, uidOf(s)) && !hidden.contains(uidOf(s)) && (types.isEmpty() || types.contains(typeOf(s))) && s.get("group_id") == null) {
                            visible.add(s);
                        }
                    }
                }
                List<Object> list = new ArrayList<Object>();
                int from = (page - 1) * size;
                for (int i = from; i < visible.size() && i < from + size; i++) {
                    list.add(feedEntry(visible.get(i), viewer));
                }
                // the carousels follow the first page's newest entry
                for (Map<String, Object> carousel : page == 1 ? new Map[] {hotPhotos(viewer), recommendation(viewer)} : new Map[0]) {
                    if (carousel != null && (types.isEmpty() || types.contains(carousel.get("type")))) {
                        list.add(Math.min(1, list.size()), carousel);
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("has_more", from + size < visible.size() ? 1L : 0L);
                reply.put("feed_list", list);
                return reply;
            }
        });
        server.register("mobile.getStatus", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = visibleStatus(call);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("id", s.get("id"));
                reply.put("user_id", s.get("uid"));
                reply.put("user_name", nameOf(uidOf(s)));
                reply.put("content", s.get("content"));
                reply.put("time", s.get("time"));
                reply.put("comment_count", (long) comments(s).size());
                reply.put("like", like(s, call.uid()));
                return reply;
            }
        });
        // A profile's status list: uid's plain statuses, newest first, 20 a page.
        server.register("mobile.getStatuses", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                long uid = call.longParam("uid", 0);
                int page = (int) Math.max(1, call.longParam("page", 1));
                int size = (int) Math.max(1, call.longParam("arg2", 20));
                List<Map<String, Object>> own = new ArrayList<Map<String, Object>>();
                synchronized (statuses) {
                    for (Map<String, Object> s : statuses) {
                        if (uidOf(s) == uid && s.get("type") == null && s.get("voice") == null && canSee(call.uid(), uid)) {
                            own.add(s);
                        }
                    }
                }
                List<Object> list = new ArrayList<Object>();
                for (int i = (page - 1) * size; i < own.size() && i < page * size; i++) {
                    Map<String, Object> s = own.get(i);
                    Map<String, Object> e = new LinkedHashMap<String, Object>();
                    e.put("id", s.get("id"));
                    e.put("user_id", uid);
                    e.put("user_name", nameOf(uid));
                    e.put("content", s.get("content"));
                    e.put("time", s.get("time"));
                    e.put("comment_count", (long) comments(s).size());
                    e.put("share_count", 0L);
                    e.put("like", like(s, call.uid()));
                    list.add(e);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", (long) own.size());
                reply.put("status_list", list);
                return reply;
            }
        });
        server.register("mobile.getStatusComments", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = visibleStatus(call);
                int page = (int) Math.max(1, call.longParam("page_index", 1));
                int size = (int) Math.max(1, call.longParam("arg3", 20));
                List<Map<String, Object>> all = comments(s);
                List<Object> list = new ArrayList<Object>();
                synchronized (all) {
                    for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                        list.add(all.get(i));
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", (long) all.size());
                reply.put("comment_list", list);
                return reply;
            }
        });
        server.register("mobile.addStatusComment", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = visibleStatus(call);
                String text = call.param("reply_content");
                if (text == null || text.trim().isEmpty()) {
                    throw new ApiServer.ApiError(20100, "comment is empty");
                }
                long id = comment(call.uid(), s, text);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("result", 1L);
                reply.put("comment_id", id);
                return reply;
            }
        });
        server.register("mobile.loadNewsList", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                // news_types is a comma list ("16,17, 18"); news_id is the newest id already held
                Set<Long> types = types(call.param("news_types"));
                long since = call.longParam("news_id", 0);
                List<Object> list = new ArrayList<Object>();
                List<Map<String, Object>> box = news.get(call.uid());
                if (box != null) {
                    synchronized (box) {
                        for (Map<String, Object> n : box) {
                            if (newsId(n) > since && (types.isEmpty() || types.contains(((Number) n.get("type")).longValue()))) {
                                list.add(n);
                            }
                        }
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("news_list", list);
                return reply;
            }
        });
        ApiServer.Method removeNews = new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                removeNews(call.uid(), call.longParam("news_id", 0));
                return ok();
            }
        };
        server.register("mobile.removeNewsById", removeNews);
        // the new-friends page removes its rows ("Ignore all", a row's Delete) under this name
        server.register("mobile.removeNews", removeNews);
        server.register("mobile.addLikeUser", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                likers(statusByGid(call.param("like_id"))).add(call.uid());
                return ok();
            }
        });
        server.register("mobile.removeLikeUser", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                likers(statusByGid(call.param("like_id"))).remove(call.uid());
                return ok();
            }
        });
        // Blogs: getBlog and getBlogComments carry the blog id under "user_id" (as the status
        // calls do), addBlogComment under "start_offset".
        server.register("mobile.getBlog", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> b = visibleStatus(call);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("id", b.get("id"));
                reply.put("user_id", b.get("uid"));
                reply.put("user_name", nameOf(uidOf(b)));
                reply.put("head_url", headOf(uidOf(b)));
                reply.put("title", b.get("title"));
                reply.put("content", b.get("content"));
                reply.put("time", b.get("time"));
                reply.put("comment_count", (long) comments(b).size());
                reply.put("share_count", 0L);
                reply.put("view_count", 0L);
                reply.put("like", like(b, call.uid()));
                return reply;
            }
        });
        server.register("mobile.getBlogComments", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return commentPage(visibleStatus(call), (int) Math.max(1, call.longParam("page_index", 1)),
                        (int) Math.max(1, call.longParam("arg3", 20)));
            }
        });
        server.register("mobile.addBlogComment", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> b = statusById(call.longParam("start_offset", 0));
                if (b == null || !canSee(call.uid(), uidOf(b))) {
                    throw new ApiServer.ApiError(20000, "blog not found");
                }
                String text = call.param("content");
                if (text == null || text.trim().isEmpty()) {
                    throw new ApiServer.ApiError(20100, "comment is empty");
                }
                Map<String, Object> reply = ok();
                reply.put("comment_id", comment(call.uid(), b, text));
                return reply;
            }
        });
        // Voice statuses: the voice id (the status id here) names the status.
        server.register("mobile.getStatusVoice", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> v = voiceStatus(call);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("id", v.get("id"));
                reply.put("user_id", v.get("uid"));
                reply.put("user_name", nameOf(uidOf(v)));
                reply.put("content", v.get("content"));
                reply.put("time", v.get("time"));
                reply.put("voice", v.get("voice"));
                return reply;
            }
        });
        server.register("mobile.getVoiceComments", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return commentPage(voiceStatus(call), (int) Math.max(1, call.longParam("page_index", 1)),
                        (int) Math.max(1, call.longParam("arg3", 20)));
            }
        });
        server.register("mobile.createVoiceComment", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> v = voiceStatus(call);
                String text = call.param("content");
                if (text == null || text.trim().isEmpty()) {
                    throw new ApiServer.ApiError(20100, "comment is empty");
                }
                Map<String, Object> reply = ok();
                reply.put("comment_id", comment(call.uid(), v, text));
                return reply;
            }
        });
        server.register("mobile.deleteFeed", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                // feed_id is the feed entry's id, the status id here; only its owner deletes it
                Map<String, Object> s = statusById(call.longParam("feed_id", 0));
                if (s == null) {
                    throw new ApiServer.ApiError(20000, "feed not found");
                }
                if (uidOf(s) != call.uid()) {
                    throw new ApiServer.ApiError(20001, "no permission");
                }
                statuses.remove(s);
                return ok();
            }
        });
        // Share comment pages name the share by its id under one of these keys (the link page
        // lists by "user_id", sends by "pending_id"); owner uids never collide with store ids.
        // The photo and album pages (arg5 701, 709) name the photo or album under "user_id".
        server.register("mobile.loadComments", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> photos = photoEntry(call.longParam("arg5", 0), call.longParam("user_id", 0));
                return commentPage(photos != null && canSee(call.uid(), uidOf(photos)) ? photos : share(call), (int) Math.max(1, call.longParam("page_index", 1)),
                        (int) Math.max(1, call.longParam("page_size", 20)));
            }
        });
        server.register("mobile.addCheckinComment", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String text = call.param("photo_str");
                if (text == null || text.trim().length() == 0) {
                    throw new ApiServer.ApiError(10001, "empty comment");
                }
                Map<String, Object> reply = ok();
                reply.put("id", comment(call.uid(), checkin(call) != null ? checkin(call) : share(call), text));
                return reply;
            }
        });
        server.register("mobile.getShare", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = share(call);
                Map<String, Object> reply = like(s, call.uid());
                reply.put("id", s.get("id"));
                reply.put("type", 6L);
                reply.put("user_id", s.get("uid"));
                reply.put("title", s.get("title"));
                reply.put("url", s.get("url"));
                reply.put("forward_comment", s.get("content"));
                reply.put("description", s.get("content"));
                reply.put("photo", "");
                reply.put("time", s.get("time"));
                Map<String, Object> source = source(s);
                if (source != null) {
                    reply.put("type", 1L);
                    reply.put("source_id", source.get("id"));
                    reply.put("source_owner_id", source.get("uid"));
                    reply.put("source_owner_name", nameOf(uidOf(source)));
                    Map<String, Object> blog = new LinkedHashMap<String, Object>();
                    blog.put("content", source.get("content"));
                    reply.put("blog_info", blog);
                    Map<String, Object> photo = photo(source);
                    if (photo != null) {
                        reply.put("type", 2L);
                        Map<String, Object> info = new LinkedHashMap<String, Object>();
                        info.put("album_name", source.get("title"));
                        info.put("img_large", photo.get("img_large"));
                        reply.put("photo_info", info);
                    }
                    if (source.get("group") != null) {
                        reply.put("type", 154L);
                        reply.put("user_name", nameOf(uidOf(s)));
                        reply.put("head_url", headOf(uidOf(s)));
                        reply.put("group", source.get("group"));
                    }
                    if (photos(source) != null) {
                        reply.put("type", 8L);
                        reply.put("photo_list", photos(source));
                    }
                }
                return reply;
            }
        });
        // Group statuses (group feed 1620) live in the same store; the group comment page names the
        // status under one of several keys, as share().
        server.register("mobile.getDoingById", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = doing(call);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("source_id", s.get("id"));
                reply.put("user_id", s.get("uid"));
                reply.put("user_name", nameOf(uidOf(s)));
                reply.put("head_url", headOf(uidOf(s)));
                reply.put("status", s.get("content"));
                reply.put("time", s.get("time"));
                reply.put("comment_count", (long) comments(s).size());
                reply.put("comment_list", commentPage(s, 1, 20).get("comment_list"));
                reply.put("like", like(s, call.uid()));
                return reply;
            }
        });
        server.register("mobile.getDoingComments", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = doing(call);
                Map<String, Object> reply = commentPage(s, (int) Math.max(1, call.longParam("page_index", 1)), 20);
                reply.put("total_count", reply.get("count"));
                // the page reads the entry's text and publish time from it
                Map<String, Object> status = new LinkedHashMap<String, Object>();
                status.put("content", s.get("content"));
                status.put("time", s.get("time"));
                reply.put("status", status);
                return reply;
            }
        });
        server.register("mobile.addDoingComment", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> reply = done();
                reply.put("id", comment(call.uid(), doing(call), call.param("res_text")));
                return reply;
            }
        });
        // The group comment page names the status under "feed_id" (its ids are swapped) and the
        // comment by its id; its author or the status's owner removes it.
        server.register("mobile.removeDoingComment", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = doing(call);
                List<Map<String, Object>> all = comments(s);
                synchronized (all) {
                    for (Map<String, Object> c : all) {
                        if (((Number) c.get("id")).longValue() == call.longParam("comment_id", 0)) {
                            if (uidOf(c, "user_id") != call.uid() && uidOf(s) != call.uid()) {
                                throw new ApiServer.ApiError(20001, "no permission");
                            }
                            all.remove(c);
                            return done();
                        }
                    }
                }
                throw new ApiServer.ApiError(20000, "comment not found");
            }
        });
        // A group status, named by "start_offset", deleted by its owner.
        server.register("mobile.deleteGroupDoing", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = statusById(call.longParam("start_offset", 0));
                if (s == null || uidOf(s) != call.uid()) {
                    throw new ApiServer.ApiError(20001, "no such status of yours");
                }
                statuses.remove(s);
                return done();
            }
        });
        server.register("mobile.getLikeUsers", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = statusByGid(call.param("gid"));
                int page = (int) Math.max(1, call.longParam("page", 1));
                int size = (int) Math.max(1, call.longParam("page_size", 10));
                List<Long> uids = new ArrayList<Long>(likers(s));
                List<Object> list = new ArrayList<Object>();
                for (int i = (page - 1) * size; i < uids.size() && i < page * size; i++) {
                    Map<String, Object> u = new LinkedHashMap<String, Object>();
                    u.put("uid", uids.get(i));
                    u.put("name", nameOf(uids.get(i)));
                    u.put("img", headOf(uids.get(i)));
                    list.add(u);
                }
                Map<String, Object> reply = like(s, call.uid());
                reply.put("like_user", list);
                reply.put("has_more", page * size < uids.size() ? 1L : 0L);
                return reply;
            }
        });
        // Feed cards' comment boxes, the @ control's privacy and the comment pages' author picture.
        // A share card (107, 110, 102, 103, 104, 1217) names its share by its source_id under
        // "start_offset" (the owner under "cursor" and "cursor2"), the text under "arg3".
        server.register("mobile.addShareComment", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = entry(call, "start_offset");
                if (s == null || (s.get("url") == null && source(s) == null)) {
                    throw new ApiServer.ApiError(20000, "share not found");
                }
                return commented(call, s);
            }
        });
        // A check-in card (1101) names the check-in by its place id (the entry's id) under
        // "cursor" and sends 0 as "start_offset"; other cards name their entry under "start_offset".
        server.register("mobile.sendComment", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> s = entry(call, "cursor", "start_offset");
                if (s == null) {
                    throw new ApiServer.ApiError(20000, "feed not found");
                }
                return commented(call, s);
            }
        });
        // AtLogic reads privacy_level: 0 lets the viewer @ any friend (the viewer's own entry, seen
        // by all the viewer's friends), 1 only the friends shared with the owner (a friend's
        // entry, seen by the owner's friends); a password album (4) takes no @.
        // The blog box names the blog under "v_time", its owner under "v_freq_id".
        server.register("mobile.setBlogPrivacy", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> b = entry(call, "v_time");
                if (b == null || !Long.valueOf(TYPE_BLOG).equals(b.get("type"))) {
                    throw new ApiServer.ApiError(20000, "blog not found");
                }
                return privacy(uidOf(b) == call.uid() ? 0 : 1);
            }
        });
        // "arg1" 0 names a photo, 1 an album, under "v_time" (a photo card passes its album: the
        // card's source_id), the owner under "user_id".
        server.register("mobile.setPhotoPrivacy", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long id = call.longParam("v_time", 0);
                Map<String, Object> album = server.media.albums.get(call.longParam("arg1", 0) == 0 && server.media.photos.containsKey(id)
                        ? server.media.albumOf(id) : id);
                if (album == null || !canSee(call.uid(), uidOf(album, "user_id"))) {
                    throw new ApiServer.ApiError(20000, "photo not found");
                }
                return privacy(!"".equals(album.get("password")) ? 4 : uidOf(album, "user_id") == call.uid() ? 0 : 1);
            }
        });
        // The comment pages pass the author's uid under "feed_id" (their "uid" argument); an
        // entry's id there names its owner. url_list holds that one user's pictures.
        server.register("mobile.getHeadPhotos", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long uid = call.longParam("feed_id", 0);
                if (!server.users.containsKey(uid) && entry(call, "feed_id") != null) {
                    uid = uidOf(entry(call, "feed_id"));
                }
                if (!server.users.containsKey(uid)) {
                    throw new ApiServer.ApiError(10000, "user not found");
                }
                Map<String, Object> urls = new LinkedHashMap<String, Object>();
                urls.put("tiny_url", headOf(uid));
                urls.put("head_url", headOf(uid));
                urls.put("main_url", headOf(uid));
                Map<String, Object> one = new LinkedHashMap<String, Object>();
                one.put("user_id", uid);
                one.put("user_urls", urls);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("url_list", list(one));
                return reply;
            }
        });
    }

    /** The entry named by the first of keys that names one the caller may see, or null. */
    private Map<String, Object> entry(ApiServer.Call call, String... keys) {
        for (String key : keys) {
            Map<String, Object> s = statusById(call.longParam(key, 0));
            if (s != null && canSee(call.uid(), uidOf(s))) {
                return s;
            }
        }
        return null;
    }

    /** The feed cards' comment ("arg3") stored on s: result 1 and the comment's id. */
    private Map<String, Object> commented(ApiServer.Call call, Map<String, Object> s) throws ApiServer.ApiError {
        String text = call.param("arg3");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiServer.ApiError(20100, "comment is empty");
        }
        Map<String, Object> reply = ok();
        reply.put("comment_id", comment(call.uid(), s, text));
        return reply;
    }

    private static Map<String, Object> privacy(long level) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("privacy_level", level);
        return reply;
    }

    /** Uid -> ids of the shares it has collected (a profile's 收藏 list), newest first. */
    public final Map<Long, List<Long>> collections = new java.util.concurrent.ConcurrentHashMap<Long, List<Long>>();

    /** The item_list type parseFeedWithAction reads for a share entry's feed type (0: not listed). */
    private static long shareListType(Object feedType) {
        if (Long.valueOf(TYPE_SHARE_BLOG).equals(feedType)) {
            return 1;
        }
        if (Long.valueOf(TYPE_SHARE_PHOTO).equals(feedType)) {
            return 2;
        }
        if (Long.valueOf(TYPE_SHARE_LINK).equals(feedType)) {
            return 6;
        }
        if (Long.valueOf(TYPE_SHARE_ALBUM).equals(feedType)) {
            return 8;
        }
        return Long.valueOf(TYPE_SHARE_VIDEO).equals(feedType) ? 10 : 0;
    }

    /** uid's entries a profile list shows: "status" (plain statuses), "blog" or "share", newest first. */
    private List<Map<String, Object>> profileEntries(long uid, String kind) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (statuses) {
            for (Map<String, Object> s : statuses) {
                if (uidOf(s) == uid && ("status".equals(kind) ? s.get("type") == null && s.get("voice") == null
                        : "blog".equals(kind) ? Long.valueOf(TYPE_BLOG).equals(s.get("type"))
                        : shareListType(s.get("type")) != 0)) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** uid's collected shares still held, newest first. */
    private List<Map<String, Object>> collected(long uid) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        List<Long> ids = collections.get(uid);
        for (Long id : ids == null ? Collections.<Long>emptyList() : new ArrayList<Long>(ids)) {
            Map<String, Object> s = statusById(id);
            if (s != null) {
                out.add(s);
            }
        }
        return out;
    }

    /** The profile header's counts of uid's statuses, blogs, shares and collections (getProfileInfo keys). */
    public Map<String, Object> profileCounts(long uid) {
        Map<String, Object> counts = new LinkedHashMap<String, Object>();
        counts.put("status_count", (long) profileEntries(uid, "status").size());
        counts.put("blog_count", (long) profileEntries(uid, "blog").size());
        counts.put("share_count", (long) profileEntries(uid, "share").size());
        counts.put("collection_count", (long) collected(uid).size());
        return counts;
    }

    /** One page (1-based) of a list. */
    private static <T> List<T> pageOf(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * Math.max(1, size));
        return all.subList(from, Math.min(all.size(), from + Math.max(1, size)));
    }

    /** A share entry as a profile's share or collection list reads it (parseFeedWithAction). */
    private Map<String, Object> shareItem(Map<String, Object> s, long viewer) {
        long uid = uidOf(s);
        long type = shareListType(s.get("type"));
        Map<String, Object> source = source(s);
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("id", s.get("id"));
        e.put("type", type);
        e.put("time", s.get("time"));
        e.put("user_id", uid);
        e.put("user_name", nameOf(uid));
        e.put("forward_comment", s.get("content"));
        e.put("title", s.get("title"));
        e.put("comment_count", (long) comments(s).size());
        e.put("share_count", 0L);
        e.put("like", like(s, viewer));
        if (source != null) {
            e.put("source_id", source.get("id"));
            e.put("source_owner_id", source.get("uid"));
            e.put("source_owner_name", nameOf(uidOf(source)));
            e.put("description", source.get("content"));
            Map<String, Object> photo = photo(source);
            List<Map<String, Object>> photos = photos(source);
            if (photo != null) {
                e.put("photo", photo.get("img_main"));
                e.put("big_width", photo.get("img_large_width"));
                e.put("big_height", photo.get("img_large_height"));
                Map<String, Object> album = new LinkedHashMap<String, Object>();
                album.put("id", ((Map<?, ?>) source.get("album")).get("album_id"));
                album.put("title", source.get("title"));
                e.put("album_info", album);
            } else if (photos != null && !photos.isEmpty()) {
                e.put("photo", photos.get(0).get("img_main"));
            }
        } else {
            // a shared link or video page is the sharer's own entry
            e.put("source_id", s.get("id"));
            e.put("source_owner_id", uid);
            e.put("source_owner_name", nameOf(uid));
            e.put("description", s.get("content"));
            e.put("url", s.get("url"));
            e.put("photo", s.get("cover") == null ? "" : s.get("cover"));
            if (type == 10) {
                e.put("video_url", s.get("url"));
                e.put("video_support", 1L);
            }
        }
        return e;
    }

    /** The profile lists: blogs, shares and collections, and deleting an own status, blog or share. */
    private void registerProfileLists() {
        // A profile's blog list: uid's blogs, newest first ("min_id" the 1-based page, "arg2" its size).
        server.register("mobile.getBlogs", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                long uid = call.longParam("uid", call.uid());
                List<Map<String, Object>> all = canSee(call.uid(), uid) ? profileEntries(uid, "blog")
                        : new ArrayList<Map<String, Object>>();
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> b : pageOf(all, (int) call.longParam("min_id", 1), (int) call.longParam("arg2", 20))) {
                    Map<String, Object> e = new LinkedHashMap<String, Object>();
                    e.put("id", b.get("id"));
                    e.put("user_id", uid);
                    e.put("user_name", nameOf(uid));
                    e.put("title", b.get("title"));
                    e.put("content", b.get("content"));
                    e.put("cate", "");
                    e.put("time", b.get("time"));
                    e.put("visible", 99L);
                    e.put("comment_count", (long) comments(b).size());
                    e.put("share_count", 0L);
                    e.put("like", like(b, call.uid()));
                    list.add(e);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", (long) all.size());
                reply.put("blog_list", list);
                return reply;
            }
        });
        // A profile's shares (arg1 0) or collections (arg1 1), "page" 1-based, "arg3" its size.
        server.register("mobile.getFeedByType", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                long uid = call.longParam("uid", call.uid());
                List<Map<String, Object>> all = !canSee(call.uid(), uid) ? new ArrayList<Map<String, Object>>()
                        : call.longParam("arg1", 0) == 1 ? collected(uid) : profileEntries(uid, "share");
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> s : pageOf(all, (int) call.longParam("page", 1), (int) call.longParam("arg3", 20))) {
                    list.add(shareItem(s, call.uid()));
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", (long) all.size());
                reply.put("item_list", list);
                return reply;
            }
        });
        // Deleting an own share (id_type 0) or taking a share out of one's collections (id_type 1).
        server.register("mobile.deleteShare", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long id = call.longParam("start_offset", 0);
                if (call.longParam("id_type", 0) == 1) {
                    List<Long> mine = collections.get(call.uid());
                    if (mine == null || !mine.remove(Long.valueOf(id))) {
                        throw new ApiServer.ApiError(20000, "not in your collections");
                    }
                    return ok();
                }
                Map<String, Object> s = statusById(id);
                if (s == null || shareListType(s.get("type")) == 0) {
                    throw new ApiServer.ApiError(20000, "share not found");
                }
                if (uidOf(s) != call.uid()) {
                    throw new ApiServer.ApiError(20001, "no permission");
                }
                statuses.remove(s);
                return ok();
            }
        });
        // An own blog ("start_offset") or plain status ("status_id"), deleted by its owner.
        server.register("mobile.deleteBlog", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return removeOwn(call.uid(), statusById(call.longParam("start_offset", 0)), true);
            }
        });
        server.register("mobile.removeStatus", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return removeOwn(call.uid(), statusById(call.longParam("status_id", 0)), false);
            }
        });
    }

    /**
     * A share row's Favorite (mobile.publishShare with source_type 1): the share entry the row
     * names under "source_id" goes into the caller's collections. Its id, or 0 when none is named.
     */
    private long collect(ApiServer.Call call) {
        Map<String, Object> s = statusById(call.longParam("source_id", 0));
        if (s == null || shareListType(s.get("type")) == 0 || !canSee(call.uid(), uidOf(s))) {
            return 0;
        }
        List<Long> mine = collections.get(call.uid());
        if (mine == null) {
            mine = Collections.synchronizedList(new ArrayList<Long>());
            collections.put(call.uid(), mine);
        }
        if (!mine.contains(s.get("id"))) {
            mine.add(0, (Long) s.get("id"));
        }
        return (Long) s.get("id");
    }

    /** Removes an own blog (blog true) or plain status; result 1. */
    private Map<String, Object> removeOwn(long uid, Map<String, Object> s, boolean blog) throws ApiServer.ApiError {
        if (s == null || (blog ? !Long.valueOf(TYPE_BLOG).equals(s.get("type")) : s.get("type") != null)) {
            throw new ApiServer.ApiError(20000, blog ? "blog not found" : "status not found");
        }
        if (uidOf(s) != uid) {
            throw new ApiServer.ApiError(20001, "no permission");
        }
        statuses.remove(s);
        return ok();
    }

    private static Map<String, Object> commentPage(Map<String, Object> s, int page, int size) {
        List<Map<String, Object>> all = comments(s);
        List<Object> list = new ArrayList<Object>();
        synchronized (all) {
            for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                list.add(all.get(i));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) all.size());
        reply.put("comment_list", list);
        return reply;
    }

    Map<String, Object> addNews(long to, long type, long from, Map<String, Object> s, String brief) {
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        n.put("id", list(ids.incrementAndGet()));
        n.put("type", type);
        n.put("user_id", list(from));
        n.put("user_name", list(nameOf(from)));
        n.put("head_url", list(headOf(from)));
        n.put("time", System.currentTimeMillis());
        n.put("source_id", s.get("id"));
        n.put("owner_id", s.get("uid"));
        n.put("owner_name", nameOf(uidOf(s)));
        n.put("prefix", "");
        n.put("title", s.get("content"));
        n.put("sufix", "");
        n.put("brief", brief);
        n.put("latest", 1L);
        n.put("user_count", 1L);
        // the row's text: the comment (or what the news is about) and its thumbnail
        Map<String, Object> source = new LinkedHashMap<String, Object>();
        source.put("thumb_url", "");
        source.put("comment_content", brief);
        n.put("news_source", source);
        List<Map<String, Object>> box = news.get(to);
        if (box == null) {
            box = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
            news.put(to, box);
        }
        box.add(n);
        return n;
    }

    /** The types of a comma list ("16,17, 18"); empty for none. */
    private static Set<Long> types(String t) {
        Set<Long> types = new LinkedHashSet<Long>();
        for (String part : t == null ? new String[0] : t.split(",")) {
            try {
                types.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                // not a type
            }
        }
        return types;
    }

    /** The feed type of an entry: its own, else a voice status or a status. */
    private static Object typeOf(Map<String, Object> s) {
        return s.get("type") != null ? s.get("type") : s.get("voice") != null ? TYPE_VOICE : TYPE_STATUS;
    }

    private static List<Object> list(Object one) {
        List<Object> l = new ArrayList<Object>();
        l.add(one);
        return l;
    }

    /** Drops uid's notification of that id. */
    public void removeNews(long uid, long id) {
        List<Map<String, Object>> box = news.get(uid);
        if (box != null) {
            synchronized (box) {
                for (java.util.Iterator<Map<String, Object>> it = box.iterator(); it.hasNext();) {
                    if (newsId(it.next()) == id) {
                        it.remove();
                    }
                }
            }
        }
    }

    /** The ids of uid's notifications, oldest first. */
    public List<Long> newsIds(long uid) {
        List<Long> ids = new ArrayList<Long>();
        List<Map<String, Object>> box = news.get(uid);
        if (box != null) {
            synchronized (box) {
                for (Map<String, Object> n : box) {
                    ids.add(newsId(n));
                }
            }
        }
        return ids;
    }

    private static long newsId(Map<String, Object> n) {
        return ((Number) ((List) n.get("id")).get(0)).longValue();
    }

    private Map<String, Object> feedEntry(Map<String, Object> s, long viewer) {
        long uid = uidOf(s);
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("id", s.get("id"));
        boolean blog = Long.valueOf(TYPE_BLOG).equals(s.get("type"));
        boolean video = Long.valueOf(TYPE_SHARE_VIDEO).equals(s.get("type"));
        boolean link = video || Long.valueOf(TYPE_SHARE_LINK).equals(s.get("type"));
        Map<String, Object> source = source(s);
        e.put("type", typeOf(s));
        if (source != null) {
            // a shared blog: the card names the blog and its owner, and shows the sharer's comment
            Map<String, Object> share = new LinkedHashMap<String, Object>();
            share.put("source_id", source.get("id"));
            share.put("owner_id", uidOf(source));
            share.put("owner_name", nameOf(uidOf(source)));
            share.put("comment", s.get("content"));
            e.put("share", share);
        }
        // the photos shown: a photo or album share's, or an entry's own uploaded photos
        Map<String, Object> from = source != null ? source : s;
        List<Map<String, Object>> shown = photos(from) != null ? photos(from)
                : source != null && photo(source) != null ? Collections.singletonList(photo(source)) : null;
        if (shown != null) {
            List<Object> attachments = new ArrayList<Object>();
            for (Map<String, Object> photo : shown == null ? Collections.<Map<String, Object>>emptyList() : shown) {
                Map<String, Object> a = new LinkedHashMap<String, Object>();
                a.put("type", "photo");
                a.put("url", photo.get("img_head"));
                a.put("main_url", photo.get("img_main"));
                a.put("large_url", photo.get("img_large"));
                // an uploaded photo's card reads its caption from "src"
                a.put("src", source == null ? photo.get("caption") : photo.get("img_main"));
                a.put("digest", from.get("content"));
                a.put("media_id", photo.get("id"));
                a.put("owner_id", from.get("uid"));
                a.put("big_width", photo.get("img_large_width"));
                a.put("big_height", photo.get("img_large_height"));
                attachments.add(a);
            }
            if (!attachments.isEmpty()) {
                e.put("attachement_list", attachments);
            }
        }
        if (source != null) {
            if (source.get("group") != null) {
                e.put("groups", list(source.get("group")));
            }
        }
        if (link) {
            Map<String, Object> share = new LinkedHashMap<String, Object>();
            share.put("source_id", s.get("id"));
            share.put("owner_id", uid);
            share.put("owner_name", nameOf(uid));
            share.put("comment", s.get("content"));
            share.put("url", s.get("url"));
            if (video) {
                share.put("video_support", 1L);
                Map<String, Object> cover = new LinkedHashMap<String, Object>();
                cover.put("type", "photo");
                cover.put("url", s.get("cover"));
                e.put("attachement_list", list(cover));
            }
            e.put("share", share);
        }
        if (s.get("voice") != null) {
            e.put("voice", s.get("voice"));
        }
        if (s.get("place") != null) {
            e.put("place", s.get("place"));
        }
        e.put("source_id", s.get("album") != null ? s.get("album") : s.get("id"));
        e.put("user_id", uid);
        e.put("user_name", nameOf(uid));
        e.put("head_url", headOf(uid));
        e.put("title", blog || link || source != null ? s.get("title") : s.get("content"));
        if (blog) {
            e.put("description", s.get("content"));
        } else if (source != null) {
            e.put("description", source.get("content"));
        }
        e.put("time", s.get("time"));
        List<Map<String, Object>> all = comments(s);
        e.put("comment_count", (long) all.size());
        e.put("share_count", 0L);
        e.put("like", like(s, viewer));
        // the card previews the two latest comments
        List<Object> preview = new ArrayList<Object>();
        synchronized (all) {
            for (int i = Math.max(0, all.size() - 2); i < all.size(); i++) {
                preview.add(all.get(i));
            }
        }
        e.put("comment_list", preview);
        return e;
    }

    /**
     * The first feed page's friend-recommendation carousel (feed type 1209): the friends of the
     * viewer's friends whom the viewer neither has as a friend nor has asked; null when none.
     */
    private Map<String, Object> recommendation(long viewer) {
        Set<Long> mine = server.friends.get(viewer);
        Set<Long> known = new LinkedHashSet<Long>();
        List<Object> recs = new ArrayList<Object>();
        if (mine != null) {
            for (Long friend : mine) {
                Set<Long> theirs = server.friends.get(friend);
                for (Long uid : theirs == null ? Collections.<Long>emptySet() : theirs) {
                    Set<Long> asked = server.people == null ? null : server.people.requests.get(uid);
                    if (uid != viewer && !mine.contains(uid) && (asked == null || !asked.contains(viewer)) && known.add(uid)) {
                        Map<String, Object> r = new LinkedHashMap<String, Object>();
                        r.put("user_id", uid);
                        r.put("user_name", nameOf(uid));
                        r.put("tiny_url", headOf(uid));
                        r.put("explain", nameOf(friend));
                        recs.add(r);
                    }
                }
            }
        }
        if (recs.isEmpty()) {
            return null;
        }
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("id", 900000000L + viewer);
        e.put("type", 1209L);
        e.put("source_id", 900000000L + viewer);
        e.put("user_id", viewer);
        e.put("time", System.currentTimeMillis());
        e.put("rec_show_count", (long) recs.size());
        e.put("rec_list", recs);
        return e;
    }

    /**
     * The first feed page's hot-photo carousel (feed type 1213): the most commented photos of
     * other users' open albums, at most five; null when there are none.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> hotPhotos(long viewer) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        if (server.media != null) {
            for (Map<String, Object> album : server.media.albums.values()) {
                long owner = ((Number) album.get("user_id")).longValue();
                if (owner != viewer && "".equals(album.get("password"))) {
                    for (Long pid : new ArrayList<Long>((List<Long>) album.get("photos"))) {
                        Map<String, Object> photo = server.media.photos.get(pid);
                        Map<String, Object> r = new LinkedHashMap<String, Object>();
                        r.put("user_id", owner);
                        r.put("user_name", nameOf(owner));
                        r.put("photo_id", pid);
                        r.put("img_thumb", photo.get("img_head"));
                        r.put("main_url", photo.get("img_main"));
                        r.put("album_id", album.get("album_id"));
                        r.put("album_name", album.get("album_name"));
                        r.put("comments", photo.get("comment_count"));
                        found.add(r);
                    }
                }
            }
        }
        if (found.isEmpty()) {
            return null;
        }
        Collections.sort(found, new java.util.Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(((Number) b.get("comments")).longValue(), ((Number) a.get("comments")).longValue());
            }
        });
        List<Object> recs = new ArrayList<Object>(found.subList(0, Math.min(5, found.size())));
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("id", 910000000L + viewer);
        e.put("type", 1213L);
        e.put("source_id", 910000000L + viewer);
        e.put("user_id", viewer);
        e.put("time", System.currentTimeMillis());
        e.put("rec_show_count", (long) recs.size());
        e.put("rec_list", recs);
        return e;
    }

    private Map<String, Object> like(Map<String, Object> s, long viewer) {
        Set<Long> likers = likers(s);
        Map<String, Object> like = new LinkedHashMap<String, Object>();
        like.put("gid", "status_" + s.get("id"));
        like.put("is_like", likers.contains(viewer) ? 1L : 0L);
        like.put("like_count", (long) likers.size());
        return like;
    }

    /** The status named by the call ("user_id" carries the status id), if the caller may see it. */
    private Map<String, Object> visibleStatus(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> s = statusById(call.longParam("user_id", 0));
        if (s == null) {
            throw new ApiServer.ApiError(20000, "status not found");
        }
        if (!canSee(call.uid(), uidOf(s))) {
            throw new ApiServer.ApiError(20001, "no permission");
        }
        return s;
    }

    /** The shared item named by the call (see mobile.loadComments), if the caller may see it. */
    private Map<String, Object> share(ApiServer.Call call) throws ApiServer.ApiError {
        for (String key : new String[] {"user_id", "feed_id", "pending_id"}) {
            Map<String, Object> s = statusById(call.longParam(key, 0));
            if (s != null && (s.get("url") != null || source(s) != null)
                    && canSee(call.uid(), uidOf(s))) {
                return s;
            }
        }
        throw new ApiServer.ApiError(20000, "share not found");
    }

    /** The group status named by the call (status_id, feed_id or user_id). */
    private Map<String, Object> doing(ApiServer.Call call) throws ApiServer.ApiError {
        for (String key : new String[] {"status_id", "feed_id", "user_id"}) {
            Map<String, Object> s = statusById(call.longParam(key, 0));
            if (s != null) {
                return s;
            }
        }
        throw new ApiServer.ApiError(20000, "group status not found");
    }

    /** The voice status named by "voice_id", if the caller may see it. */
    private Map<String, Object> voiceStatus(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> v = statusById(call.longParam("voice_id", 0));
        if (v == null || v.get("voice") == null || !canSee(call.uid(), uidOf(v))) {
            throw new ApiServer.ApiError(20000, "voice status not found");
        }
        return v;
    }

    private Map<String, Object> statusByGid(String gid) throws ApiServer.ApiError {
        Map<String, Object> s = null;
        if (gid != null && gid.startsWith("status_")) {
            try {
                s = statusById(Long.parseLong(gid.substring("status_".length())));
            } catch (NumberFormatException e) {
                s = null;
            }
        }
        if (s == null) {
            throw new ApiServer.ApiError(20000, "unknown like id");
        }
        return s;
    }

    private Map<String, Object> statusById(long id) {
        synchronized (statuses) {
            for (Map<String, Object> s : statuses) {
                if (((Number) s.get("id")).longValue() == id) {
                    return s;
                }
            }
        }
        return null;
    }

    private boolean canSee(long viewer, long owner) {
        Set<Long> mine = server.friends.get(viewer);
        return viewer == owner || (mine != null && mine.contains(owner));
    }

    private static long uidOf(Map<String, Object> s) {
        return uidOf(s, "uid");
    }

    private static long uidOf(Map<String, Object> s, String key) {
        return ((Number) s.get(key)).longValue();
    }

    /** The media-store photo a photo share is of (null for other entries). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> photo(Map<String, Object> source) {
        return (Map<String, Object>) source.get("photo");
    }

    /** The media-store photos of an album share (null for other entries). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> photos(Map<String, Object> source) {
        return (List<Map<String, Object>>) source.get("photos");
    }

    /** The stored item a share is of (null for anything but a share of a stored item). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> source(Map<String, Object> s) {
        return (Map<String, Object>) s.get("source");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> s) {
        return (List<Map<String, Object>>) s.get("comments");
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> likers(Map<String, Object> s) {
        return (Set<Long>) s.get("likers");
    }

    private String nameOf(long uid) {
        Map<String, Object> u = server.users.get(uid);
        return u == null ? "" : String.valueOf(u.get("name"));
    }

    private String headOf(long uid) {
        Map<String, Object> u = server.users.get(uid);
        return u == null || u.get("head_url") == null ? "" : String.valueOf(u.get("head_url"));
    }

    /**
     * mobile.publishShare of a stored blog, photo, album or group (PublishApi keeps the post): the
     * queue names the item under one of these keys (the blog pages pass their ids swapped), the
     * sharer's comment under "comment". The new feed entry's id, or 0 when nothing stored is named.
     */
    long publishShare(ApiServer.Call call) {
        if (call.longParam("source_type", 0) == 1) {
            return collect(call);
        }
        for (String key : new String[] {"source_id", "user_id", "target_id"}) {
            if (call.longParam("share_type", 0) == 154 && server.lbs.groups.containsKey(call.longParam(key, 0))) {
                return addGroupShare(call.uid(), call.longParam(key, 0), call.param("comment"));
            }
            if (call.longParam("share_type", 0) == 8 && server.media.albums.containsKey(call.longParam(key, 0))) {
                return addAlbumShare(call.uid(), call.longParam(key, 0), call.param("comment"));
            }
            if (call.longParam("share_type", 0) == 2 && server.media.photos.containsKey(call.longParam(key, 0))) {
                return addPhotoShare(call.uid(), call.longParam(key, 0), call.param("comment"));
            }
            Map<String, Object> s = statusById(call.longParam(key, 0));
            if (s != null && Long.valueOf(TYPE_BLOG).equals(s.get("type")) && canSee(call.uid(), uidOf(s))) {
                return addShare(call.uid(), ((Number) s.get("id")).longValue(), call.param("comment"));
            }
        }
        return 0;
    }

    /** The group pages' success: code 1 with a summary. */
    private static Map<String, Object> done() {
        Map<String, Object> reply = ok();
        reply.put("code", 1L);
        reply.put("summary", "done");
        return reply;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", 1L);
        return reply;
    }
}
