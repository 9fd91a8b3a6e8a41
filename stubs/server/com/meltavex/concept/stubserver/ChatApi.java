/*
 * Stand-in for the chat part's HTTP methods of the social network's API: the upload of an image
 * alone (mobile.uploadPhotoOnly: a chat image, a group's head) and of a recorded voice clip
 * (mobile.uploadVoice), and the download of a clip by its URL (mobile.downloadVoice). Uploaded bytes are kept and served under
 * /files/ (CoreMethods), so the URL the sender gets is the one the receiver loads. Uploads arrive
 * as multipart forms (ServiceProvider.callUpload), whose file parts PublishApi.formOf keeps.
 * It also keeps the public accounts (put by tests into {@link #accounts}) and who follows them:
 * the recommended list, an account's profile, the fan check, follow / unfollow, the followed
 * list, and the push state of a followed account; and answers the lookup of users the chat
 * layer does not know yet (mobile.getUserInfos), and the members of a user's default chat group,
 * each with the line the client shows as that member's first message (mobile.getDefaultGroupMembers).
 * A chat image sent as a secret picture is named by its upload's key: its state for the caller
 * (mobile.getSecretImageInfo) until the caller has viewed it (mobile.markSecretStatusRead).
 */
package com.meltavex.concept.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ChatApi {
    /** The names under /files/ of the images uploaded alone (chat images, group heads), in order. */
    public final List<String> images = new CopyOnWriteArrayList<String>();
    /** The names under /files/ of the uploaded voice clips, in order. */
    public final List<String> voices = new CopyOnWriteArrayList<String>();
    private final AtomicLong next = new AtomicLong(100);
    /** Who uploaded each image of {@link #images} (a secret picture's sender). */
    public final Map<String, Long> uploaders = new ConcurrentHashMap<String, Long>();
    /** A secret picture's key (its image name) -> the users who viewed it (mobile.markSecretStatusRead). */
    public final Map<String, Set<Long>> secretViewers = new ConcurrentHashMap<String, Set<Long>>();
    /**
     * The seconds a secret picture may be looked at: the upload (mobile.uploadPhotoOnly) carries no
     * time, so the one ChatContentFragment assumes when the doodle editor gives none.
     */
    static final long SECRET_PLAY_TIME = 10;
    /** Public accounts by id: maps with id, name, head_url, main_url, desc, type, followcounts, commande. */
    public final Map<Long, Map<String, Object>> accounts = new ConcurrentHashMap<Long, Map<String, Object>>();
    /** uid -> the ids of the public accounts the user follows. */
    public final Map<Long, Set<Long>> fans = new ConcurrentHashMap<Long, Set<Long>>();

    /** uid -> the members of uid's default chat group: maps with user_id and content. */
    public final Map<Long, List<Map<String, Object>>> defaultGroups = new ConcurrentHashMap<Long, List<Map<String, Object>>>();

    /** Puts member into uid's default chat group, with the line shown as the member's message. */
    public void addDefaultMember(long uid, long member, String content) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("user_id", member);
        entry.put("content", content);
        defaultGroups.putIfAbsent(uid, new CopyOnWriteArrayList<Map<String, Object>>());
        defaultGroups.get(uid).add(entry);
    }

    /** Adds a public account; the map it returns may be filled further (main_url, commande...). */
    public Map<String, Object> addAccount(long id, String name, String desc) {
        Map<String, Object> account = new LinkedHashMap<String, Object>();
        account.put("id", id);
        account.put("name", name);
        account.put("head_url", "");
        account.put("main_url", "");
        account.put("desc", desc);
        account.put("type", 0L);
        account.put("followcounts", 0L);
        account.put("commande", "");
        accounts.put(id, account);
        return account;
    }

    Set<Long> followed(long uid) {
        Set<Long> set = fans.get(uid);
        if (set == null) {
            fans.putIfAbsent(uid, ConcurrentHashMap.<Long>newKeySet());
            set = fans.get(uid);
        }
        return set;
    }

    Map<String, Object> account(ApiServer.Call call, String... keys) throws ApiServer.ApiError {
        for (String key : keys) {
            Map<String, Object> account = accounts.get(call.longParam(key, -1));
            if (account != null) {
                return account;
            }
        }
        throw new ApiServer.ApiError(21701, "no such public account");
    }

    static Map<String, Object> result(boolean successed) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", 1L);
        reply.put("successed", successed ? 1L : 0L);
        return reply;
    }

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
                api.uploaders.put(name, call.uid());
                String url = server.core.fileUrl(server, name);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("img_main", url);
                reply.put("img_head", url);
                reply.put("img_large", url);
                reply.put("img_tiny", url);
                reply.put("img_large_width", 100L);
                reply.put("img_large_height", 100L);
                reply.put("resource_id", name); // what a secret picture's message carries
                return reply;
            }
        });
        // A secret picture's message carries the key (resourceid) of its uploaded image. Status
        // 1: not yet viewed by the caller (content names the picture and its viewing time, a JSON
        // string); 2: viewed, so destroyed for the caller. Its sender reads it as viewed.
        server.register("mobile.getSecretImageInfo", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String key = call.param("key");
                if (key == null || !api.images.contains(key)) {
                    throw new ApiServer.ApiError(20002, "no such secret picture");
                }
                Set<Long> viewers = api.secretViewers.get(key);
                boolean viewed = Long.valueOf(call.uid()).equals(api.uploaders.get(key)) || (viewers != null && viewers.contains(call.uid()));
                Map<String, Object> content = new LinkedHashMap<String, Object>();
                content.put("originalsrc", server.core.fileUrl(server, key));
                content.put("playtime", SECRET_PLAY_TIME);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("status", viewed ? 2L : 1L);
                reply.put("content", MiniJson.write(content));
                return reply;
            }
        });
        // After viewing, the secret picture (its key under "video_id") is destroyed for the caller.
        server.register("mobile.markSecretStatusRead", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String key = call.param("video_id");
                if (key == null || !api.images.contains(key)) {
                    throw new ApiServer.ApiError(20002, "no such secret picture");
                }
                api.secretViewers.putIfAbsent(key, ConcurrentHashMap.<Long>newKeySet());
                api.secretViewers.get(key).add(call.uid());
                return result(true);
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
        server.register("mobile.getRecommendedAccounts", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                List<Object> list = new ArrayList<Object>(api.accounts.values());
                reply.put("list_size", (long) list.size());
                reply.put("account_list", list);
                return reply;
            }
        });
        server.register("mobile.getAccountById", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> account = new LinkedHashMap<String, Object>(api.account(call, "user_id"));
                // the account's card: the QR code of its link, served under /files/
                String qr = "qr/account/" + account.get("id") + ".png";
                server.core.files.put(qr, MediaApi.qrPng("http://m.social.example/qr/account/" + account.get("id")));
                account.put("two_div_code_url", server.core.fileUrl(server, qr));
                return account;
            }
        });
        server.register("mobile.getPublicAccountInfo", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                return api.account(call, "uid");
            }
        });
        server.register("mobile.checkAccountFans", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> account = api.account(call, "m_account_id", "arg0");
                return result(api.followed(call.uid()).contains(account.get("id")));
            }
        });
        server.register("mobile.makeAccountFans", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> account = api.account(call, "account_uid");
                api.followed(call.uid()).add(((Number) account.get("id")).longValue());
                return result(true);
            }
        });
        server.register("mobile.deleteAccountFans", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> account = api.account(call, "account_uid");
                api.followed(call.uid()).remove(account.get("id"));
                return result(true);
            }
        });
        server.register("mobile.getPublicAccounts", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                List<Object> list = new ArrayList<Object>();
                for (Long id : api.followed(call.uid())) {
                    if (api.accounts.containsKey(id)) {
                        list.add(api.accounts.get(id));
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("account_list", list);
                return reply;
            }
        });
        server.register("mobile.getPushMessages", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                Map<String, Object> account = api.account(call, "m_account_id");
                // pushes reach the followers of an account; 21701 (ignored by the app) otherwise
                if (!api.followed(call.uid()).contains(account.get("id"))) {
                    throw new ApiServer.ApiError(21701, "not a follower");
                }
                return result(true);
            }
        });
        server.register("mobile.getDefaultGroupMembers", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                List<Object> list = new ArrayList<Object>();
                List<Map<String, Object>> group = api.defaultGroups.get(call.uid());
                for (Map<String, Object> entry : group == null ? new ArrayList<Map<String, Object>>() : group) {
                    Map<String, Object> user = server.users.get(entry.get("user_id"));
                    Map<String, Object> member = new LinkedHashMap<String, Object>(entry);
                    member.put("user_name", user == null ? "" : user.get("name"));
                    member.put("main_url", user == null ? "" : user.get("head_url"));
                    list.add(member);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("member_list", list);
                return reply;
            }
        });
        server.register("mobile.getUserInfos", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                List<Object> list = new ArrayList<Object>();
                String uids = call.param("arr_uids");
                for (String uid : uids == null ? new String[0] : uids.split(",")) {
                    Map<String, Object> user = server.users.get(Long.valueOf(uid.trim()));
                    if (user != null) {
                        Map<String, Object> info = new LinkedHashMap<String, Object>();
                        info.put("uid", user.get("uid"));
                        info.put("user_name", user.get("name"));
                        info.put("head_url", user.get("head_url"));
                        list.add(info);
                    }
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("user_info_list", list);
                return reply;
            }
        });
        return api;
    }
}
