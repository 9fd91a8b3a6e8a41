/*
 * Registers the registration and account handlers on an ApiServer and returns the instance, so a
 * test can read the codes, crash logs and logged-out news it holds. Handlers added with
 * registerOpen take callers without a session, and the rest act on the calling user. A phone code
 * goes from mobile.getVerifyCode into codes, where mobile.registerByPhoneNum or mobile.bindMobile
 * uses it and then removes it. When no user matches the phone, registration creates one with the
 * next uid, counted from 5001, and an empty friend set. Phone lookups scan the server's users for
 * a match on phone, mobile or account, and recommendations list users outside the caller's friend
 * set. Profile edits are copied onto the caller's user map under renamed keys, with the five
 * school editors mapped through SCHOOL_KEYS.
 */
package com.meltavex.concept.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server methods of the registration and account screens (InputPhoneFragment,
 * RecommendFriendsFragment, InputNameFragment, SelectYearFragment, ChangePasswordFragment):
 * the SMS code of a phone registration (kept in {@link #codes} instead of being sent), the
 * registration itself, name and school updates with the recommendations that follow, the profile
 * editors' fields, the school search, contact matching and the password change. Install with {@link #install(ApiServer)}.
 */
public final class ShellMethods {
    /** The crash logs the app uploaded (phoneclient.sendEventLog): key (uid), value (time), entries. */
    public final List<Object> crashLogs = java.util.Collections.synchronizedList(new ArrayList<Object>());
    /** The news offered to logged-out clients (mobile.pollNewsNoLogin); linkId 0 opens the login screen. */
    public final Map<String, Object> unloginNews = new LinkedHashMap<String, Object>();
    private static final String[] SCHOOLS = {"101,Riverside University", "102,Riverside College", "103,Hillcrest Institute"};
    private static final String[] DEPARTMENTS = {"1,Computer Science", "2,History", "3,Physics"};
    /** Phone number -> the code (initial password) "sent" to it. */
    public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final ApiServer server;
    private long nextUid = 5001;

    private ShellMethods(ApiServer server) {
        this.server = server;
    }

    public static ShellMethods install(ApiServer server) {
        ShellMethods m = new ShellMethods(server);
        m.register();
        m.registerReachMethods();
        return m;
    }

    private static Map<String, Object> result(long value) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", value);
        return reply;
    }

    private Map<String, Object> userByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (Map<String, Object> user : server.users.values()) {
            if (phone.equals(user.get("phone")) || phone.equals(user.get("mobile")) || phone.equals(user.get("account"))) {
                return user;
            }
        }
        return null;
    }

    /** The friend_list rows of users the caller is not yet friends with (at most max). */
    private List<Object> recommendations(long uid, int max) {
        List<Object> rows = new ArrayList<Object>();
        Set<Long> known = uid == 0 ? null : server.friends.get(uid);
        for (Map<String, Object> user : server.users.values()) {
            long other = ((Number) user.get("uid")).longValue();
            if (other == uid || (known != null && known.contains(other)) || rows.size() >= max) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("user_id", other);
            row.put("user_name", user.get("name"));
            row.put("head_url", user.containsKey("head_url") ? user.get("head_url") : "");
            row.put("origin", 0L);
            rows.add(row);
        }
        return rows;
    }

    /** Each profile editor's school key: {request key, its list, the profile's list, request prefix, profile prefix, profile year key}. */
    private static final String[][] SCHOOL_KEYS = {
        {"save_university_info", "university_list", "university_list", "university_", "university_", "enroll_year"},
        {"save_high_school_info", "high_school_list", "highschool_list", "high_school_", "hight_school_", "enroll_year"},
        {"save_technical_school", "technical_school_list", "college_list", "technical_school_", "college_", "enroll_year"},
        {"save_juniormiddle_school", "juniormiddle_school_list", "junior_high_school_list", "juniormiddle_school_", "juniorhigh_school_", "juniorhigh_school_year"},
        {"save_elementary_school", "elementary_school_list", "elementary_school_list", "elementary_school_", "elementary_school_", "elementary_school_year"},
    };

    private static Object json(Object value) {
        return value instanceof String ? MiniJson.parse((String) value) : value;
    }

    /**
     * Keeps the profile fields the editors send (signature, gender, birthday, home town, region,
     * interests, work, schools) on the user, under the keys mobile.getProfileInfo returns them.
     */
    private static void keepProfileFields(Map<String, Object> user, Map<String, Object> fields) {
        if (fields.get("update_user_sign") != null) {
            Map<String, Object> sign = new LinkedHashMap<String, Object>();
            sign.put("content", String.valueOf(fields.get("update_user_sign")));
            user.put("user_sign", sign);
        }
        if (fields.get("update_gender") != null) {
            // The editor sends its gender code XOR 1; the profile's gender is 1 male, 0 female.
            user.put("gender", Long.parseLong(String.valueOf(fields.get("update_gender")).trim()) ^ 1L);
        }
        if (fields.get("update_birthday") != null) {
            Map<String, Object> birth = (Map<String, Object>) json(fields.get("update_birthday"));
            birth.put("year", String.valueOf(birth.get("year")));
            user.put("birth", birth);
        }
        if (fields.get("update_home_city") != null) {
            Map<String, Object> home = (Map<String, Object>) json(fields.get("update_home_city"));
            user.put("hometown_province", String.valueOf(home.get("province")));
            user.put("hometown_city", String.valueOf(home.get("city")));
        }
        if (fields.get("update_region") != null) {
            Map<String, Object> region = (Map<String, Object>) json(fields.get("update_region"));
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("region_id", region.get("region_id"));
            info.put("province_name", region.get("province"));
            info.put("city_name", region.get("city"));
            user.put("region_info", info);
        }
        if (fields.get("update_personal_info") != null) {
            user.put("personal_info", json(fields.get("update_personal_info")));
        }
        if (fields.get("save_workplace_info") != null) {
            Object works = ((Map<String, Object>) json(fields.get("save_workplace_info"))).get("workplace_list");
            user.put("workplace_info", works == null ? new ArrayList<Object>() : works);
        }
        for (String[] keys : SCHOOL_KEYS) {
            if (fields.get(keys[0]) == null) {
                continue;
            }
            Object sent = ((Map<String, Object>) json(fields.get(keys[0]))).get(keys[1]);
            List<Object> kept = new ArrayList<Object>();
            for (Object row : sent == null ? new ArrayList<Object>() : (List<Object>) sent) {
                Map<String, Object> school = new LinkedHashMap<String, Object>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) row).entrySet()) {
                    String key = e.getKey().startsWith(keys[3]) ? keys[4] + e.getKey().substring(keys[3].length())
                            : "enroll_year".equals(e.getKey()) ? keys[5] : e.getKey();
                    school.put(key, e.getValue());
                }
                kept.add(school);
            }
            Map<String, Object> schools = user.get("school_list") instanceof Map
                    ? new LinkedHashMap<String, Object>((Map<String, Object>) user.get("school_list"))
                    : new LinkedHashMap<String, Object>();
            schools.put(keys[2], kept);
            user.put("school_list", schools);
        }
    }

    /**
     * Contact matching's phone binding: the SMS code sent by mobile.getVerifyCode binds the phone
     * it was sent to, unless another account has that phone.
     */
    private void registerReachMethods() {
        server.register("mobile.bindMobile", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String code = call.param("verify_code");
                String phone = null;
                for (Map.Entry<String, String> sent : codes.entrySet()) {
                    if (sent.getValue().equals(code)) {
                        phone = sent.getKey();
                    }
                }
                if (phone == null) {
                    throw new ApiServer.ApiError(10002, "Wrong code");
                }
                Map<String, Object> owner = userByPhone(phone);
                if (owner != null && owner != call.user) {
                    throw new ApiServer.ApiError(10005, "This phone is bound to another account");
                }
                codes.remove(phone);
                call.user.put("mobile", phone);
                return result(1);
            }
        });
    }

    private void register() {
        unloginNews.put("title", "Your friends are waiting");
        unloginNews.put("news", "Log in to see what they shared today");
        unloginNews.put("linkId", 0L);
        unloginNews.put("html5_url", "");
        server.registerOpen("mobile.pollNewsNoLogin", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                return new LinkedHashMap<String, Object>(unloginNews);
            }
        });
        // The school search (registration, profile school editor): "id,name" rows of the schools
        // whose name holds the text; with a university_id, that school's departments instead.
        server.register("mobile.searchSchoolInfo", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                Object query = MiniJson.parse(call.param("to_json_string") == null ? "{}" : call.param("to_json_string"));
                if (((Map<String, Object>) query).get("university_id") != null) {
                    Map<String, Object> reply = new LinkedHashMap<String, Object>();
                    reply.put("university_department_list", java.util.Arrays.<Object>asList(DEPARTMENTS));
                    return reply;
                }
                String text = String.valueOf(((Map<String, Object>) query).get("school_name")).toLowerCase();
                List<Object> rows = new ArrayList<Object>();
                for (String school : SCHOOLS) {
                    if (school.toLowerCase().contains(text)) {
                        rows.add(school);
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("university_list", rows);
                return reply;
            }
        });
        server.registerOpen("phoneclient.sendEventLog", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                Object logs = MiniJson.parse(call.param("data") == null ? "[]" : call.param("data"));
                crashLogs.addAll((List<Object>) logs);
                return result(1);
            }
        });
        server.registerOpen("mobile.getVerifyCode", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String phone = call.param("phone_number");
                if (phone == null || phone.length() != 11) {
                    throw new ApiServer.ApiError(10001, "Please enter an 11-digit phone number");
                }
                Map<String, Object> reply = result(1);
                reply.put("registered", userByPhone(phone) != null ? 1L : 0L);
                codes.put(phone, String.valueOf(100000 + Math.abs(phone.hashCode() % 900000)));
                return reply;
            }
        });
        server.registerOpen("mobile.registerByPhoneNum", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String phone = call.param("phone_number") != null ? call.param("phone_number") : call.param("account");
                String code = call.param("password");
                if (phone == null || code == null || !code.equals(codes.get(phone))) {
                    throw new ApiServer.ApiError(10002, "Wrong code");
                }
                codes.remove(phone);
                Map<String, Object> user = userByPhone(phone);
                if (user == null) {
                    user = new ConcurrentHashMap<String, Object>();
                    long uid;
                    synchronized (ShellMethods.this) {
                        uid = nextUid++;
                    }
                    user.put("uid", uid);
                    user.put("account", phone);
                    user.put("phone", phone);
                    user.put("password", code);
                    user.put("name", phone);
                    user.put("perfect_code", 1L);
                    server.users.put(uid, user);
                    server.friends.put(uid, java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<Long>()));
                }
                return server.openSession(user);
            }
        });
        server.register("mobile.updateInfo", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                Map<String, Object> fields = call.param("base_params") == null ? new LinkedHashMap<String, Object>()
                        : (Map<String, Object>) MiniJson.parse(call.param("base_params"));
                Map<String, Object> reply = result(1);
                if (fields.get("update_name") != null) {
                    call.user.put("name", fields.get("update_name"));
                    call.user.put("perfect_code", 0L);
                }
                keepProfileFields(call.user, fields);
                Object school = fields.get("update_school_general");
                if (school != null) {
                    call.user.put("school", school);
                    List<Object> friends = recommendations(call.uid(), 20);
                    Map<String, Object> friendsRecommend = new LinkedHashMap<String, Object>();
                    friendsRecommend.put("total", (long) friends.size());
                    friendsRecommend.put("friends", friends);
                    Map<String, Object> groupsRecommend = new LinkedHashMap<String, Object>();
                    groupsRecommend.put("count", 0L);
                    groupsRecommend.put("group_list", new ArrayList<Object>());
                    reply.put("friends_recommend", friendsRecommend);
                    reply.put("groups_recommend", groupsRecommend);
                }
                return reply;
            }
        });
        server.register("mobile.getContactFriends", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                // The phone book sent with the first page (kept for the later pages, which send none):
                // contacts whose number belongs to a user come back as that user, the others with
                // user_id 0 and their number (to invite by SMS).
                if (call.param("contacts") != null) {
                    server.people.contacts.put(call.uid(), (List<Object>) MiniJson.parse(call.param("contacts")));
                }
                List<Object> book = server.people.contacts.get(call.uid());
                List<Object> rows = new ArrayList<Object>();
                for (Object entry : book == null ? new ArrayList<Object>() : book) {
                    Map<String, Object> contact = (Map<String, Object>) entry;
                    for (Object number : (List<Object>) contact.get("phones")) {
                        String phone = String.valueOf(number).replaceAll("[^0-9]", "").replaceFirst("^86(?=\\d{11}$)", "");
                        Map<String, Object> user = userByPhone(phone);
                        if (user != null && ((Number) user.get("uid")).longValue() == call.uid()) {
                            continue;
                        }
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("user_id", user == null ? 0L : user.get("uid"));
                        row.put("user_name", user == null ? contact.get("name") : user.get("name"));
                        row.put("head_url", user == null || !user.containsKey("head_url") ? "" : user.get("head_url"));
                        row.put("phone_number", phone);
                        rows.add(row);
                    }
                }
                int size = (int) call.longParam("page_size", 20);
                int from = Math.min(rows.size(), (int) Math.max(0, call.longParam("page_index", 1) - 1) * size);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("count", (long) rows.size());
                reply.put("friend_list", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
                return reply;
            }
        });
        server.registerOpen("mobile.getFriends4Unreg", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("friend_list", recommendations(0, (int) call.longParam("count", 50)));
                return reply;
            }
        });
        server.register("user.changePassword", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String old = call.param("old_password");
                String stored = String.valueOf(call.user.get("password"));
                if (old != null && !(old.equals(ApiServer.md5(stored)) || old.equals(stored))) {
                    throw new ApiServer.ApiError(10003, "The old password is wrong");
                }
                // Stored as its MD5, which is what the login then sends.
                call.user.put("password", call.param("new_password"));
                return result(1);
            }
        });
    }
}
