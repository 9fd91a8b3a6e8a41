package com.meltavex.concept.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the places and location-group methods of the social network's API (the lbs part):
 * place categories, adding a place, nearby places, creating a group at a place, groups near a
 * point, a group's profile, joining, and a user's groups. State is kept in memory, so a group one
 * user creates is found near its place by another user, who can then join it. Field names are the
 * ones ServiceProvider sends (mobile.&lt;name&gt;); coordinates travel as micro-degrees, except
 * the group's own position, which createGroup gets as degree text and getNearPoiGroups as degrees.
 */
public final class LbsApi {

    /** Place categories offered when adding a place. */
    static final String[][] CATEGORIES = { { "1", "Restaurant" }, { "2", "Cafe" }, { "3", "School" },
            { "4", "Park" }, { "5", "Office" }, { "6", "Other" } };

    public final Map<String, Map<String, Object>> places = new ConcurrentHashMap<String, Map<String, Object>>();
    public final Map<Long, Map<String, Object>> groups = new ConcurrentHashMap<Long, Map<String, Object>>();
    public final Map<Long, Set<Long>> members = new ConcurrentHashMap<Long, Set<Long>>();
    /** A member's notice setting of a group, under "groupId/userId": 1 on, 2 off. */
    public final Map<String, Long> notifyTypes = new ConcurrentHashMap<String, Long>();
    private final AtomicLong nextPlace = new AtomicLong(1000);
    private final AtomicLong nextGroup = new AtomicLong(500);
    /** Group albums by id (album_id, group_id, album_name...) and their photos (album_id, photo_id, urls...). */
    public final Map<Long, Map<String, Object>> albums = new ConcurrentHashMap<Long, Map<String, Object>>();
    public final List<Map<String, Object>> photos = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final AtomicLong nextActivity = new AtomicLong(300);
    /** A group's activities by id: group_id, subject, summary, location, begin_time, owner_id... */
    public final Map<Long, Map<String, Object>> activities = new ConcurrentHashMap<Long, Map<String, Object>>();
    /** A group's admins besides its owner, by group id. */
    public final Map<Long, Set<Long>> admins = new ConcurrentHashMap<Long, Set<Long>>();
    /** The reason a user gave when applying to join a group, under "groupId/userId". */
    public final Map<String, String> joinReasons = new ConcurrentHashMap<String, String>();
    private final AtomicLong nextPhoto = new AtomicLong(700);
    /** A member's answer to an activity, under "activityId/userId": 0 joins, 1 refuses. */
    public final Map<String, Long> activityAnswers = new ConcurrentHashMap<String, Long>();
    /** The groups whose QR card was asked for, in order. */
    public final List<Long> qrAsked = new java.util.concurrent.CopyOnWriteArrayList<Long>();
    /** The users invited into a group, by group id. */
    public final Map<Long, Set<Long>> invited = new ConcurrentHashMap<Long, Set<Long>>();
    private final ApiServer server;

    private LbsApi(ApiServer server) {
        this.server = server;
    }

