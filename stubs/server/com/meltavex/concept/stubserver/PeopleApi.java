/*
 * Answers the profile, friend, page, block, location, contact and message calls from in-memory
 * maps. Each call is an anonymous `ApiServer.Method` that `install` registers under a name. The
 * per-uid sets come from `setIn`, which lazily adds a synchronized `LinkedHashSet`, so insertion
 * order gives "oldest first". Friendships live in the server's shared `friends` map. Accepting a
 * request adds both directions, and blocking or `removeFriend` removes both. Friend rows are built
 * by `row`, with shared friends found by intersecting two friend sets, and these rows always
 * report gender 0. A stored request is also posted to the receiver's news as type 256.
 */
package com.meltavex.concept.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server methods of the profile and friends screens: profile info and name card from
 * the stored users (the card with the user's latest status, album photos and cover), visitors recorded
 * when a profile is viewed, shared friends, the friend list, friend search, and friend requests
 * (a request is kept per receiver and shown in the receiver's news as type 256; accepting makes
 * both users friends), pages and their fans, the block list,
 * and where users were last located (nearby people). Install with {@link #register(ApiServer)}.
 */
public final class PeopleApi {
    /** Receiver uid -> uids that sent it a friend request, oldest first. */
    public final Map<Long, Set<Long>> requests = new ConcurrentHashMap<Long, Set<Long>>();
    /** Profile owner uid -> uids of its visitors, latest last. */
    public final Map<Long, Set<Long>> visitors = new ConcurrentHashMap<Long, Set<Long>>();
    /** Page id -> page name (ids in the page range 600000000..699999999). */
    public final Map<Long, String> pages = new ConcurrentHashMap<Long, String>();
    /** Page id -> uids of its fans. */
    public final Map<Long, Set<Long>> fans = new ConcurrentHashMap<Long, Set<Long>>();
    /** Uid -> uids it has blocked. */
    public final Map<Long, Set<Long>> blocked = new ConcurrentHashMap<Long, Set<Long>>();
    /** Uid -> its last located {latitude, longitude} in micro-degrees. */
    public final Map<Long, long[]> located = new ConcurrentHashMap<Long, long[]>();
    /** Uid -> the phone book it uploaded (entries {name, phones}), as last synced. */
    public final Map<Long, List<Object>> contacts = new ConcurrentHashMap<Long, List<Object>>();
    /** Uid -> the friends it keeps in special care (mobile.addFocusFriend). */
    public final Map<Long, Set<Long>> focus = new ConcurrentHashMap<Long, Set<Long>>();
    /** Uid -> the users whose posts it hid from its feed (mobile.banFriend), oldest first. */
    public final Map<Long, Set<Long>> banned = new ConcurrentHashMap<Long, Set<Long>>();
    private final ApiServer server;

    private PeopleApi(ApiServer server) {
        this.server = server;
    }

    public static PeopleApi register(ApiServer server) {
        PeopleApi api = new PeopleApi(server);
        api.install();
        return api;
    }

    private static Map<String, Object> result(long value) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", value);
        return reply;
    }

    private Set<Long> friendsOf(long uid) {
        Set<Long> f = server.friends.get(uid);
        return f == null ? Collections.<Long>emptySet() : f;
    }

    private static Set<Long> setIn(Map<Long, Set<Long>> map, long key) {
        Set<Long> set = map.get(key);
        if (set == null) {
            set = Collections.synchronizedSet(new LinkedHashSet<Long>());
            map.put(key, set);
        }
        return set;
    }

    private Map<String, Object> user(long uid) throws ApiServer.ApiError {
        Map<String, Object> u = server.users.get(uid);
        if (u == null) {
            throw new ApiServer.ApiError(10100, "user not found");
        }
        return u;
    }

    private List<Long> shared(long a, long b) {
        List<Long> common = new ArrayList<Long>();
        for (Long f : friendsOf(a)) {
            if (friendsOf(b).contains(f)) {
                common.add(f);
            }
        }
        return common;
    }

    /** One friend row as FriendFactory reads it. */
    private Map<String, Object> row(long uid, long viewer) {
        Map<String, Object> u = server.users.get(uid);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("user_id", uid);
        row.put("user_name", u.get("name"));
        row.put("head_url", u.containsKey("head_url") ? u.get("head_url") : "");
        row.put("is_friend", friendsOf(viewer).contains(uid) ? 1L : 0L);
        row.put("shared_friends_count", (long) shared(uid, viewer).size());
        row.put("gender", 0L);
        return row;
    }

    private List<Object> rows(Iterable<Long> uids, long viewer) {
        List<Object> rows = new ArrayList<Object>();
        for (Long uid : uids) {
            if (server.users.containsKey(uid)) {
                rows.add(row(uid, viewer));
            }
        }
        return rows;
    }

    /** Stores a friend request and tells the receiver through its news (type 256). */
    public void addRequest(long from, long to, String reason) {
        if (setIn(requests, to).add(from)) {
            Map<String, Object> about = new LinkedHashMap<String, Object>();
            about.put("id", from);
            about.put("uid", to);
            // the news title carries the reason given with the request (FriendFactory.parseNewFriend)
            about.put("content", reason);
            server.feed.addNews(to, 256, from, about, reason);
        }
    }

    /** One page row as FriendFactory.parseFanPage reads it. */
    private Map<String, Object> pageRow(long id, long viewer) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", id);
        row.put("page_name", pages.get(id));
        row.put("head_url", "");
        row.put("classification", "");
        row.put("fans_count", (long) setIn(fans, id).size());
        row.put("is_fan", setIn(fans, id).contains(viewer) ? 1L : 0L);
        return row;
    }

    private Map<String, Object> pageList(List<Object> rows, String sizeKey) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put(sizeKey, (long) rows.size());
        reply.put("page_list", rows);
        return reply;
    }

    private static long parseMicro(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 255000000L;
    }

    private void installPagesBlocksAndPlaces() {
        server.register("mobile.discoverPages", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                List<Object> rows = new ArrayList<Object>();
                for (Long id : pages.keySet()) {
                    if (!setIn(fans, id).contains(call.uid())) {
                        rows.add(pageRow(id, call.uid()));
                    }
                }
                return pageList(rows, "page_size");
            }
        });
        server.register("mobile.getPageList", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                long uid = call.longParam("user_id", call.uid());
                List<Object> rows = new ArrayList<Object>();
                for (Long id : pages.keySet()) {
                    if (setIn(fans, id).contains(uid)) {
                        rows.add(pageRow(id, call.uid()));
                    }
                }
                return pageList(rows, "count");
            }
        });
        server.register("mobile.searchPages", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                String key = call.param("search_key") == null ? "" : call.param("search_key").toLowerCase();
                List<Object> rows = new ArrayList<Object>();
                for (Map.Entry<Long, String> page : pages.entrySet()) {
                    if (page.getValue().toLowerCase().contains(key)) {
                        rows.add(pageRow(page.getKey(), call.uid()));
                    }
                }
                return pageList(rows, "count");
            }
        });
        // Location groups (the places part's) whose name holds the key.
        server.register("mobile.searchLbsGroups", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                String key = call.param("search_key") == null ? "" : call.param("search_key").toLowerCase();
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> group : server.lbs.groups.values()) {
                    if (String.valueOf(group.get("group_name")).toLowerCase().contains(key)) {
                        rows.add(group);
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("has_more", 0L);
                reply.put("group_list", rows);
                return reply;
            }
        });
        server.register("mobile.getPageInfo", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long id = call.longParam("page_id", 0);
                if (!pages.containsKey(id)) {
                    throw new ApiServer.ApiError(10103, "page not found");
                }
                Map<String, Object> reply = pageRow(id, call.uid());
                reply.put("desc", "");
                reply.put("is_checked", 1L);
                return reply;
            }
        });
        server.register("mobile.becomeFan", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long id = call.longParam("uid", 0);
                if (!pages.containsKey(id)) {
                    throw new ApiServer.ApiError(10103, "page not found");
                }
                setIn(fans, id).add(call.uid());
                return result(1);
            }
        });
        // A page's unfollow (the page menu's 取消关注).
        server.register("mobile.getUserRequest", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long id = call.longParam("uid", 0);
                if (!pages.containsKey(id)) {
                    throw new ApiServer.ApiError(10103, "page not found");
                }
                setIn(fans, id).remove(call.uid());
                return result(1);
            }
        });
        server.register("mobile.getBlocklist", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("user_list", rows(new ArrayList<Long>(setIn(blocked, call.uid())), call.uid()));
                return reply;
            }
        });
        server.register("mobile.addToBlocklist", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String ids = call.param("uid") == null ? "" : call.param("uid");
                for (String id : ids.split(",")) {
                    if (!id.trim().isEmpty()) {
                        long uid = Long.parseLong(id.trim());
                        user(uid);
                        setIn(blocked, call.uid()).add(uid);
                        // Blocking ends the friendship on both sides.
                        setIn(server.friends, call.uid()).remove(uid);
                        setIn(server.friends, uid).remove(call.uid());
                    }
                }
                return result(1);
            }
        });
        server.register("mobile.removeFromBlocklist", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                return result(setIn(blocked, call.uid()).remove(call.longParam("user_id", 0)) ? 1 : 0);
            }
        });
        // The phone number bound to the account (a user's "mobile"), empty when none.
        server.register("mobile.getBindMobile", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("mobile", call.user.containsKey("mobile") ? call.user.get("mobile") : "");
                return reply;
            }
        });
        ApiServer.Method syncContacts = new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Object sent = call.param("contacts") == null ? null : MiniJson.parse(call.param("contacts"));
                if (!(sent instanceof List)) {
                    throw new ApiServer.ApiError(10200, "no contacts");
                }
                contacts.put(call.uid(), (List<Object>) sent);
                return result(1);
            }
        };
        server.register("mobile.syncContactsWithResult", syncContacts);
        // The phone book as the contact observer (or the feed's first-open notice) uploads it:
        // the whole book, which the contact matching then reads.
        server.register("mobile.incrementalSyncContacts", syncContacts);
        server.register("mobile.loadFrequentFriends", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("at_list", new ArrayList<Object>());
                return reply;
            }
        });
        // The phone's locate data (lat_gps/lon_gps in micro-degrees) resolved to degrees; the
        // caller's place is kept for the nearby-people list.
        server.register("mobile.locate", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Object sent = call.param("to_json_string") == null ? null : MiniJson.parse(call.param("to_json_string"));
                Map<String, Object> fix = sent instanceof Map ? (Map<String, Object>) sent : new LinkedHashMap<String, Object>();
                long lat = parseMicro(fix.get("lat_gps"));
                long lon = parseMicro(fix.get("lon_gps"));
                if (lat == 255000000L || lon == 255000000L) {
                    throw new ApiServer.ApiError(20001, "no location");
                }
                located.put(call.uid(), new long[]{lat, lon});
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("latitude", lat / 1e6);
                reply.put("longitude", lon / 1e6);
                reply.put("address", "");
                reply.put("accuracy", fix.get("accuracy") instanceof Number ? fix.get("accuracy") : 0L);
                return reply;
            }
        });
        // Other located users within about 10 km of the given place, nearest first; find_type 1
        // only men, 2 only women (the profile's gender: 1 male, 0 female).
        server.register("mobile.getNearbyUsers", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                long lat = call.longParam("latitude_micro", 0);
                long lon = call.longParam("longitude_micro", 0);
                long type = call.longParam("find_type", 0);
                List<Object> list = new ArrayList<Object>();
                for (Map.Entry<Long, long[]> place : located.entrySet()) {
                    double km = Math.hypot(place.getValue()[0] - lat,
                            (place.getValue()[1] - lon) * Math.cos(Math.toRadians(lat / 1e6))) / 1e6 * 111.2;
                    Object gender = server.users.containsKey(place.getKey()) ? server.users.get(place.getKey()).get("gender") : null;
                    long g = gender instanceof Number ? ((Number) gender).longValue() : 0L;
                    if (place.getKey() != call.uid() && km <= 10 && server.users.containsKey(place.getKey())
                            && (type == 0 || (type == 1) == (g == 1))) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("id", place.getKey());
                        row.put("name", server.users.get(place.getKey()).get("name"));
                        row.put("headUrl", "");
                        row.put("gender", g);
                        row.put("common_count", (long) shared(place.getKey(), call.uid()).size());
                        row.put("distance", String.format(java.util.Locale.US, "%.1fkm", km));
                        row.put("is_friend", friendsOf(call.uid()).contains(place.getKey()) ? 1L : 0L);
                        list.add(row);
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("has_more", 0L);
                reply.put("user_list", list);
                return reply;
            }
        });
    }

    /** The users whose posts uid hid from its feed. */
    public Set<Long> bannedBy(long uid) {
        return new LinkedHashSet<Long>(setIn(banned, uid));
    }

    /**
     * A friend's profile menu (special care, delete friend), the hidden posters of the feed and
     * their list (shielded friends), and the friend requests of registration's recommendations.
     */
    private void registerFriendRelations() {
        server.register("mobile.addFocusFriend", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long uid = call.longParam("uid", 0);
                user(uid);
                if (!friendsOf(call.uid()).contains(uid)) {
                    throw new ApiServer.ApiError(10104, "not a friend");
                }
                setIn(focus, call.uid()).add(uid);
                return result(1);
            }
        });
        server.register("mobile.removeFocusFriend", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                return result(setIn(focus, call.uid()).remove(call.longParam("uid", 0)) ? 1 : 0);
            }
        });
        // Ends the friendship on both sides (and the special care that went with it).
        server.register("mobile.removeFriend", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long uid = call.longParam("uid", 0);
                user(uid);
                if (!friendsOf(call.uid()).contains(uid)) {
                    throw new ApiServer.ApiError(10104, "not a friend");
                }
                setIn(server.friends, call.uid()).remove(uid);
                setIn(server.friends, uid).remove(call.uid());
                setIn(focus, call.uid()).remove(uid);
                setIn(focus, uid).remove(call.uid());
                return result(1);
            }
        });
        // The feed card's Hide: the user's posts stay out of the caller's feed (FeedMethods).
        server.register("mobile.banFriend", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long uid = call.longParam("param_long", 0);
                user(uid);
                setIn(banned, call.uid()).add(uid);
                return result(1);
            }
        });
        // The shielded friends, 20 a page from the offset arg1.
        server.register("mobile.loadBanFriends", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                List<Long> all = new ArrayList<Long>(setIn(banned, call.uid()));
                int from = (int) Math.min(all.size(), Math.max(0, call.longParam("arg1", 0)));
                int to = Math.min(all.size(), from + 20);
                List<Object> rows = new ArrayList<Object>();
                for (Long uid : all.subList(from, to)) {
                    Map<String, Object> u = server.users.get(uid);
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("name", u == null ? "" : u.get("name"));
                    row.put("uid", uid);
                    row.put("tinyurl", u != null && u.containsKey("head_url") ? u.get("head_url") : "");
                    rows.add(row);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("hasMore", to < all.size() ? 1L : 0L);
                reply.put("banFriends", rows);
                return reply;
            }
        });
        server.register("mobile.unBanFriend", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                return result(setIn(banned, call.uid()).remove(call.longParam("uid", 0)) ? 1 : 0);
            }
        });
        // Registration's recommended friends, a comma list of up to 15 uids a call: a friend
        // request to each one who is a user and not yet a friend.
        server.register("mobile.sendFriendRequests", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                String ids = call.param("request_list") == null ? "" : call.param("request_list");
                for (String id : ids.split(",")) {
                    try {
                        long to = Long.parseLong(id.trim());
                        if (to != call.uid() && server.users.containsKey(to) && !friendsOf(call.uid()).contains(to)) {
                            addRequest(call.uid(), to, "");
                        }
                    } catch (NumberFormatException e) {
                        // not a uid
                    }
                }
                return result(1);
            }
        });
    }

    private void install() {
        installPagesBlocksAndPlaces();
        registerFriendRelations();
        registerReachMethods();
        server.register("mobile.getProfileInfo", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long uid = call.longParam("uid", call.uid());
                Map<String, Object> u = user(uid);
                if (uid != call.uid()) {
                    Set<Long> seen = setIn(visitors, uid);
                    seen.remove(call.uid());
                    seen.add(call.uid());
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("user_id", uid);
                reply.put("user_name", u.get("name"));
                for (String key : new String[]{"main_url", "tiny_url", "large_url"}) {
                    reply.put(key, u.containsKey("head_url") ? u.get("head_url") : "");
                }
                reply.put("is_friend", friendsOf(call.uid()).contains(uid) ? 1L : 0L);
                reply.put("is_focus_friend", setIn(focus, call.uid()).contains(uid) ? 1L : 0L);
                reply.put("friend_count", (long) friendsOf(uid).size());
                reply.put("share_friend_count", (long) shared(uid, call.uid()).size());
                reply.put("visitor_count", (long) setIn(visitors, uid).size());
                reply.put("album_count", PublishApi.albumsOf(server.media, uid, 1, 1).get("count"));
                // the counts of the profile's lists (statuses, blogs, shares, collections)
                reply.putAll(server.feed.profileCounts(uid));
                reply.put("gender", u.containsKey("gender") ? u.get("gender") : 0L);
                // The fields the profile editors stored (mobile.updateInfo).
                for (String key : new String[]{"user_sign", "birth", "hometown_province", "hometown_city",
                        "region_info", "personal_info", "workplace_info", "school_list"}) {
                    if (u.containsKey(key)) {
                        reply.put(key, u.get(key));
                    }
                }
                reply.put("network", new ArrayList<Object>());
                return reply;
            }
        });
        server.register("mobile.getPhotoCover", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                return coverOf(call.longParam("uid", call.uid()));
            }
        });
        ApiServer.Method sharedFriends = new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long uid = call.longParam("user_id", call.longParam("uid", 0));
                user(uid);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("friend_list", rows(shared(uid, call.uid()), call.uid()));
                return reply;
            }
        };
        server.register("mobile.getSharedFriends", sharedFriends);
        server.register("mobile.getMutualFriends", sharedFriends);
        // The visitors; ServiceProvider.getPagedFeed asks for them too (its callers, the own
        // profile's visitor row and the voice assistant, give the user as "page_id").
        ApiServer.Method visitorsOf = new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                List<Long> seen = new ArrayList<Long>(setIn(visitors, call.longParam("user_id", call.longParam("page_id", call.uid()))));
                Collections.reverse(seen);
                List<Object> list = new ArrayList<Object>();
                for (Long v : seen) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("user_id", v);
                    row.put("user_name", server.users.get(v).get("name"));
                    row.put("time", System.currentTimeMillis());
                    row.put("is_friend", friendsOf(call.uid()).contains(v) ? 1L : 0L);
                    row.put("user_head", "");
                    list.add(row);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", (long) list.size());
                reply.put("visitor_list", list);
                return reply;
            }
        };
        server.register("mobile.getVisitors", visitorsOf);
        server.register("mobile.getPagedFeed", visitorsOf);
        // The friend list (MyFriendsDataManager sends it under this name).
        server.register("mobile.searchPage", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("friend_list", rows(new ArrayList<Long>(friendsOf(call.uid())), call.uid()));
                return reply;
            }
        });
        server.register("mobile.searchFriends", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                String key = call.param("search_key") == null ? "" : call.param("search_key").toLowerCase();
                List<Long> hits = new ArrayList<Long>();
                for (Map<String, Object> u : server.users.values()) {
                    long uid = ((Number) u.get("uid")).longValue();
                    if (uid != call.uid() && String.valueOf(u.get("name")).toLowerCase().contains(key)) {
                        hits.add(uid);
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("total", (long) hits.size());
                reply.put("friends", rows(hits, call.uid()));
                return reply;
            }
        });
        server.register("mobile.getMayKnows", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                List<Long> strangers = new ArrayList<Long>();
                for (Long uid : server.users.keySet()) {
                    if (uid != call.uid() && !friendsOf(call.uid()).contains(uid)) {
                        strangers.add(uid);
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("has_more", 0L);
                List<Object> rec = rows(strangers, call.uid());
                for (Object r : rec) {
                    // why the user is suggested, as FriendFactory.parseFriendWithExplanation reads it
                    ((Map<String, Object>) r).put("explanation", ((Map<String, Object>) r).get("shared_friends_count") + "\u4e2a\u5171\u540c\u597d\u53cb");
                }
                reply.put("rec_list", rec);
                return reply;
            }
        });
        server.register("mobile.getNameCard", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long uid = call.longParam("user_id", 0);
                Map<String, Object> u = user(uid);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("uid", uid);
                reply.put("name", u.get("name"));
                reply.put("is_friend", friendsOf(call.uid()).contains(uid) ? 1L : 0L);
                // the latest status as the signature, the latest photos of the albums, and the
                // common-friends text (the card leaves out one that reads 有0个)
                String status = server.feed.latestStatus(call.uid(), uid);
                if (status != null) {
                    Map<String, Object> signature = new LinkedHashMap<String, Object>();
                    signature.put("content", status);
                    reply.put("signature", signature);
                }
                reply.put("new_photos", server.media.latestPhotos(uid));
                // the user's cover, as the profile reads it (mobile.getPhotoCover)
                reply.put("photo_cover", coverOf(uid));
                reply.put("common_friends", "\u6709" + shared(uid, call.uid()).size() + "\u4e2a\u5171\u540c\u597d\u53cb");
                reply.put("shared_friends", rows(shared(uid, call.uid()), call.uid()));
                return reply;
            }
        });
        server.register("mobile.requestFriend", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long to = call.longParam("user_id", 0);
                user(to);
                if (to == call.uid() || friendsOf(call.uid()).contains(to)) {
                    throw new ApiServer.ApiError(10101, "already friends");
                }
                addRequest(call.uid(), to, String.valueOf(call.param("action_from")));
                return result(1);
            }
        });
        server.register("mobile.acceptFriend", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long from = call.longParam("uid", 0);
                if (!setIn(requests, call.uid()).remove(from)) {
                    throw new ApiServer.ApiError(10102, "no such friend request");
                }
                setIn(server.friends, call.uid()).add(from);
                setIn(server.friends, from).add(call.uid());
                return result(1);
            }
        });
        server.register("mobile.denyFriendRequest", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                return result(setIn(requests, call.uid()).remove(call.longParam("user_id", 0)) ? 1 : 0);
            }
        });
    }

    /** Uid -> the user's profile cover (CoverModel's keys); a user without one has the empty cover. */
    public final Map<Long, Map<String, Object>> covers = new ConcurrentHashMap<Long, Map<String, Object>>();

    /** uid's cover: the stored one, else no image (cover_id 0). */
    private Map<String, Object> coverOf(long uid) {
        Map<String, Object> cover = new LinkedHashMap<String, Object>();
        cover.put("user_id", uid);
        cover.put("cover_id", 0L);
        if (covers.containsKey(uid)) {
            cover.putAll(covers.get(uid));
        }
        return cover;
    }

    /** Profile or page id -> the messages (gossip) left on it, oldest first. */
    public final Map<Long, List<Map<String, Object>>> gossips = new ConcurrentHashMap<Long, List<Map<String, Object>>>();
    /** Uid -> the phone numbers it invited (contacts who are no users), in order. */
    public final Map<Long, List<String>> invitations = new ConcurrentHashMap<Long, List<String>>();
    private long nextGossip = 1;

    /** The school names a user's profile holds (the profile editor's school_list), as "list key/name". */
    private static Map<String, String> schoolsOf(Map<String, Object> user) {
        Map<String, String> schools = new LinkedHashMap<String, String>();
        if (!(user.get("school_list") instanceof Map)) {
            return schools;
        }
        for (Map.Entry<String, Object> list : ((Map<String, Object>) user.get("school_list")).entrySet()) {
            if (!(list.getValue() instanceof List)) {
                continue;
            }
            for (Object row : (List<Object>) list.getValue()) {
                for (Map.Entry<String, Object> field : ((Map<String, Object>) row).entrySet()) {
                    if (field.getKey().endsWith("_name") && field.getValue() != null
                            && String.valueOf(field.getValue()).trim().length() > 0) {
                        String name = String.valueOf(field.getValue()).trim();
                        schools.put(list.getKey() + "/" + name.toLowerCase(), name);
                    }
                }
            }
        }
        return schools;
    }

    /**
     * Schoolmates, nearby clearing, contact uploads and invitations, the friend list of the
     * search screen, and messages (gossip) left on a profile or a page.
     */
    private void registerReachMethods() {
        // Users who share a school with the caller (same kind of school, same name); type 1 only
        // men, 2 only women (the profile's gender: 1 male, 0 female); pages from 0.
        server.register("mobile.getSchoolmates", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Map<String, String> mine = schoolsOf(call.user);
                long type = call.longParam("schoolmate_type", 0);
                List<Long> uids = new ArrayList<Long>(server.users.keySet());
                Collections.sort(uids);
                List<Object> all = new ArrayList<Object>();
                for (Long uid : uids) {
                    Map<String, Object> u = server.users.get(uid);
                    Object gender = u.get("gender");
                    if (uid == call.uid() || (type == 1 && !(gender instanceof Number && ((Number) gender).longValue() == 1))
                            || (type == 2 && !(gender instanceof Number && ((Number) gender).longValue() == 0))) {
                        continue;
                    }
                    String place = null;
                    for (String school : schoolsOf(u).keySet()) {
                        if (place == null && mine.containsKey(school)) {
                            place = mine.get(school);
                        }
                    }
                    if (place != null) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("uid", uid);
                        row.put("name", u.get("name"));
                        row.put("head_url", u.containsKey("head_url") ? u.get("head_url") : "");
                        row.put("common_friends_count", (long) shared(uid, call.uid()).size());
                        row.put("place_info", place);
                        row.put("is_friend", friendsOf(call.uid()).contains(uid) ? 1L : 0L);
                        all.add(row);
                    }
                }
                int size = (int) Math.max(1, call.longParam("page_size", 20));
                int from = (int) Math.min(all.size(), Math.max(0, call.longParam("current_page", 0)) * size);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("has_more", from + size < all.size() ? 1L : 0L);
                reply.put("schoolmates", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
                return reply;
            }
        });
        // Clearing one's location: others no longer find the user nearby.
        server.register("mobile.removeLocateInfo", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                located.remove(call.uid());
                return result(1);
            }
        });
        server.register("mobile.sendQuasiFriendRequest", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String phone = call.param("phone_number") == null ? "" : call.param("phone_number").replaceAll("[^0-9]", "");
                if (phone.isEmpty()) {
                    throw new ApiServer.ApiError(10201, "Not a phone number");
                }
                List<String> sent = invitations.get(call.uid());
                if (sent == null) {
                    sent = new java.util.concurrent.CopyOnWriteArrayList<String>();
                    invitations.put(call.uid(), sent);
                }
                sent.add(phone);
                return result(1);
            }
        });
        // The caller's friends, for the friend search when the phone holds none.
        server.register("mobile.getOnlineFriends", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("friend_list", rows(new ArrayList<Long>(friendsOf(call.uid())), call.uid()));
                return reply;
            }
        });
        // A message left on a user's profile or a page (the page's 留言 button, a reply to one).
        server.register("mobile.postGossip", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long owner = call.longParam("uid", 0);
                String text = call.param("value") == null ? "" : call.param("value").trim();
                if (!server.users.containsKey(owner) && !pages.containsKey(owner)) {
                    throw new ApiServer.ApiError(10100, "user not found");
                }
                if (text.isEmpty()) {
                    throw new ApiServer.ApiError(10300, "Say something first");
                }
                Map<String, Object> gossip = new LinkedHashMap<String, Object>();
                synchronized (gossips) {
                    gossip.put("id", nextGossip++);
                }
                gossip.put("user_id", call.uid());
                gossip.put("user_name", call.user.get("name"));
                gossip.put("head_url", call.user.containsKey("head_url") ? call.user.get("head_url") : "");
                gossip.put("content", text);
                gossip.put("whisper", 0L);
                gossip.put("time", System.currentTimeMillis());
                List<Map<String, Object>> list = gossips.get(owner);
                if (list == null) {
                    list = new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>();
                    gossips.put(owner, list);
                }
                list.add(gossip);
                return result(1);
            }
        });
        // The profile's (or page's) 留言 list, newest first, pages from 1.
        server.register("mobile.getStatusFeed", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                List<Map<String, Object>> list = gossips.get(call.longParam("uid", call.uid()));
                List<Object> newest = new ArrayList<Object>(list == null ? new ArrayList<Map<String, Object>>() : list);
                Collections.reverse(newest);
                int size = (int) Math.max(1, call.longParam("arg2", 20));
                int from = (int) Math.min(newest.size(), Math.max(0, call.longParam("page", 1) - 1) * size);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", (long) newest.size());
                reply.put("gossip_list", new ArrayList<Object>(newest.subList(from, Math.min(newest.size(), from + size))));
                return reply;
            }
        });
    }
}