    /** Registers the methods on the server and returns the state holder. */
    public static LbsApi register(ApiServer server) {
        final LbsApi api = new LbsApi(server);
        server.register("mobile.getCheckinComments", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.placeComments(call, FeedMethods.TYPE_CHECKIN, "reply_list");
            }
        });
        server.register("mobile.getEvaluationComments", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.placeComments(call, FeedMethods.TYPE_EVALUATION, "comment_list");
            }
        });
        server.register("mobile.addEvaluationComment", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.addEvaluationComment(call);
            }
        });
        server.register("mobile.getPoiCategory", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                List<Object> list = new ArrayList<Object>();
                for (String[] c : CATEGORIES) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("id", Long.parseLong(c[0]));
                    item.put("name", c[1]);
                    list.add(item);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("category_list", list);
                return reply;
            }
        });
        server.register("mobile.addPoi", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.addPoi(call);
            }
        });
        server.register("mobile.getPlacePoiList", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                return api.nearbyPlaces(call.longParam("gps_latitude", 0), call.longParam("gps_longitude", 0));
            }
        });
        // The place list of the check-in screen: page arg0 near local_lat/local_lon, arg5 a keyword.
        server.register("mobile.getPoiList", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                return api.nearbyPlaces(call.longParam("local_lat", 0), call.longParam("local_lon", 0), call.param("arg5"));
            }
        });
        // A place's page: arg1 is the place id.
        server.register("mobile.getPoiFullInfo", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.placeInfo(call.param("arg1"));
            }
        });
        ApiServer.Method noFeeds = new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", 0L);
                reply.put("page_size", 10L);
                reply.put("feed_list", new ArrayList<Object>());
                return reply;
            }
        };
        server.register("mobile.getFeedsByPid", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                return api.placeFeeds(call);
            }
        });
        server.register("mobile.getNearByFeeds", noFeeds);
        server.register("mobile.isQualifiedToCreateGroup", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                return api.qualification(call.uid());
            }
        });
        server.register("mobile.createGroup", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.createGroup(call);
            }
        });
        server.register("mobile.getNearPoiGroups", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                return api.nearGroups(call);
            }
        });
        ApiServer.Method profile = new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.groupReply(api.group(call.longParam("group_id", call.longParam("album_id", 0))), call.uid());
            }
        };
        server.register("mobile.loadGroupProfile", profile);
        server.register("mobile.getGroupProfile", profile);
        server.register("mobile.getGroupInfo", profile);
        // The caller passes the group id first; ServiceProvider names that field user_id.
        server.register("mobile.applyToJoinGroup", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("user_id", 0));
                if (call.param("content") != null && !api.members.get(g.get("group_id")).contains(call.uid())) {
                    // An application with a reason waits for the owner, who finds it in the group
                    // system messages.
                    return api.requestToJoin((Long) g.get("group_id"), call.uid(), call.param("content"));
                }
                return api.join(g, call.uid());
            }
        });
        server.register("mobile.getApplyGroupHint", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("result", "You can apply to 20 groups a day");
                reply.put("max_number", 20L);
                reply.put("available_number", 20L);
                return reply;
            }
        });
        // The owner hands the group on to a member, names admins, or removes members.
        server.register("mobile.transferGroup", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                api.ownerOnly(g, call.uid());
                long to = call.longParam("current_user_id", 0);
                if (!api.members.get(g.get("group_id")).contains(to)) {
                    throw new ApiServer.ApiError(27102, "Not a member of the group");
                }
                g.put("owner_id", to);
                return done("SUCCESS");
            }
        });
        server.register("mobile.setGroupManagers", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.manage(call, true);
            }
        });
        server.register("mobile.removeGroupManagers", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.manage(call, false);
            }
        });
        server.register("mobile.deleteGroupMembers", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                long gid = (Long) g.get("group_id");
                if (((Long) g.get("owner_id")) != call.uid() && !api.adminsOf(gid).contains(call.uid())) {
                    throw new ApiServer.ApiError(27101, "Only the group's admins can remove members");
                }
                for (Long id : ids(call.param("selected_user_id"))) {
                    if (id != ((Long) g.get("owner_id"))) {
                        api.members.get(gid).remove(id);
                        api.adminsOf(gid).remove(id);
                    }
                }
                return done("SUCCESS");
            }
        });
        server.register("mobile.joinGroup", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                long gid = (Long) g.get("group_id");
                long who = call.longParam("request_user_id", call.uid());
                if (who != call.uid()) {
                    // The owner or an admin lets in a user who asked to join.
                    api.decide(g, call.uid(), who);
                }
                return api.join(g, who);
            }
        });
        server.register("mobile.getJoinedGroups", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                return api.joinedGroups(call.longParam("uid", call.uid()));
            }
        });
        // Group settings: name and introduction, the member's notice switch, the group's visibility.
        server.register("mobile.updateGroupProfile", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.updateProfile(call);
            }
        });
        server.register("mobile.setGroupNotifyType", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                api.notifyTypes.put(g.get("group_id") + "/" + call.uid(), call.longParam("target_state", 1));
                return done("SUCCESS");
            }
        });
        server.register("mobile.setGroupVisibility", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                api.ownerOnly(g, call.uid());
                g.put("visible_state", call.longParam("target_state", 0));
                return done("SUCCESS");
            }
        });
        // A group's activities: the list (page_index is the offset), the user's own, creating one.
        server.register("mobile.getGroupActivityList", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.activityPage(call, false);
            }
        });
        server.register("mobile.getMyActivityList", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.activityPage(call, true);
            }
        });
        server.register("mobile.getMyActivityCount", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("group_activity_count", (long) api.activitiesOf(call.longParam("group_id", 0), call.uid()).size());
                return reply;
            }
        });
        server.register("mobile.createGroupActivity", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.createActivity(call);
            }
        });
        // A group's albums (the album grid reads group_album_list) and the same albums with their
        // first photos (the album screen's time tab reads group_events_list), from offset "arg2".
        server.register("mobile.getAlbums", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> reply = api.albumsOf(call.longParam("group_id", 0));
                reply.put("group_events_list", api.events(call.longParam("group_id", 0), call.longParam("arg2", 0),
                        call.longParam("page_size", 20), 6).get("group_events_list"));
                return reply;
            }
        });
        // The group page's album tab: the albums, each with its first photos.
        server.register("mobile.getRecentUpdateEvents", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.events(call.longParam("group_id", 0), call.longParam("offset", 0),
                        call.longParam("page_size", 20), call.longParam("photo_count", 6));
            }
        });
        server.register("mobile.getAlbumPhotos", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.albumPhotos(call);
            }
        });
        // A private group (group_type 0): no place, found by its members only.
        server.register("mobile.createPrivateGroup", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.createPrivateGroup(call);
            }
        });
        // A group's members, a page from offset: the owner first, flagged as the admin.
        server.register("mobile.loadGroupMembers", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.memberPage(api.group(call.longParam("group_id", 0)), (int) call.longParam("offset", 0),
                        (int) call.longParam("limit", 12));
            }
        });
        server.register("mobile.getGroupMembers", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.memberPage(api.group(call.longParam("group_id", 0)), 0, Integer.MAX_VALUE - 1);
            }
        });
        // Inviting friends: the picker reads the members (the group id comes as "arg1") to skip
        // them, then sends the chosen ids as a comma list.
        server.register("mobile.getGroupMemberList", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.memberPage(api.group(call.longParam("arg1", 0)), 0, Integer.MAX_VALUE - 1);
            }
        });
        server.register("mobile.inviteFriendsToGroup", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                long gid = (Long) g.get("group_id");
                if (!api.members.get(gid).contains(call.uid())) {
                    throw new ApiServer.ApiError(27102, "Not a member of the group");
                }
                for (Long id : ids(call.param("user_id_json_str"))) {
                    api.invite(gid, call.uid(), id);
                }
                return done("Invitation sent");
            }
        });
        // A group's QR card: a picture served under /files/ (a plain pattern of the group number,
        // not a readable code).
        server.register("mobile.getGroupQrCode", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                api.qrAsked.add((Long) g.get("group_id"));
                String name = "group_qr_" + g.get("group_id") + ".png";
                api.server.core.files.put(name, pattern(String.valueOf(g.get("group_number"))));
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("divcode_url", api.server.core.fileUrl(api.server, name));
                return reply;
            }
        });
        // The photo viewer: a page of an album around one photo, and pages before or after it.
        // The viewer keeps the group id in its field albumId and the album id in groupId (the
        // types of AlbumInfo's fields), so album_id carries the group here and group_id the album.
        server.register("mobile.getGroupPhotosAround", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.photosAround(call.longParam("album_id", 0), call.longParam("group_id", 0),
                        (int) call.longParam("page_size", 30), call.longParam("photo_id", 0));
            }
        });
        server.register("mobile.getGroupPhotos", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> reply = api.photosAround(call.longParam("album_id", 0),
                        call.longParam("group_id", 0), (int) call.longParam("page_size2", 30), -1);
                List<Map<String, Object>> all = api.photosOf(call.longParam("group_id", 0));
                int from = (int) Math.min(all.size(), Math.max(0, call.longParam("page_size", 0)));
                reply.put("offset", (long) from);
                reply.put("group_photo_list", new ArrayList<Object>(all.subList(from,
                        Math.min(all.size(), from + (int) Math.max(1, call.longParam("page_size2", 30))))));
                return reply;
            }
        });
        // A photo uploaded into a group album (album 0: the group's default album); the image is
        // the upload's "bytes" part, served under /files/.
        server.register("mobile.uploadGroupAlbumPhoto", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.uploadPhoto(call);
            }
        });
        // Binding a phone to the account (a creator of a group needs one): the account's password,
        // MD5'd, confirms it.
        server.register("mobile.verifyMobileBind", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String phone = call.param("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    throw new ApiServer.ApiError(10201, "Not a mobile number");
                }
                Map<String, Object> user = api.server.users.get(call.uid());
                if (user == null || !ApiServer.md5(String.valueOf(user.get("password"))).equals(call.param("password"))) {
                    throw new ApiServer.ApiError(10202, "Wrong password");
                }
                user.put("mobile", phone);
                return done("Your phone is bound");
            }
        });
        // Answers from the group system messages: action 1, the owner lets in user_id, who asked
        // to join; 2 and 3, the caller accepts or refuses user_id's invitation. handleJoinRequest
        // (action 0) refuses a request to join.
        server.register("mobile.handleGroupSysMsg", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                long gid = (Long) g.get("group_id");
                long action = call.longParam("arg3", 0);
                if (action == 1) {
                    long who = call.longParam("user_id", 0);
                    api.decide(g, call.uid(), who);
                    api.join(g, who);
                    return done("Accepted");
                }
                Set<Long> set = api.invited.get(gid);
                if (set == null || !set.remove(call.uid())) {
                    throw new ApiServer.ApiError(27104, "No invitation to this group");
                }
                if (action == 2) {
                    api.join(g, call.uid());
                    return done("Joined " + g.get("group_name"));
                }
                return done("Refused");
            }
        });
        server.register("mobile.handleJoinRequest", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                api.decide(api.group(call.longParam("group_id", 0)), call.uid(), call.longParam("user_id", 0));
                return done("Refused");
            }
        });
        // An activity's page: its members who join, refuse or have not answered; joining and
        // refusing it (its creator joins it).
        server.register("mobile.getGroupActivityDetail", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.activityDetail(call.longParam("activity_id", 0), call.uid());
            }
        });
        server.register("mobile.joinGroupActivity", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.answer(call, 0L);
            }
        });
        server.register("mobile.rejectGroupActivity", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.answer(call, 1L);
            }
        });
        // A group's name card (the card dialog): the group as its page reads it, under "group".
        server.register("mobile.getGroupNamecard", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("group", api.groupReply(api.group(call.longParam("group_id", 0)), call.uid()));
                return reply;
            }
        });
        // Recommended groups: the public groups the user has not joined, fullest first.
        server.register("mobile.loadRecommendGroups", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                return api.recommendedGroups(call.uid());
            }
        });
        api.registerPlacePages();
        api.registerReachMethods();
        registerGroupPages(server, api);
        return api;
    }

    /**
     * A place's page (who was there, the photos at it, the header's map picture), groups near me
     * (the hot groups), cancelling a group activity and dropping shown group system messages.
     */
    private void registerPlacePages() {
        final LbsApi api = this;
        // The owner of the group (or the activity's creator) cancels it for everyone: it is gone.
        server.register("mobile.cancelGroupActivity", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> a = api.activity(call.longParam("activity_id", 0));
                Map<String, Object> g = api.group((Long) a.get("group_id"));
                if (((Long) g.get("owner_id")) != call.uid() && ((Long) a.get("owner_id")) != call.uid()) {
                    throw new ApiServer.ApiError(27101, "Only the group's owner can cancel an activity");
                }
                api.activities.remove(a.get("activity_id"));
                for (String key : new ArrayList<String>(api.activityAnswers.keySet())) {
                    if (key.startsWith(a.get("activity_id") + "/")) {
                        api.activityAnswers.remove(key);
                    }
                }
                return done("SUCCESS");
            }
        });
        // Hot groups: the public groups with the most members first, at most five.
        server.register("mobile.getHotGroups", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> g : api.groups.values()) {
                    if (!Boolean.TRUE.equals(g.get("private"))) {
                        hot.add(api.groupReply(g, call.uid()));
                    }
                }
                Collections.sort(hot, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Long.compare((Long) b.get("group_members_count"), (Long) a.get("group_members_count"));
                    }
                });
                List<Object> list = new ArrayList<Object>(hot.subList(0, Math.min(5, hot.size())));
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", (long) list.size());
                reply.put("group_list", list);
                return reply;
            }
        });
        // The users who checked in at or reviewed the place "poi_id", newest first, once each.
        server.register("mobile.getPoiVisitedUsers", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>(
                        api.server.feed.placeEntries(String.valueOf(call.param("poi_id")), call.uid()));
                Set<Long> seen = new LinkedHashSet<Long>();
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> s : entries) {
                    long uid = ((Number) s.get("uid")).longValue();
                    if (seen.add(uid)) {
                        Map<String, Object> user = api.server.users.get(uid);
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("name", user == null ? "" : user.get("name"));
                        item.put("userId", uid);
                        item.put("tinyurl", user == null || user.get("head_url") == null ? "" : user.get("head_url"));
                        item.put("addTime", s.get("time"));
                        list.add(item);
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("listSize", (long) list.size());
                reply.put("userPlaceInfoList", list);
                return reply;
            }
        });
        // The photos at the place "poi_id": those of the albums of the public groups held there,
        // newest first.
        server.register("mobile.loadCurrentFeeds", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                List<Object> list = new ArrayList<Object>();
                synchronized (api.photos) {
                    for (Map<String, Object> photo : api.photos) {
                        Map<String, Object> album = api.albums.get(photo.get("album_id"));
                        Map<String, Object> g = album == null ? null : api.groups.get(album.get("group_id"));
                        if (g != null && !Boolean.TRUE.equals(g.get("private")) && String.valueOf(g.get("poi_id")).equals(call.param("poi_id"))) {
                            Map<String, Object> item = new LinkedHashMap<String, Object>();
                            item.put("headUrl", photo.get("tiny_url"));
                            item.put("mainUrl", photo.get("main_url"));
                            item.put("largeUrl", photo.get("large_url"));
                            list.add(0, item);
                        }
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("total", (long) list.size());
                reply.put("lbsFeedInfoList", list);
                return reply;
            }
        });
        // An image the server serves under /files/ (a place's map picture, a photo), as the bytes
        // of "img" (one character a byte).
        server.register("mobile.loadImageUrl", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String url = call.param("url");
                String files = api.server.core.fileUrl(api.server, "");
                byte[] data = url == null || !url.startsWith(files) ? null : api.server.core.files.get(url.substring(files.length()));
                if (data == null) {
                    throw new ApiServer.ApiError(20002, "No such image");
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("img", new String(data, java.nio.charset.StandardCharsets.ISO_8859_1));
                return reply;
            }
        });
        // A group system message (news) that the list showed: the server drops it.
        server.register("mobile.removeNewsByNewsId", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                api.server.feed.removeNews(call.uid(), call.longParam("news_id", 0));
                return done("SUCCESS");
            }
        });
    }

    /** The place's map picture: no map renderer here, a plain light-green PNG, served under /files/. */
    String mapUrl(String pid) {
        String name = "poi_map_" + pid + ".png";
        if (!server.core.files.containsKey(name)) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 120,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 120; y++) {
                for (int x = 0; x < 240; x++) {
                    img.setRGB(x, y, 0xcfe8c8);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            server.core.files.put(name, out.toByteArray());
        }
        return server.core.fileUrl(server, name);
    }

    // ---- A group's feed tab, its album jobs, its cover and its settings.

    /** The cover of each group, as uploadCover stored it (photo_id, user_id, img_xlarge, img_large, scales...). */
    public final Map<Long, Map<String, Object>> covers = new ConcurrentHashMap<Long, Map<String, Object>>();
    /** Reports of groups, in order: group_id, user_id, reason (the tag picked) and word. */
    public final List<Map<String, Object>> reports = new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>();
    /** Photos a user queued for a group album (mobile.uploadAlbumPhoto), under "uid/queue id", until sendMultiGroupPhoto. */
    public final Map<String, List<byte[]>> queuedPhotos = new ConcurrentHashMap<String, List<byte[]>>();
    /** Comments on group photos (or on a feed row of several photos), by the photo's or the row's id. */
    public final Map<Long, List<Map<String, Object>>> photoComments = new ConcurrentHashMap<Long, List<Map<String, Object>>>();
    /** The chat server the group's messages go through (a shared QR card); set by the start. */
    public volatile com.meltavex.concept.stubserver.chat.ChatServer talk;

    private static void registerGroupPages(ApiServer server, final LbsApi api) {
        // The group's feed tab: its members' statuses (1620) and photo uploads (1621 one photo,
        // 1622 several), newest first, page_index from 1.
        server.register("mobile.getGroupFeed", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.groupFeed(call);
            }
        });
        server.register("mobile.requestGroupStatusComment", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("trigger_time", 0));
                api.memberOnly(g, call.uid());
                String text = call.param("arg4");
                if (text == null || text.trim().length() == 0) {
                    throw new ApiServer.ApiError(10001, "empty comment");
                }
                Long id = api.server.feed.addGroupStatusComment(call.uid(), (Long) g.get("group_id"),
                        call.longParam("start_offset", 0), text);
                if (id == null) {
                    throw new ApiServer.ApiError(20000, "group status not found");
                }
                Map<String, Object> reply = done("SUCCESS");
                reply.put("comment_id", id);
                return reply;
            }
        });
        // A comment on a group photo, from the photo viewer (arg3 1) or a feed row (arg3 2): the
        // group in trigger_time, the photo (or the row) in start_offset, the text in arg5.
        server.register("mobile.requestGroupPhotoComment", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.commentPhoto(call);
            }
        });
        // A group photo deleted by its owner or the group's owner or admins: from the viewer
        // (group_id, album_id, photo_id) or a feed row (trigger_time, trigger_offset, start_offset:
        // a photo, or the row of several photos).
        server.register("mobile.deleteGroupPhoto", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.deletePhotos(call);
            }
        });
        // Several photos for a group album go through the upload queue: each photo alone (its
        // queue id in group_id, the album in photo_list), then sendMultiGroupPhoto puts them into
        // the album (group in send_time, album in status_code, queue id in group_id).
        server.register("mobile.uploadAlbumPhoto", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                byte[] image = api.server.publish.file(call, "data");
                if (image.length == 0) {
                    throw new ApiServer.ApiError(20101, "No photo in the upload");
                }
                String key = call.uid() + "/" + call.longParam("group_id", 0);
                List<byte[]> queued = api.queuedPhotos.get(key);
                if (queued == null) {
                    queued = Collections.synchronizedList(new ArrayList<byte[]>());
                    api.queuedPhotos.put(key, queued);
                }
                queued.add(image);
                Map<String, Object> reply = done("SUCCESS");
                reply.put("count", (long) queued.size());
                return reply;
            }
        });
        server.register("mobile.sendMultiGroupPhoto", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.sendQueuedPhotos(call);
            }
        });
        server.register("mobile.deleteAlbum", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                long gid = (Long) g.get("group_id");
                api.adminOnly(g, call.uid());
                Map<String, Object> album = api.albums.get(call.longParam("album_id", 0));
                if (album == null || ((Long) album.get("group_id")) != gid) {
                    throw new ApiServer.ApiError(27120, "No such album");
                }
                api.photos.removeAll(api.photosOf((Long) album.get("album_id")));
                api.albums.remove(album.get("album_id"));
                return done("SUCCESS");
            }
        });
        // The group's cover: the picked image ("bytes") with the part shown (the scales), set by
        // its owner or admins; its page's name card reads it back.
        server.register("mobile.uploadCover", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.uploadCover(call);
            }
        });
        server.register("mobile.getGroupCover", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.coverOf(api.group(call.longParam("group_id", 0)));
            }
        });
        // Group settings: a member leaves, the owner dissolves the group, anyone reports it.
        server.register("mobile.quitGroup", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                long gid = (Long) g.get("group_id");
                api.memberOnly(g, call.uid());
                if (((Long) g.get("owner_id")) == call.uid()) {
                    throw new ApiServer.ApiError(27105, "The owner can't leave the group; hand it on or dissolve it");
                }
                api.members.get(gid).remove(call.uid());
                api.adminsOf(gid).remove(call.uid());
                return done("You left " + g.get("group_name"));
            }
        });
        server.register("mobile.dismissGroup", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("group_id", 0));
                long gid = (Long) g.get("group_id");
                api.ownerOnly(g, call.uid());
                for (Map<String, Object> album : new ArrayList<Map<String, Object>>(api.albums.values())) {
                    if (((Long) album.get("group_id")) == gid) {
                        api.photos.removeAll(api.photosOf((Long) album.get("album_id")));
                        api.albums.remove(album.get("album_id"));
                    }
                }
                api.groups.remove(gid);
                api.members.remove(gid);
                api.admins.remove(gid);
                api.covers.remove(gid);
                return done(g.get("group_name") + " was dissolved");
            }
        });
        // The group in arg1, the reason picked in arg2, its words in arg3.
        server.register("mobile.reportGroup", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> g = api.group(call.longParam("arg1", 0));
                Map<String, Object> report = new LinkedHashMap<String, Object>();
                report.put("group_id", g.get("group_id"));
                report.put("user_id", call.uid());
                report.put("reason", call.longParam("arg2", 0));
                report.put("word", call.param("arg3") == null ? "" : call.param("arg3"));
                api.reports.add(report);
                return done("Thanks, your report was sent");
            }
        });
        // The QR card shared from its page: the card's picture goes to the group as the sender's
        // image message (the sd_path of the phone's copy means nothing here). code 0 is sent.
        server.register("mobile.sendGroupQrCode", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.shareQrCode(call);
            }
        });
    }

    void memberOnly(Map<String, Object> g, long uid) throws ApiServer.ApiError {
        if (!members.get(g.get("group_id")).contains(uid)) {
            throw new ApiServer.ApiError(27102, "Not a member of the group");
        }
    }

    void adminOnly(Map<String, Object> g, long uid) throws ApiServer.ApiError {
        if (((Long) g.get("owner_id")) != uid && !adminsOf((Long) g.get("group_id")).contains(uid)) {
            throw new ApiServer.ApiError(27101, "Only the group's admins can change this");
        }
    }

    /** The album albumId of group gid, or the group's default album (made on first use). */
    Map<String, Object> albumFor(long gid, long albumId, long uid) {
        Map<String, Object> album = albums.get(albumId);
        if (album != null && ((Long) album.get("group_id")) == gid) {
            return album;
        }
        for (Map<String, Object> a : albums.values()) {
            if (((Long) a.get("group_id")) == gid && "".equals(a.get("album_name"))) {
                return a;
            }
        }
        album = new LinkedHashMap<String, Object>();
        long aid = nextPhoto.incrementAndGet();
        album.put("album_id", aid);
        album.put("group_id", gid);
        album.put("activity_id", 0L);
        album.put("owner_id", uid);
        album.put("album_name", "");
        album.put("album_desc", "");
        album.put("cover_url", "");
        album.put("update_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        albums.put(aid, album);
        return album;
    }

    /** The queued photos of the caller's upload go into the album as one feed row (their action_id). */
    Map<String, Object> sendQueuedPhotos(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> g = group(call.longParam("send_time", 0));
        long gid = (Long) g.get("group_id");
        memberOnly(g, call.uid());
        List<byte[]> queued = queuedPhotos.remove(call.uid() + "/" + call.longParam("group_id", 0));
        if (queued == null || queued.isEmpty()) {
            throw new ApiServer.ApiError(20101, "No photos were uploaded");
        }
        Map<String, Object> album = albumFor(gid, call.longParam("status_code", 0), call.uid());
        long action = nextPhoto.incrementAndGet();
        List<Object> sent = new ArrayList<Object>();
        for (byte[] image : queued) {
            long pid = nextPhoto.incrementAndGet();
            String name = "group_photo_" + pid + ".jpg";
            server.core.files.put(name, image);
            String url = server.core.fileUrl(server, name);
            Map<String, Object> photo = new LinkedHashMap<String, Object>();
            photo.put("photo_id", pid);
            photo.put("album_id", album.get("album_id"));
            photo.put("owner_id", call.uid());
            photo.put("tiny_url", url);
            photo.put("main_url", url);
            photo.put("large_url", url);
            photo.put("comment_count", 0L);
            photo.put("caption", "");
            photo.put("action_id", action);
            photo.put("time", System.currentTimeMillis());
            photos.add(photo);
            album.put("cover_url", url);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("photo_id", pid);
            item.put("main_url", url);
            item.put("large_url", url);
            item.put("album_id", album.get("album_id"));
            item.put("action_id", action);
            item.put("album_name", album.get("album_name"));
            sent.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) sent.size());
        reply.put("group_photo_list", sent);
        return reply;
    }

    /** The group's photos grouped by upload (action_id), newest first, as feed rows 1621 / 1622. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> photoRows(long gid) {
        Map<Object, Map<String, Object>> rows = new LinkedHashMap<Object, Map<String, Object>>();
        List<Map<String, Object>> all;
        synchronized (photos) {
            all = new ArrayList<Map<String, Object>>(photos);
        }
        for (Map<String, Object> photo : all) {
            Map<String, Object> album = albums.get(photo.get("album_id"));
            if (photo.get("action_id") == null || album == null || ((Long) album.get("group_id")) != gid) {
                continue;
            }
            Map<String, Object> row = rows.get(photo.get("action_id"));
            if (row == null) {
                long uid = (Long) photo.get("owner_id");
                Map<String, Object> user = server.users.get(uid);
                row = new LinkedHashMap<String, Object>();
                row.put("id", photo.get("action_id"));
                row.put("group_id", gid);
                row.put("album_id", album.get("album_id"));
                row.put("user_id", uid);
                row.put("user_name", user == null ? "" : user.get("name"));
                row.put("head_url", user == null || user.get("head_url") == null ? "" : user.get("head_url"));
                row.put("title", album.get("album_name"));
                row.put("time", photo.get("time"));
                row.put("attachement_list", new ArrayList<Object>());
                rows.put(photo.get("action_id"), row);
            }
            Map<String, Object> a = new LinkedHashMap<String, Object>();
            a.put("type", "photo");
            a.put("url", photo.get("tiny_url"));
            a.put("main_url", photo.get("main_url"));
            a.put("large_url", photo.get("large_url"));
            a.put("src", photo.get("caption"));
            a.put("media_id", photo.get("photo_id"));
            a.put("owner_id", photo.get("owner_id"));
            ((List<Object>) row.get("attachement_list")).add(a);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows.values()) {
            List<Object> shown = (List<Object>) row.get("attachement_list");
            boolean one = shown.size() == 1;
            row.put("type", one ? 1621L : 1622L);
            // One photo's row is that photo (its comments, its delete); several photos' row is the upload.
            row.put("source_id", one ? ((Map<String, Object>) shown.get(0)).get("media_id") : row.get("id"));
            List<Map<String, Object>> comments = photoComments.get(row.get("source_id"));
            row.put("comment_count", (long) (comments == null ? 0 : comments.size()));
            list.add(0, row);
        }
        return list;
    }

    Map<String, Object> groupFeed(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> g = group(call.longParam("group_id", 0));
        long gid = (Long) g.get("group_id");
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(server.feed.groupStatuses(gid, call.uid()));
        all.addAll(photoRows(gid));
        Collections.sort(all, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(((Number) b.get("time")).longValue(), ((Number) a.get("time")).longValue());
            }
        });
        int size = (int) Math.max(1, call.longParam("page_size", 20));
        int from = (int) Math.min(all.size(), (Math.max(1, call.longParam("page_index", 1)) - 1) * size);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) all.size());
        reply.put("has_more", from + size < all.size() ? 1L : 0L);
        reply.put("feed_list", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
        return reply;
    }

    /** The photos a call names: photo_id (or start_offset) as a photo, else start_offset as an upload's row. */
    List<Map<String, Object>> namedPhotos(ApiServer.Call call, long gid) {
        long id = call.longParam("photo_id", call.longParam("start_offset", 0));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        synchronized (photos) {
            for (Map<String, Object> photo : photos) {
                Map<String, Object> album = albums.get(photo.get("album_id"));
                if (album != null && ((Long) album.get("group_id")) == gid && ((Long) photo.get("photo_id")) == id) {
                    found.add(photo);
                }
            }
            for (Map<String, Object> photo : found.isEmpty() ? photos : Collections.<Map<String, Object>>emptyList()) {
                Map<String, Object> album = albums.get(photo.get("album_id"));
                if (album != null && ((Long) album.get("group_id")) == gid && Long.valueOf(id).equals(photo.get("action_id"))) {
                    found.add(photo);
                }
            }
        }
        return found;
    }

    Map<String, Object> deletePhotos(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> g = group(call.longParam("group_id", call.longParam("trigger_time", 0)));
        long gid = (Long) g.get("group_id");
        List<Map<String, Object>> found = namedPhotos(call, gid);
        if (found.isEmpty()) {
            throw new ApiServer.ApiError(27121, "No such photo");
        }
        boolean admin = ((Long) g.get("owner_id")) == call.uid() || adminsOf(gid).contains(call.uid());
        for (Map<String, Object> photo : found) {
            if (!admin && ((Long) photo.get("owner_id")) != call.uid()) {
                throw new ApiServer.ApiError(27101, "Only its owner or the group's admins can delete this photo");
            }
        }
        photos.removeAll(found);
        return done("SUCCESS");
    }

    Map<String, Object> commentPhoto(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> g = group(call.longParam("trigger_time", 0));
        memberOnly(g, call.uid());
        String text = call.param("arg5");
        if (text == null || text.trim().length() == 0) {
            throw new ApiServer.ApiError(10001, "empty comment");
        }
        List<Map<String, Object>> found = namedPhotos(call, (Long) g.get("group_id"));
        if (found.isEmpty()) {
            throw new ApiServer.ApiError(27121, "No such photo");
        }
        long target = call.longParam("start_offset", 0);
        List<Map<String, Object>> comments = photoComments.get(target);
        if (comments == null) {
            comments = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
            photoComments.put(target, comments);
        }
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        comment.put("id", nextPhoto.incrementAndGet());
        comment.put("user_id", call.uid());
        comment.put("content", text);
        comment.put("time", System.currentTimeMillis());
        comments.add(comment);
        if (found.size() == 1 && ((Long) found.get(0).get("photo_id")) == target) {
            found.get(0).put("comment_count", (long) comments.size());
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", "success");
        reply.put("result", 1L);
        reply.put("comment_id", comment.get("id"));
        return reply;
    }

    Map<String, Object> uploadCover(ApiServer.Call call) throws ApiServer.ApiError {
        // Without a group id it is the user's own profile cover (the profile and the name card read it).
        Map<String, Object> g = call.param("group_id") == null ? null : group(call.longParam("group_id", 0));
        if (g != null) {
            adminOnly(g, call.uid());
        }
        byte[] image = server.publish.file(call, "bytes");
        if (image.length == 0) {
            throw new ApiServer.ApiError(20101, "No photo in the upload");
        }
        long pid = nextPhoto.incrementAndGet();
        String name = "group_cover_" + pid + ".jpg";
        server.core.files.put(name, image);
        String url = server.core.fileUrl(server, name);
        Map<String, Object> cover = new LinkedHashMap<String, Object>();
        cover.put("photo_id", pid);
        cover.put("cover_id", pid);
        cover.put("user_id", call.uid());
        cover.put("img_xlarge", url);
        cover.put("img_large", url);
        for (String key : new String[] { "x_scale", "y_scale", "height_scale", "width_scale", "thumb_width" }) {
            cover.put(key, doubleParam(call, key));
        }
        cover.put("special", "");
        if (g == null) {
            server.people.covers.put(call.uid(), cover);
        } else {
            covers.put((Long) g.get("group_id"), cover);
        }
        return new LinkedHashMap<String, Object>(cover);
    }

    /** The group's cover, or an empty one (no image) before any was set. */
    Map<String, Object> coverOf(Map<String, Object> g) {
        Map<String, Object> cover = covers.get(g.get("group_id"));
        if (cover != null) {
            return new LinkedHashMap<String, Object>(cover);
        }
        Map<String, Object> none = new LinkedHashMap<String, Object>();
        none.put("photo_id", 0L);
        none.put("cover_id", 0L);
        none.put("user_id", g.get("owner_id"));
        none.put("img_xlarge", "");
        none.put("img_large", "");
        for (String key : new String[] { "x_scale", "y_scale", "height_scale", "width_scale", "thumb_width" }) {
            none.put(key, 0.0);
        }
        none.put("special", "");
        return none;
    }

    Map<String, Object> shareQrCode(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> g = group(call.longParam("group_id", 0));
        long gid = (Long) g.get("group_id");
        memberOnly(g, call.uid());
        if (talk == null) {
            throw new ApiServer.ApiError(27130, "The group's chat can't be reached");
        }
        String name = "group_qr_" + gid + ".png";
        if (!server.core.files.containsKey(name)) {
            server.core.files.put(name, pattern(String.valueOf(g.get("group_number"))));
        }
        String url = server.core.fileUrl(server, name);
        com.meltavex.concept.stubserver.chat.Stanza message = new com.meltavex.concept.stubserver.chat.Stanza("message");
        message.add("richbody").attr("type", "dialog").add("img").attr("src", url).attr("originalsrc", url)
                .attr("width", 128).attr("height", 128);
        List<String> to = new ArrayList<String>();
        synchronized (members) {
            for (Long id : members.get(gid)) {
                to.add(String.valueOf(id));
            }
        }
        talk.postToRoom(String.valueOf(gid), String.valueOf(g.get("group_name")), String.valueOf(call.uid()), to, message);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", 0L);
        reply.put("summary", "QR code sent to " + g.get("group_name"));
        return reply;
    }

    // ---- end of the group feed tab, album, cover and settings methods.

    Map<String, Object> memberPage(Map<String, Object> g, int offset, int limit) {
        long owner = (Long) g.get("owner_id");
        List<Long> ids;
        synchronized (members) {
            ids = new ArrayList<Long>(members.get(g.get("group_id")));
        }
        ids.remove(Long.valueOf(owner));
        ids.add(0, owner);
        List<Object> list = new ArrayList<Object>();
        for (Long id : ids.subList(Math.min(ids.size(), Math.max(0, offset)), Math.min(ids.size(), Math.max(0, offset) + Math.max(1, limit)))) {
            Map<String, Object> user = server.users.get(id);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("user_id", id);
            item.put("user_name", user == null ? "" : user.get("name"));
            item.put("user_head_url", user == null || user.get("head_url") == null ? "" : user.get("head_url"));
            boolean admin = adminsOf((Long) g.get("group_id")).contains(id);
            item.put("is_group_admin", id == owner || admin ? 1L : 0L);
            item.put("identity", id == owner ? 1L : admin ? 2L : 3L);
            list.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) ids.size());
        reply.put("member_list", list);
        return reply;
    }

    Map<String, Object> createPrivateGroup(ApiServer.Call call) throws ApiServer.ApiError {
        String name = call.param("group_name");
        if (name == null || name.trim().length() == 0) {
            throw new ApiServer.ApiError(20000, "A group needs a name");
        }
        long uid = call.uid();
        long gid = nextGroup.incrementAndGet();
        Map<String, Object> group = new LinkedHashMap<String, Object>();
        group.put("group_id", gid);
        group.put("group_name", name.trim());
        group.put("group_description", "");
        group.put("group_type", 0L);
        group.put("sub_type", call.longParam("sub_type", 0));
        group.put("group_img_url", call.param("img_main") == null ? "" : call.param("img_main"));
        group.put("group_main_url", call.param("img_large") == null ? "" : call.param("img_large"));
        group.put("group_number", String.valueOf(100000 + gid));
        group.put("max_member_count", 100L);
        group.put("owner_id", uid);
        group.put("poi_id", "");
        group.put("poi_name", "");
        group.put("latitude", 0.0);
        group.put("longitude", 0.0);
        group.put("private", Boolean.TRUE);
        groups.put(gid, group);
        Set<Long> set = Collections.synchronizedSet(new LinkedHashSet<Long>());
        set.add(uid);
        members.put(gid, set);
        Map<String, Object> reply = done("Group created");
        reply.put("group_id", gid);
        return reply;
    }

    Map<String, Object> albumsOf(long gid) throws ApiServer.ApiError {
        group(gid);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> album : albums.values()) {
            if (((Long) album.get("group_id")) == gid) {
                Map<String, Object> item = new LinkedHashMap<String, Object>(album);
                item.put("photo_count", (long) photosOf((Long) album.get("album_id")).size());
                list.add(item);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) list.size());
        reply.put("group_album_list", list);
        return reply;
    }

    public List<Map<String, Object>> photosOf(long albumId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> photo : photos) {
            if (((Long) photo.get("album_id")) == albumId) {
                list.add(photo);
            }
        }
        return list;
    }

    /** A page of count photos of album centred on photo (the album's start without one). */
    Map<String, Object> photosAround(long gid, long albumId, int count, long photoId) throws ApiServer.ApiError {
        group(gid);
        Map<String, Object> album = albums.get(albumId);
        List<Map<String, Object>> all = photosOf(albumId);
        int at = 0;
        for (int i = 0; i < all.size(); i++) {
            if (((Long) all.get(i).get("photo_id")) == photoId) {
                at = i;
            }
        }
        count = Math.max(1, count);
        int from = Math.max(0, Math.min(at - count / 2, all.size() - count));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("album_name", album == null ? "" : album.get("album_name"));
        reply.put("size", (long) all.size());
        reply.put("album_count", (long) all.size());
        reply.put("offset", (long) from);
        reply.put("group_photo_list", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + count))));
        return reply;
    }

    Map<String, Object> albumPhotos(ApiServer.Call call) throws ApiServer.ApiError {
        group(call.longParam("group_id", 0));
        List<Map<String, Object>> all = photosOf(call.longParam("album_id", 0));
        // The paging overload sends the offset as page_size and the count as page_size2.
        boolean paged = call.param("page_size2") != null;
        int from = paged ? (int) Math.max(0, call.longParam("page_size", 0)) : 0;
        int count = (int) Math.max(1, call.longParam(paged ? "page_size2" : "page_size", 30));
        from = Math.min(from, all.size());
        List<Object> page = new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + count)));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("size", (long) all.size());
        reply.put("album_count", (long) all.size());
        reply.put("offset", (long) from);
        reply.put("group_photo_list", page);
        return reply;
    }

    /** The group's activities, or only those the user created or joined when mine. */
    List<Map<String, Object>> activitiesOf(long gid, long uid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : activities.values()) {
            if (((Long) a.get("group_id")) == gid && (uid == 0 || answerOf(a, uid) == 0)) {
                list.add(a);
            }
        }
        return list;
    }

    Map<String, Object> activityPage(ApiServer.Call call, boolean mine) throws ApiServer.ApiError {
        long gid = (Long) group(call.longParam("group_id", 0)).get("group_id");
        List<Map<String, Object>> all = activitiesOf(gid, mine ? call.uid() : 0);
        int from = (int) Math.min(all.size(), Math.max(0, call.longParam(mine ? "offset" : "page_index", 0)));
        int to = (int) Math.min(all.size(), from + Math.max(1, call.longParam("page_size", 10)));
        List<Object> page = new ArrayList<Object>();
        for (Map<String, Object> a : all.subList(from, to)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>(a);
            item.remove("owner_id");
            item.put("user_state", answerOf(a, call.uid()));
            page.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) page.size());
        reply.put("all_activity_count", (long) all.size());
        reply.put("group_activity_list", page);
        return reply;
    }

    Map<String, Object> activity(long id) throws ApiServer.ApiError {
        Map<String, Object> a = activities.get(id);
        if (a == null) {
            throw new ApiServer.ApiError(27110, "This activity no longer exists");
        }
        return a;
    }

    /** 0 joins, 1 refuses, 2 has not answered; the activity's creator joins it. */
    long answerOf(Map<String, Object> a, long uid) {
        Long answer = activityAnswers.get(a.get("activity_id") + "/" + uid);
        return answer != null ? answer : ((Long) a.get("owner_id")) == uid ? 0L : 2L;
    }

    Map<String, Object> answer(ApiServer.Call call, long answer) throws ApiServer.ApiError {
        Map<String, Object> a = activity(call.longParam("activity_id", 0));
        if (!members.get(group((Long) a.get("group_id")).get("group_id")).contains(call.uid())) {
            throw new ApiServer.ApiError(27102, "Not a member of the group");
        }
        activityAnswers.put(a.get("activity_id") + "/" + call.uid(), answer);
        return done(answer == 0 ? "Joined" : "Refused");
    }

    Map<String, Object> activityDetail(long id, long uid) throws ApiServer.ApiError {
        Map<String, Object> a = activity(id);
        Map<String, Object> reply = new LinkedHashMap<String, Object>(a);
        reply.remove("owner_id");
        reply.put("user_state", answerOf(a, uid));
        List<List<Object>> lists = new ArrayList<List<Object>>();
        for (int i = 0; i < 3; i++) {
            lists.add(new ArrayList<Object>());
        }
        List<Long> ids;
        synchronized (members) {
            ids = new ArrayList<Long>(members.get(group((Long) a.get("group_id")).get("group_id")));
        }
        for (Long member : ids) {
            Map<String, Object> user = server.users.get(member);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("user_id", member);
            item.put("user_name", user == null ? "" : user.get("name"));
            item.put("user_head_url", user == null || user.get("head_url") == null ? "" : user.get("head_url"));
            lists.get((int) answerOf(a, member)).add(item);
        }
        String[] keys = { "activity_member_list_join", "activity_member_list_reject", "activity_member_list_ignore" };
        for (int i = 0; i < 3; i++) {
            Map<String, Object> list = new LinkedHashMap<String, Object>();
            list.put("count", (long) lists.get(i).size());
            list.put("activity_member_list", lists.get(i));
            reply.put(keys[i], list);
        }
        return reply;
    }

    Map<String, Object> createActivity(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> g = group(call.longParam("group_id", 0));
        if (!members.get(g.get("group_id")).contains(call.uid())) {
            throw new ApiServer.ApiError(27102, "Only members can start an activity");
        }
        String subject = call.param("subject");
        if (subject == null || subject.trim().length() == 0) {
            throw new ApiServer.ApiError(20000, "An activity needs a subject");
        }
        long id = nextActivity.incrementAndGet();
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("activity_id", id);
        a.put("group_id", g.get("group_id"));
        a.put("subject", subject.trim());
        a.put("summary", call.param("summary") == null ? "" : call.param("summary"));
        a.put("location", call.param("address") == null ? "" : call.param("address"));
        a.put("poi_id", "");
        a.put("begin_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(call.longParam("date", 0))));
        a.put("state", 0L);
        a.put("remind_time", call.longParam("remind_minutes", 0));
        a.put("owner_id", call.uid());
        activities.put(id, a);
        Map<String, Object> reply = done("SUCCESS");
        reply.put("activity_id", id);
        return reply;
    }

    /**
     * A page's profile: the groups the page owns (owner_id is the page id), as its group row
     * reads group_list[0].
     */
    private void registerReachMethods() {
        server.register("mobile.getPageGroups", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                long owner = call.longParam("uid", 0);
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> g : groups.values()) {
                    if (((Long) g.get("owner_id")) == owner) {
                        list.add(groupReply(g, call.uid()));
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", (long) list.size());
                reply.put("group_list", list);
                return reply;
            }
        });
    }

    /** The reply of a setting change: code 1 and the summary the callers compare. */
    Set<Long> adminsOf(long gid) {
        Set<Long> set = admins.get(gid);
        if (set == null) {
            set = Collections.synchronizedSet(new LinkedHashSet<Long>());
            admins.put(gid, set);
        }
        return set;
    }

    /** Comma-separated user ids, as the member screens send them. */
    static List<Long> ids(String text) {
        List<Long> list = new ArrayList<Long>();
        for (String part : (text == null ? "" : text).split("[,\\[\\]\" ]+")) {
            if (part.length() > 0) {
                list.add(Long.parseLong(part));
            }
        }
        return list;
    }

    Map<String, Object> manage(ApiServer.Call call, boolean add) throws ApiServer.ApiError {
        Map<String, Object> g = group(call.longParam("group_id", 0));
        ownerOnly(g, call.uid());
        long gid = (Long) g.get("group_id");
        for (Long id : ids(call.param("selected_user_id"))) {
            if (add && members.get(gid).contains(id)) {
                adminsOf(gid).add(id);
            } else if (!add) {
                adminsOf(gid).remove(id);
            }
        }
        return done("SUCCESS");
    }

    static Map<String, Object> done(String summary) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", 1L);
        reply.put("result", 1L);
        reply.put("summary", summary);
        return reply;
    }

    void ownerOnly(Map<String, Object> g, long uid) throws ApiServer.ApiError {
        if (((Long) g.get("owner_id")) != uid) {
            throw new ApiServer.ApiError(27101, "Only the group's owner can change this");
        }
    }

    Map<String, Object> updateProfile(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> g = group(call.longParam("group_id", 0));
        ownerOnly(g, call.uid());
        String name = call.param("group_name");
        if (name == null || name.trim().length() == 0) {
            throw new ApiServer.ApiError(20000, "A group needs a name");
        }
        g.put("group_name", name.trim());
        if (call.param("group_description") != null) {
            g.put("group_description", call.param("group_description"));
        }
        return done("SUCCESS");
    }

    /** A page of the group's albums from offset, each with its first photoCount photos (group_events_list). */
    @SuppressWarnings("unchecked")
    Map<String, Object> events(long gid, long offset, long pageSize, long photoCount) throws ApiServer.ApiError {
        List<Object> events = new ArrayList<Object>();
        for (Object o : (List<?>) albumsOf(gid).get("group_album_list")) {
            Map<String, Object> album = new LinkedHashMap<String, Object>((Map<String, Object>) o);
            List<Map<String, Object>> all = photosOf((Long) album.get("album_id"));
            Map<String, Object> photos = new LinkedHashMap<String, Object>();
            photos.put("count", (long) all.size());
            photos.put("group_photo_list", new ArrayList<Object>(
                    all.subList(0, (int) Math.min(all.size(), Math.max(1, photoCount)))));
            album.put("group_photo_list_response", photos);
            events.add(album);
        }
        int from = (int) Math.min(events.size(), Math.max(0, offset));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) events.size());
        reply.put("group_events_list", new ArrayList<Object>(events.subList(from,
                (int) Math.min(events.size(), from + Math.max(1, pageSize)))));
        return reply;
    }

    /**
     * The place a check-in call names, as the feed's check-in card reads it: the stored place of
     * "place_id" (mobile.checkInPlace) or a new one named "place_name" (mobile.checkinByLatLon).
     */
    public Map<String, Object> checkinPlace(ApiServer.Call call) {
        Map<String, Object> stored = call.param("place_id") == null ? null : places.get(call.param("place_id"));
        Map<String, Object> place = new LinkedHashMap<String, Object>();
        place.put("pid", call.param("place_id") == null ? "" : call.param("place_id"));
        place.put("pname", stored != null ? stored.get("poi_name") : call.param("place_name"));
        place.put("address", stored != null ? stored.get("address") : "");
        place.put("latitude", call.longParam("gps_latitude", 0));
        place.put("longitude", call.longParam("gps_longitude", 0));
        return place;
    }

    /**
     * A page of a check-in's or review's comments under listKey, newest first (the pages show them
     * reversed), 20 a page by "page_index"; "pci" repeats the entry's text, time and place for the
     * check-in page's header.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> placeComments(ApiServer.Call call, long type, String listKey) throws ApiServer.ApiError {
        Map<String, Object> checkin = server.feed.placeEntry(call, type);
        if (checkin == null) {
            throw new ApiServer.ApiError(20000, "entry not found");
        }
        Map<String, Object> place = (Map<String, Object>) checkin.get("place");
        Map<String, Object> pci = new LinkedHashMap<String, Object>();
        pci.put("status", checkin.get("content"));
        pci.put("time", checkin.get("time"));
        pci.put("poi_name", place.get("pname"));
        pci.put("pid", place.get("pid"));
        List<Object> all;
        List<Map<String, Object>> stored = (List<Map<String, Object>>) checkin.get("comments");
        synchronized (stored) {
            all = new ArrayList<Object>(stored);
        }
        Collections.reverse(all);
        int page = (int) Math.max(1, call.longParam("page_index", 1));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("pci", pci);
        reply.put("count", (long) all.size());
        reply.put(listKey, all.subList(Math.min(all.size(), (page - 1) * 20), Math.min(all.size(), page * 20)));
        return reply;
    }

    /**
     * The place page's local feeds: the check-ins (data_type 3) and reviews (4) at "poi_id", 10 a
     * page by "local_page", in the fields the page's feed rows read.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> placeFeeds(ApiServer.Call call) {
        List<Map<String, Object>> all = server.feed.placeEntries(String.valueOf(call.param("poi_id")), call.uid());
        int page = (int) Math.max(1, call.longParam("local_page", 1));
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> s : all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10))) {
            Map<String, Object> place = (Map<String, Object>) s.get("place");
            long uid = ((Number) s.get("uid")).longValue();
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("data_type", FeedMethods.TYPE_EVALUATION == ((Number) s.get("type")).longValue() ? 4L : 3L);
            row.put("source_id", s.get("id"));
            row.put("lbs_id", s.get("id"));
            row.put("user_id", uid);
            row.put("user_name", server.users.get(uid) == null ? "" : server.users.get(uid).get("name"));
            row.put("pid", place.get("pid"));
            row.put("poi_name", place.get("pname"));
            row.put("poi_address", place.get("address"));
            row.put("status_text", s.get("content"));
            row.put("add_time", s.get("time"));
            row.put("reply_count", (long) ((List<Object>) s.get("comments")).size());
            list.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) all.size());
        reply.put("page_size", 10L);
        reply.put("feed_list", list);
        return reply;
    }

    /** Comments the review named by the call with "content"; an empty comment is refused. */
    Map<String, Object> addEvaluationComment(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> review = server.feed.placeEntry(call, FeedMethods.TYPE_EVALUATION);
        String text = call.param("content");
        if (review == null) {
            throw new ApiServer.ApiError(20000, "review not found");
        }
        if (text == null || text.trim().isEmpty()) {
            throw new ApiServer.ApiError(10001, "empty comment");
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", 1L);
        reply.put("id", server.feed.addComment(call.uid(), ((Number) review.get("id")).longValue(), text));
        return reply;
    }

    Map<String, Object> addPoi(ApiServer.Call call) throws ApiServer.ApiError {
        String name = call.param("name");
        if (name == null || name.trim().length() == 0) {
            throw new ApiServer.ApiError(20000, "A place needs a name");
        }
        Map<String, Object> place = new LinkedHashMap<String, Object>();
        String pid = String.valueOf(nextPlace.incrementAndGet());
        place.put("pid", pid);
        place.put("poi_name", name.trim());
        place.put("address", call.param("address") == null ? "" : call.param("address"));
        place.put("lat", call.longParam("latitude", 0));
        place.put("lon", call.longParam("longitude", 0));
        place.put("category", call.param("typeid"));
        places.put(pid, place);
        Map<String, Object> base = new LinkedHashMap<String, Object>();
        base.put("pid", pid);
        base.put("poi_name", place.get("poi_name"));
        base.put("poi_address", place.get("address"));
        base.put("lat_gps", place.get("lat"));
        base.put("lon_gps", place.get("lon"));
        base.put("need2deflect", 0L);
        base.put("visit_count", 0L);
        base.put("map_url", "");
        base.put("activity_count", 0L);
        base.put("nearby_activity_count", 0L);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("distance", 0L);
        reply.put("base_info", base);
        return reply;
    }

    /** Places sorted by distance from the micro-degree point. */
    Map<String, Object> nearbyPlaces(long latE6, long lonE6) {
        return nearbyPlaces(latE6, lonE6, null);
    }

    /** Places sorted by distance, only those whose name holds the keyword when one is given. */
    Map<String, Object> nearbyPlaces(long latE6, long lonE6, String keyword) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> place : places.values()) {
            if (keyword != null && keyword.trim().length() > 0 && !((String) place.get("poi_name")).contains(keyword.trim())) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<String, Object>(place);
            item.put("street_name", place.get("address"));
            item.put("distance", Math.round(metres(latE6 / 1e6, lonE6 / 1e6,
                    ((Long) place.get("lat")) / 1e6, ((Long) place.get("lon")) / 1e6)));
            item.put("total_vistited", 0L);
            list.add(item);
        }
        Collections.sort(list, byDistance("distance"));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("lat_gps", latE6);
        reply.put("lon_gps", lonE6);
        reply.put("need2deflect", 0L);
        reply.put("locate_type", 1L);
        reply.put("count", (long) list.size());
        reply.put("page_size", (long) list.size());
        reply.put("poi_list", list);
        return reply;
    }

    /** The place page's reply: base, extended and local info. */
    Map<String, Object> placeInfo(String pid) throws ApiServer.ApiError {
        Map<String, Object> place = pid == null ? null : places.get(pid);
        if (place == null) {
            throw new ApiServer.ApiError(20001, "No such place");
        }
        Map<String, Object> base = new LinkedHashMap<String, Object>();
        base.put("name", place.get("poi_name"));
        base.put("pid", pid);
        base.put("mapUrl", mapUrl(pid));
        base.put("detailAddress", place.get("address"));
        Map<String, Object> ext = new LinkedHashMap<String, Object>();
        ext.put("distance", 0L);
        ext.put("phone", "");
        ext.put("totalVisited", 0L);
        ext.put("friendVisitedCount", 0L);
        ext.put("friendVisitedList", new ArrayList<Object>());
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("poiBaseInfo", base);
        reply.put("poiExtInfo", ext);
        reply.put("poiLocalInfo", new LinkedHashMap<String, Object>());
        return reply;
    }

    Map<String, Object> qualification(long uid) {
        long created = 0;
        for (Map<String, Object> g : groups.values()) {
            if (((Long) g.get("owner_id")) == uid) {
                created++;
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        for (String key : new String[] { "is_real_name", "is_real_head_img", "has_gender", "has_birthday" }) {
            reply.put(key, 1L);
        }
        Map<String, Object> user = server.users.get(uid);
        // a school the user gave (the complete-profile page's, or the profile's school editor's)
        reply.put("has_school", user != null && (user.get("school") != null || user.get("school_list") != null) ? 1L : 0L);
        Object mobile = user == null ? null : user.get("mobile");
        boolean bound = mobile != null && String.valueOf(mobile).length() > 0;
        reply.put("has_mobile_binded", bound ? 1L : 0L);
        // A public group is for users with a bound phone, up to five each.
        reply.put("can_create", bound && created < 5 ? 1L : 0L);
        reply.put("group_created_count", created);
        reply.put("can_create_count", Math.max(0, 5 - created));
        reply.put("has_created_too_many_group", created >= 5 ? 1L : 0L);
        reply.put("has_joined_too_many_group", 0L);
        return reply;
    }

    Map<String, Object> createGroup(ApiServer.Call call) throws ApiServer.ApiError {
        String name = call.param("m_user_choose_text1");
        if (name == null || name.trim().length() == 0) {
            throw new ApiServer.ApiError(20000, "A group needs a name");
        }
        long uid = call.uid();
        long gid = nextGroup.incrementAndGet();
        Map<String, Object> group = new LinkedHashMap<String, Object>();
        group.put("group_id", gid);
        group.put("group_name", name.trim());
        group.put("group_description", call.param("m_user_choose_text2") == null ? "" : call.param("m_user_choose_text2"));
        group.put("group_type", 1L);
        group.put("group_img_url", call.param("img_main") == null ? "" : call.param("img_main"));
        group.put("group_main_url", call.param("img_large") == null ? "" : call.param("img_large"));
        group.put("group_number", String.valueOf(100000 + gid));
        group.put("max_member_count", 100L);
        group.put("owner_id", uid);
        Map<String, Object> place = call.param("poi_id") == null ? null : places.get(call.param("poi_id"));
        group.put("poi_id", call.param("poi_id") == null ? "" : call.param("poi_id"));
        group.put("poi_name", place == null ? "" : place.get("poi_name"));
        group.put("latitude", degrees(call.param("e6"), place == null ? 0 : (Long) place.get("lat")));
        group.put("longitude", degrees(call.param("e62"), place == null ? 0 : (Long) place.get("lon")));
        groups.put(gid, group);
        Set<Long> set = Collections.synchronizedSet(new LinkedHashSet<Long>());
        set.add(uid);
        members.put(gid, set);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", 1L);
        reply.put("group_id", gid);
        reply.put("summary", "Group created");
        return reply;
    }

    /** Public groups grouped by their place, nearest place first. */
    Map<String, Object> nearGroups(ApiServer.Call call) {
        double lat = doubleParam(call, "latitude");
        double lon = doubleParam(call, "longitude");
        Map<String, Map<String, Object>> byPoi = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> g : groups.values()) {
            if (g.containsKey("private")) {
                continue;
            }
            String poi = String.valueOf(g.get("poi_id"));
            Map<String, Object> entry = byPoi.get(poi);
            if (entry == null) {
                entry = new LinkedHashMap<String, Object>();
                entry.put("poi_id", poi);
                entry.put("poi_name", g.get("poi_name"));
                // The group list reads this distance in kilometres.
                entry.put("poi_distance", Math.round(metres(lat, lon, (Double) g.get("latitude"), (Double) g.get("longitude"))) / 1000.0);
                Map<String, Object> held = new LinkedHashMap<String, Object>();
                held.put("count", 0L);
                held.put("group_list", new ArrayList<Object>());
                entry.put("groups", held);
                byPoi.put(poi, entry);
            }
            Map<String, Object> held = (Map<String, Object>) entry.get("groups");
            held.put("count", (Long) held.get("count") + 1);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            for (String key : new String[] { "group_id", "group_type", "group_name", "group_img_url",
                    "group_description", "max_member_count", "group_number", "group_main_url" }) {
                item.put(key, g.get(key));
            }
            item.put("group_members_count", (long) members.get(g.get("group_id")).size());
            item.put("show_type", "0|0");
            item.put("extra", "");
            ((List<Object>) held.get("group_list")).add(item);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(byPoi.values());
        Collections.sort(list, byDistance("poi_distance"));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) list.size());
        reply.put("has_more", 0L);
        reply.put("poi_group_list", list);
        return reply;
    }

    Map<String, Object> group(long gid) throws ApiServer.ApiError {
        Map<String, Object> g = groups.get(gid);
        if (g == null) {
            throw new ApiServer.ApiError(27100, "This group no longer exists");
        }
        return g;
    }

    /** The group reply as the group page reads it; identity 1 marks the owner, 3 a member. */
    Map<String, Object> groupReply(Map<String, Object> g, long uid) {
        Set<Long> set = members.get(g.get("group_id"));
        long owner = (Long) g.get("owner_id");
        Map<String, Object> reply = new LinkedHashMap<String, Object>(g);
        reply.remove("owner_id");
        reply.remove("private");
        reply.put("group_members_count", (long) set.size());
        reply.put("has_already_joined", set.contains(uid) ? 1L : 0L);
        reply.put("identity", uid == owner ? 1L : set.contains(uid) ? 3L : 4L);
        Long notify = notifyTypes.get(g.get("group_id") + "/" + uid);
        reply.put("notify_type", notify == null ? 1L : notify);
        if (!reply.containsKey("show_type")) {
            reply.put("show_type", "0|0");
        }
        if (!reply.containsKey("extra")) {
            reply.put("extra", "");
        }
        if (!reply.containsKey("visible_state")) {
            reply.put("visible_state", 0L);
        }
        Map<String, Object> admin = new LinkedHashMap<String, Object>();
        admin.put("user_id", owner);
        Map<String, Object> user = server.users.get(owner);
        admin.put("user_name", user == null ? "" : user.get("name"));
        List<Object> adminList = new ArrayList<Object>();
        adminList.add(admin);
        Map<String, Object> admins = new LinkedHashMap<String, Object>();
        admins.put("count", 1L);
        admins.put("member_list", adminList);
        List<Object> adminGroups = new ArrayList<Object>();
        adminGroups.add(admins);
        reply.put("group_admin_list", adminGroups);
        return reply;
    }

    Map<String, Object> join(Map<String, Object> g, long uid) {
        members.get(g.get("group_id")).add(uid);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", 1L);
        reply.put("result", 1L);
        reply.put("summary", "Joined " + g.get("group_name"));
        return reply;
    }

    /** A small black-and-white PNG whose squares follow the bits of text. */
    static byte[] pattern(String text) {
        int cells = 16;
        int size = 8;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(cells * size, cells * size,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        int h = text.hashCode();
        for (int i = 0; i < cells * cells; i++) {
            h = h * 31 + i;
            int rgb = (h & 4) == 0 ? 0xffffff : 0;
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    img.setRGB(i % cells * size + x, i / cells * size + y, rgb);
                }
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * uid asks to join group gid with a reason: kept in joinReasons until the owner decides, and
     * left in the owner's group system messages (news type 661, sub_type 1: a join request).
     */
    public Map<String, Object> requestToJoin(long gid, long uid, String reason) throws ApiServer.ApiError {
        Map<String, Object> g = group(gid);
        joinReasons.put(gid + "/" + uid, reason);
        Map<String, Object> about = new LinkedHashMap<String, Object>();
        about.put("id", gid);
        about.put("uid", g.get("owner_id"));
        about.put("content", reason);
        Map<String, Object> n = server.feed.addNews((Long) g.get("owner_id"), 661, uid, about, reason);
        n.put("sub_type", 1L);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", 1L);
        reply.put("result", 1L);
        reply.put("summary", "Your request was sent to the group's owner");
        return reply;
    }

    Map<String, Object> uploadPhoto(ApiServer.Call call) throws ApiServer.ApiError {
        Map<String, Object> g = group(call.longParam("group_id", 0));
        long gid = (Long) g.get("group_id");
        if (!members.get(gid).contains(call.uid())) {
            throw new ApiServer.ApiError(27102, "Not a member of the group");
        }
        byte[] image = server.publish.file(call, "bytes");
        if (image.length == 0) {
            throw new ApiServer.ApiError(20101, "No photo in the upload");
        }
        Map<String, Object> album = albums.get(call.longParam("album_id", 0));
        if (album == null || ((Long) album.get("group_id")) != gid) {
            album = null;
            for (Map<String, Object> a : albums.values()) {
                if (((Long) a.get("group_id")) == gid && "".equals(a.get("album_name"))) {
                    album = a;
                }
            }
        }
        if (album == null) {
            album = new LinkedHashMap<String, Object>();
            long aid = nextPhoto.incrementAndGet();
            album.put("album_id", aid);
            album.put("group_id", gid);
            album.put("activity_id", 0L);
            album.put("owner_id", call.uid());
            album.put("album_name", "");
            album.put("album_desc", "");
            album.put("cover_url", "");
            album.put("update_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            albums.put(aid, album);
        }
        long pid = nextPhoto.incrementAndGet();
        String name = "group_photo_" + pid + ".jpg";
        server.core.files.put(name, image);
        String url = server.core.fileUrl(server, name);
        Map<String, Object> photo = new LinkedHashMap<String, Object>();
        photo.put("photo_id", pid);
        photo.put("album_id", album.get("album_id"));
        photo.put("owner_id", call.uid());
        photo.put("tiny_url", url);
        photo.put("main_url", url);
        photo.put("large_url", url);
        photo.put("comment_count", 0L);
        photo.put("caption", call.param("description") == null ? "" : call.param("description"));
        photo.put("action_id", pid);
        photo.put("time", System.currentTimeMillis());
        photos.add(photo);
        album.put("cover_url", url);
        Map<String, Object> reply = new LinkedHashMap<String, Object>(photo);
        reply.put("group_id", gid);
        return reply;
    }

    /** from invites to into group gid: the invitation waits in to's group system messages (sub_type 8). */
    public void invite(long gid, long from, long to) throws ApiServer.ApiError {
        Map<String, Object> g = group(gid);
        Set<Long> set = invited.get(gid);
        if (set == null) {
            set = Collections.synchronizedSet(new LinkedHashSet<Long>());
            invited.put(gid, set);
        }
        if (!members.get(gid).contains(to) && set.add(to)) {
            Map<String, Object> about = new LinkedHashMap<String, Object>();
            about.put("id", gid);
            about.put("uid", from);
            about.put("content", "Invites you to join " + g.get("group_name"));
            server.feed.addNews(to, 661, from, about, "").put("sub_type", 8L);
        }
    }

    /** The owner or an admin (uid) settles the request to join of who: it is no longer pending. */
    void decide(Map<String, Object> g, long uid, long who) throws ApiServer.ApiError {
        long gid = (Long) g.get("group_id");
        if (((Long) g.get("owner_id")) != uid && !adminsOf(gid).contains(uid)) {
            throw new ApiServer.ApiError(27101, "Only the group's admins can answer requests to join");
        }
        if (joinReasons.remove(gid + "/" + who) == null) {
            throw new ApiServer.ApiError(27103, "No request to join from this user");
        }
    }

    Map<String, Object> recommendedGroups(long uid) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : groups.values()) {
            if (!Boolean.TRUE.equals(g.get("private")) && !members.get(g.get("group_id")).contains(uid)) {
                Map<String, Object> item = groupReply(g, uid);
                Map<String, Object> owner = server.users.get(g.get("owner_id"));
                item.put("group_owner_name", owner == null ? "" : owner.get("name"));
                item.put("group_disatance", "");
                found.add(item);
            }
        }
        Collections.sort(found, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) b.get("group_members_count"), (Long) a.get("group_members_count"));
            }
        });
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) found.size());
        reply.put("group_list", new ArrayList<Object>(found));
        return reply;
    }

    Map<String, Object> joinedGroups(long uid) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> g : groups.values()) {
            if (members.get(g.get("group_id")).contains(uid)) {
                list.add(groupReply(g, uid));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("count", (long) list.size());
        reply.put("private_group_Num", 0L);
        reply.put("group_list", list);
        reply.put("auditgroup_list_count", 0L);
        reply.put("audit_group_list", new ArrayList<Object>());
        return reply;
    }

    /** Degree text such as "39.904200", or the micro-degree fallback when it is missing. */
    static double degrees(String text, long fallbackE6) {
        try {
            return text == null ? fallbackE6 / 1e6 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallbackE6 / 1e6;
        }
    }

    static double doubleParam(ApiServer.Call call, String key) {
        try {
            String v = call.param(key);
            return v == null ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    private static Comparator<Map<String, Object>> byDistance(final String key) {
        return new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(((Number) a.get(key)).doubleValue(), ((Number) b.get(key)).doubleValue());
            }
        };
    }
}
