/*
 * Builds, signs and sends the form requests of a client's HTTP API, and hands each reply to the
 * INetResponse the caller passes. Nearly every API method takes the same path. buildParams (or
 * buildCommonParams, for calls made without a session) creates the common fields, the put
 * overloads add the arguments as text or numbers, and call turns the dotted method name into a URL
 * under apiBaseUrl. call then either submits the request to HttpProviderWrapper or returns it so
 * runBatch can send it later. File uploads go through buildUploadForm instead, which encodes a
 * multipart body and signs it with secretKey, and queue methods only build BaseRequest or
 * GroupRequest objects or start threads that feed the publish queue. All state is static and
 * shared: apiBaseUrl must point at a server before requests are built, and sessionKey and
 * secretKey, set by saveLoginInfo and cleared by resetSecret, decide which forms carry session_key
 * and sig.
 */
package com.meltavex.concept.android.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Build;

import com.meltavex.concept.android.chat.UploadVoiceModel;
import com.meltavex.concept.android.contact.Contact;
import com.meltavex.concept.android.contact.Contact$Phone;
import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.log.LogInfo;
import com.meltavex.concept.android.loginfree.LoginStatusListener;
import com.meltavex.concept.android.queue.BaseRequest;
import com.meltavex.concept.android.queue.GroupRequest;
import com.meltavex.concept.android.queue.QueueCommend;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.http.HttpProviderWrapper;
import com.meltavex.concept.net.http.HttpRequestWrapper;
import com.meltavex.concept.utils.Md5;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Entry point of every call to the social network's API. Each API method builds its form
 * (method, api_key, call_id, v, session_key, format, client_info, its own arguments; the request
 * adds sig when it builds the body) and either sends it at once or, when its trailing batch flag
 * is true, only returns the request so that several can go out together through runBatch.
 * Replies reach the given INetResponse as parsed JSON.
 */
public class ServiceProvider {
    /**
     * Base URL of the API server, without a trailing slash. Nothing is reachable until the start
     * (or a test) points it at a server.
     */
    public static String apiBaseUrl = "";
    /**
     * Same base, for log output.
     */
    public static String apiBase = apiBaseUrl;
    /**
     * Sent as api_key in every form that buildCommonParams builds. The field is public and
     * mutable, so a new value reaches only forms built after the assignment; requests already
     * built, batched or queued keep the old value.
     */
    public static String apiKey = "android_client";
    /**
     * Sent as the v field of every form, next to api_key and call_id.
     */
    public static final String API_VERSION = "1.0";
    /**
     * Empty until saveLoginInfo stores the key from a login reply, and empty again after
     * resetSecret. buildCommonParams copies it into session_key only while it is non-empty and the
     * caller asked for the session, so a call made before login simply has no session_key.
     */
    public static String sessionKey = "";
    /**
     * Set together with sessionKey by saveLoginInfo. buildUploadForm adds a sig part only while
     * this is non-empty, so an upload form built before login or after resetSecret goes out
     * unsigned.
     */
    public static String secretKey = "";

    // ------------------------------------------------------------------ signing and params

    /**
     * Signature of a form: the "key=value" pairs sorted, concatenated, followed by the secret,
     * hashed with MD5.
     */
    public static String md5Sign(String[] kv, String secret) {
        // The pairs are sorted in a copy, so the caller's array keeps its order. The signature
        // therefore depends only on which pairs there are, not on the order in which the caller
        // collected them.
        String[] sorted = kv.clone();
        // Natural String order compares UTF-16 code units: "api_key=x" sorts before "v=1.0", and
        // uppercase letters sort before lowercase ones.
        Arrays.sort(sorted);
        StringBuilder sb = new StringBuilder();
        // The pairs are joined with no separator. {"v=1.0", "api_key=x"} becomes "api_key=xv=1.0",
        // and the secret is appended to that text before hashing.
        for (String pair : sorted) {
            sb.append(pair);
        }
        // A null secret counts as empty, so the hash then covers the sorted pairs alone.
        sb.append(secret == null ? "" : secret);
        return Md5.toMd5(sb.toString());
    }

    /**
     * The fields every call carries. With needSession the current session key is added.
     */
    public static JsonObject buildCommonParams(boolean needSession) {
        // Each call returns a fresh object, so a method can add its own fields without affecting
        // any other request's form.
        JsonObject params = new JsonObject();
        params.put("api_key", apiKey);
        // call_id is the current epoch time in milliseconds as decimal text. Two forms built
        // within the same millisecond carry the same value.
        params.put("call_id", String.valueOf(System.currentTimeMillis()));
        params.put("v", API_VERSION);
        // session_key is left out both when the caller asks for no session (login, phone
        // registration, event logs) and when none is stored. So even a session call built before
        // login has no session_key field.
        if (needSession && sessionKey != null && sessionKey.length() > 0) {
            params.put("session_key", sessionKey);
        }
        // Every form asks for JSON output, which is what the INetResponse listeners receive as
        // JsonValue.
        params.put("format", "JSON");
        // client_info is rebuilt from the current Variables for each form. Values set after
        // start-up, such as the screen size or the device id, show up in every form built
        // afterwards.
        params.put("client_info", getDeviceInfo());
        return params;
    }

    /**
     * Common fields plus the API method name.
     */
    static JsonObject buildParams(String method) {
        // Session calls always ask for the session here; the few anonymous calls use
        // buildCommonParams(false) directly and add method themselves.
        JsonObject params = buildCommonParams(true);
        // method is added after the common fields. call, callUpload and queueRequest read it back
        // to build the URL, so every form passed to them must carry it.
        params.put("method", method);
        return params;
    }

    /**
     * Client description sent as client_info with every call.
     */
    public static String getDeviceInfo() {
        JsonObject info = new JsonObject();
        // Null Variables fields become empty strings, so the object always has the screen, model,
        // uniqid and version keys. clientFromId is put as it is.
        info.put("screen", Variables.screenSizeText == null ? "" : Variables.screenSizeText);
        // os joins the SDK level and the release name with an underscore. For example, level 19
        // with release "4.4.2" gives "19_4.4.2".
        info.put("os", Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE);
        info.put("model", Build.MODEL == null ? "" : Build.MODEL);
        info.put("uniqid", getDeviceId2());
        info.put("version", Variables.versionName == null ? "" : Variables.versionName);
        info.put("from", Variables.clientFromId);
        // Returned as JSON text, so the whole description travels as a single string field of the
        // form.
        return info.toJsonString();
    }

    /**
     * Returns the device id from Variables, or an empty string when none is set. It is sent as
     * uniqid inside client_info, and as uniq_id by the login, login-info, activation and
     * phone-registration calls.
     */
    public static String getDeviceId2() {
        return Variables.deviceId == null ? "" : Variables.deviceId;
    }

    /**
     * Forgets the session and its secret (log-out).
     */
    public static void resetSecret() {
        // Both keys are cleared together. Forms built afterwards carry no session_key, and uploads
        // carry no sig. Variables such as userId and ticket are left as they were.
        secretKey = "";
        sessionKey = "";
    }

    // ------------------------------------------------------------------ requests

    public static INetRequest createRequest(String url, JsonObject params, INetResponse response) {
        // Only builds and wires the request; nothing goes out until sendRequest submits it. That
        // split is what lets call, runBatch and the queue methods decide when a request is sent.
        HttpRequestWrapper request = new HttpRequestWrapper();
        request.setUrl(url);
        request.setJsonParams(params);
        request.setResponseListener(response);
        return request;
    }

    /**
     * Fetches url as an image (request type 1) and hands the callback a Bitmap, or error -1 with
     * null when the fetch or the decoding fails. act is passed back to the callback.
     */
    public static void sendUrlRequest(String url, final ServiceCallback callback, final int act) {
        // The form is empty because the URL itself is fetched as given, not as an API method under
        // apiBaseUrl.
        INetRequest request = createRequest(url, new JsonObject(), new INetResponse() {
            @Override
            public void onResponse(INetRequest req, JsonValue value) {
                // A reply that is not a JsonObject, or that has no img bytes, leaves img null, and
                // the callback then gets the error path.
                byte[] img = value instanceof JsonObject ? ((JsonObject) value).getBytes("img") : null;
                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode. So
                // missing bytes and corrupt bytes both end as code -1 with a null bitmap, while a
                // decoded image gives code 0.
                android.graphics.Bitmap bitmap = img == null ? null
                        : android.graphics.BitmapFactory.decodeByteArray(img, 0, img.length);
                callback.onComplete(act, bitmap == null ? -1 : 0, bitmap);
            }
        });
        // Request type 1 is carried through setPriority, as all the types here are: 0 for API
        // calls, 2 for uploads and 5 for log uploads.
        request.setPriority(1);
        // onStart is called before the request is submitted, so the caller sees it before any
        // onComplete for the same act value.
        callback.onStart(act);
        sendRequest(request);
    }

    public static void sendRequest(INetRequest request) {
        // Submits to the single shared HttpProviderWrapper instance; when and on which thread the
        // listener runs is decided by that provider.
        HttpProviderWrapper.getInstance().submit(request);
    }

    /**
     * Builds the request of one API method: its URL is the base URL plus the method's path
     * ("user.getInfo" → "/user/getInfo"). Sent at once unless batch is true.
     */
    static INetRequest call(JsonObject params, INetResponse response, boolean batch) {
        // Plain API calls use request type 0.
        return call(params, response, batch, 0);
    }

    static INetRequest call(JsonObject params, INetResponse response, boolean batch, int type) {
        // The form must carry method. buildParams puts it, and so do the anonymous calls (login,
        // registration, event logs) that build their forms by hand.
        String method = params.getString("method");
        // Dots become slashes, so "mobile.getBlogs" is sent to apiBaseUrl + "/mobile/getBlogs".
        // apiBaseUrl is read at this moment, so a request built before the base URL is set keeps
        // its bare path.
        INetRequest request = createRequest(apiBaseUrl + "/" + method.replace('.', '/'), params, response);
        // The type travels through setPriority: 0 for ordinary calls and 5 for the statistics and
        // event logs.
        request.setPriority(type);
        // With batch true the request is only returned, with its listener already attached, for
        // runBatch or the caller to submit; nothing is sent here.
        if (!batch) {
            sendRequest(request);
        }
        return request;
    }

    /**
     * Sends several built requests as one call: their bodies go as a JSON array in method_feed;
     * the reply array is handed out to each request's listener in order.
     */
    public static void runBatch(INetRequest[] requests) {
        // runBatch sends the requests in order, and their replies go back to their own listeners
        // rather than to one reply for the whole batch.
        runBatchRequests(requests, false);
    }

    /**
     * As runBatch; with keepRequests the listeners receive their own requests instead of ones
     * rebuilt from method_feed.
     */
    public static void runBatchRequests(INetRequest[] requests, boolean keepRequests) {
        // For a null or empty array nothing is sent and no listener is called.
        if (requests == null || requests.length == 0) {
            return;
        }
        // The feed is a JSON array of strings, one per request, each holding that request's
        // encoded body. Two bodies a=1 and b=2 give ["a=1","b=2"].
        StringBuilder feed = new StringBuilder("[");
        for (int i = 0; i < requests.length; i++) {
            if (i > 0) {
                feed.append(',');
            }
            // A request of any other INetRequest type contributes an empty string. It still takes
            // its slot in the array, so positions in the feed match positions in requests.
            String body = requests[i] instanceof HttpRequestWrapper
                    ? ((HttpRequestWrapper) requests[i]).getBody() : "";
            feed.append('"').append(body).append('"');
        }
        feed.append(']');
        // The batch call itself is a session call like any other and gets its own call_id and
        // client_info.
        JsonObject params = buildParams("batch.run");
        params.put("method_feed", feed.toString());
        // Both dispatchers get the same array; keepRequests only chooses which of the two handles
        // the batch reply.
        INetResponse dispatcher = keepRequests ? new ServiceProvider$2(requests)
                : new ServiceProvider$1(requests);
        // The combined request is always sent at once with type 0. The member requests are not
        // submitted on their own here, so a request passed to runBatch must not also have been
        // sent by call.
        call(params, dispatcher, false);
    }

    // ------------------------------------------------------------------ reply checks

    private static long errorCode(JsonObject r) {
        // A null reply, or one without error_code, counts as code 0, which every check below
        // treats as success unless it tests for null itself.
        return (r == null || !r.containsKey("error_code")) ? 0 : r.getNum("error_code");
    }

    /**
     * True whenever the key is present, even when its value is 0.
     */
    public static boolean hasErrorCode(JsonObject r) {
        return r != null && r.containsKey("error_code");
    }

    /**
     * Unlike isSuccess, this is also true for a null reply, because errorCode maps null to 0.
     */
    public static boolean isErrorCodeZero(JsonObject r) {
        return errorCode(r) == 0;
    }

    /**
     * Same as isErrorCodeZero except that a null reply is a failure.
     */
    public static boolean isSuccess(JsonObject r) {
        return r != null && errorCode(r) == 0;
    }

    /**
     * Needs the key to be present and non-zero. {error_code: 0}, a reply without the key and null
     * all give false; {error_code: -1} gives true.
     */
    public static boolean needsErrorHandling(JsonObject r) {
        return hasErrorCode(r) && errorCode(r) != 0;
    }

    /**
     * False for an error the server reported about the call itself (a positive code); true for
     * success and for network failures (negative codes), which the screens handle alike.
     */
    public static boolean isErrorResponse(JsonObject r) {
        // Worked cases: code 102 gives false, while -99, 0, a missing code and a null reply all
        // give true.
        return errorCode(r) <= 0;
    }

    /**
     * False when the server says the session key is no longer valid (code 102).
     */
    public static boolean isSessionValid(JsonObject r) {
        // Any other code, including none and a null reply, counts as a valid session.
        return errorCode(r) != 102;
    }

    public static boolean isNotErrorCode99(JsonObject r) {
        // Only code -99 gives false; every other code, no code and a null reply give true.
        return errorCode(r) != -99;
    }

    public static String getErrorMessage(JsonObject r) {
        // Returns null for a null reply; otherwise returns whatever the reply holds under
        // error_msg.
        return r == null ? null : r.getString("error_msg");
    }

    // ------------------------------------------------------------------ login and session

    /**
     * Stores the session of a login reply: the keys the calls are signed with, the user's id,
     * name and head, and the saved account (account table).
     */
    public static void saveLoginInfo(JsonObject resp, Context context) {
        // The keys are stored before anything else, so every form built after this point carries
        // the new session_key and, for uploads, the new signature. resp must be non-null, because
        // the first getString is called on it.
        sessionKey = resp.getString("session_key");
        secretKey = resp.getString("secret_key");
        // A reply without keys leaves them empty rather than null, so buildCommonParams and
        // buildUploadForm behave as they do after resetSecret.
        if (sessionKey == null) {
            sessionKey = "";
        }
        if (secretKey == null) {
            secretKey = "";
        }
        // These Variables fields take the reply's values as they are, nulls included; only the
        // account row below replaces nulls with empty strings.
        Variables.userId = resp.getNum("uid");
        Variables.userName = resp.getString("user_name");
        Variables.ticket = resp.getString("ticket");
        Variables.webTicket = resp.getString("web_ticket");
        Variables.headUrl = resp.getString("head_url");

        // The account row gets "" for every missing string, so the stored record has all keys.
        // account and pwd come from Variables.account and Variables.password, which loginUser sets
        // before it sends.
        JsonObject info = new JsonObject();
        info.put("uid", Variables.userId);
        info.put("account", Variables.account == null ? "" : Variables.account);
        info.put("pwd", Variables.password == null ? "" : Variables.password);
        info.put("name", Variables.userName == null ? "" : Variables.userName);
        info.put("sessionkey", sessionKey);
        info.put("srt_key", secretKey);
        info.put("ticket", Variables.ticket == null ? "" : Variables.ticket);
        info.put("web_ticket", Variables.webTicket == null ? "" : Variables.webTicket);
        info.put("head_url", Variables.headUrl == null ? "" : Variables.headUrl);
        // perfect_code and user_state are copied from the reply as numbers, without a default.
        info.put("perfect_code", resp.getNum("perfect_code"));
        info.put("user_state", resp.getNum("user_state"));
        // The vip fields are optional in the reply and are stored as empty strings when absent.
        info.put("vip_url", resp.containsKey("vip_url") ? resp.getString("vip_url") : "");
        info.put("vip_icon_url", resp.containsKey("vip_icon_url") ? resp.getString("vip_icon_url") : "");
        // A missing account DAO is only printed. The in-memory session and Variables are already
        // updated by then, so calls keep working for this run while the account row goes unsaved.
        try {
            AccountDAO dao = (AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
            dao.saveUserInfo(info, context);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with an account and the MD5 of its password; the reply is stored and start-up data
     * (plugs, tab list) is fetched, see ServiceProvider$3.
     */
    public static void loginUser(String account, String passwordMd5, int isVerify, String verifyCode,
                                 Context context, LoginStatusListener listener) {
        // Stored before sending because saveLoginInfo writes them into the account row. They stay
        // set even when the login then fails.
        Variables.account = account;
        Variables.password = passwordMd5;
        // No session is attached, because a login starts a new one; session_key is left out even
        // when an old one is stored. method is added by hand since buildParams would add the
        // session.
        JsonObject params = buildCommonParams(false);
        params.put("method", "client.login");
        params.put("user", account == null ? "" : account);
        params.put("password", passwordMd5 == null ? "" : passwordMd5);
        // isverify is sent as a number, and verifycode only when the caller has one.
        params.put("isverify", isVerify);
        if (verifyCode != null) {
            params.put("verifycode", verifyCode);
        }
        params.put("uniq_id", getDeviceId2());
        // Sent at once with no batch option. ServiceProvider$3 receives the listener and context,
        // so the reply can be reported and stored.
        call(params, new ServiceProvider$3(listener, context), false);
    }

    /**
     * Refreshes the login data of the current session.
     */
    public static void getLoginInfo(Context context, LoginStatusListener listener) {
        // Unlike loginUser, this call carries the stored session_key when one is set, and it sends
        // the device id as uniq_id as well.
        JsonObject params = buildParams("client.getLoginInfo");
        params.put("uniq_id", getDeviceId2());
        call(params, new ServiceProvider$4(listener, context), false);
    }

    public static INetRequest activeClient(String channelId, int type, INetResponse response, boolean batch) {
        // A session call; a null channel id is sent as an empty string rather than being left out,
        // and type goes in as a number.
        JsonObject params = buildParams("phoneclient.activeClient");
        params.put("uniq_id", getDeviceId2());
        params.put("channel_id", channelId == null ? "" : channelId);
        params.put("type", type);
        return call(params, response, batch);
    }

    public static INetRequest getPlug(boolean batch) {
        // The reply goes to this class's own listener, not to one from the caller. With batch true
        // the request is only returned, for runBatch to send alongside others.
        return call(buildParams("user.getPlug"), new ServiceProvider$10(), batch);
    }

    public static INetRequest getTabList(boolean batch) {
        // As getPlug: the reply is handled by this class's own listener, and batch only decides
        // whether the request is sent now.
        return call(buildParams("user.getTabList"), new ServiceProvider$11(), batch);
    }

    // ------------------------------------------------------------------ logs

    /**
     * Uploads usage statistics (a JSON array text of records, see StatisticsManager).
     */
    public static INetRequest sendStatisticLog(String data, INetResponse response, boolean batch) {
        JsonObject params = buildParams("phoneclient.sendStatisticLog");
        // A null payload is sent as the text "[]" so the data field is never missing. The request
        // uses type 5, the same as sendEventLog.
        params.put("data", data == null ? "[]" : data);
        return call(params, response, batch, 5);
    }

    /**
     * Uploads crash/event logs: one {key, value, entries} object per LogInfo.
     */
    public static INetRequest sendEventLog(LogInfo[] logs, INetResponse response, String sessionKey) {
        // Each non-null LogInfo becomes one object, and null items are skipped. A null array
        // itself makes the loop throw a NullPointerException.
        JsonArray array = new JsonArray();
        for (LogInfo log : logs) {
            if (log == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.put("key", log.getKey() == null ? "" : log.getKey());
            item.put("value", log.getValue() == null ? "" : log.getValue());
            JsonArray entries = new JsonArray();
            // Entries are sent as strings through String.valueOf, so a null entry becomes the text
            // "null".
            for (Object entry : log.getEntries()) {
                entries.add(String.valueOf(entry));
            }
            item.put("entries", entries);
            array.add(item);
        }
        // The anonymous form is built first. The sessionKey parameter hides the static field, so
        // the logs go out under the session the caller passes, or with none when it is null or
        // empty, whatever is stored now.
        JsonObject params = buildCommonParams(false);
        params.put("method", "phoneclient.sendEventLog");
        if (sessionKey != null && sessionKey.length() > 0) {
            params.put("session_key", sessionKey);
        }
        params.put("data", array.toJsonString());
        // Always sent at once with type 5; this method has no batch flag.
        return call(params, response, false, 5);
    }

    /**
     * URL of the photo at the size level the screen asks for (5, 6 or 7 by screen area). The
     * replacement server keeps one size of each photo, so the URL is returned as it is; null
     * becomes "".
     */
    public static String getSizedImageUrl(String url, int sizeLevel) {
        return url == null ? "" : url;
    }

    // ------------------------------------------------------------------ offline queue requests
    // The publish queue keeps these requests and sends them itself (QueueManager), so they are
    // only built here.

    private static BaseRequest queueRequest(JsonObject params, INetResponse response) {
        // Builds the same URL as call, but as a BaseRequest with no request type set, and does not
        // submit it. The publish queue sends it later, with the form and session fixed at this
        // moment.
        BaseRequest request = new BaseRequest();
        String method = params.getString("method");
        request.setUrl(apiBaseUrl + "/" + method.replace('.', '/'));
        request.setJsonParams(params);
        request.setResponseListener(response);
        return request;
    }

    public static BaseRequest setStatus(long userId, String name, String content, INetResponse response,
                                        JsonObject misc, boolean batch, String place, int htf) {
        // Null name, status, misc and place_data are left out of the form. user_id and htf always
        // go in as numbers, and misc as JSON text.
        JsonObject params = buildParams("mobile.setStatus");
        put(params, "user_id", userId);
        put(params, "name", name);
        put(params, "status", content);
        put(params, "misc", misc);
        put(params, "place_data", place);
        put(params, "htf", htf);
        return queueRequest(params, response);
    }

    public static BaseRequest forwardStatus(long userId, String content, long sourceId, long targetId,
                                            boolean isPublic, boolean isAnonymous, INetResponse response,
                                            boolean batch, JsonObject misc) {
        JsonObject params = buildParams("mobile.forwardStatus");
        // is_public and is_anonymous go in as 1 or 0. forward_id and forward_owner are the two ids
        // passed, sent as numbers.
        put(params, "user_id", userId);
        put(params, "status", content);
        put(params, "forward_id", sourceId);
        put(params, "forward_owner", targetId);
        put(params, "is_public", isPublic);
        put(params, "is_anonymous", isAnonymous);
        put(params, "misc", misc);
        return queueRequest(params, response);
    }

    public static BaseRequest publishShare(long userId, long sourceId, long targetId, int shareType,
                                           int sourceType, String title, String content, long timestamp,
                                           long feedId, INetResponse response, boolean batch, JsonObject misc) {
        JsonObject params = buildParams("mobile.publishShare");
        // content is sent under comment, and timestamp and feed_id go in as numbers even when they
        // are 0.
        put(params, "user_id", userId);
        put(params, "source_id", sourceId);
        put(params, "target_id", targetId);
        put(params, "share_type", shareType);
        put(params, "source_type", sourceType);
        put(params, "title", title);
        put(params, "comment", content);
        put(params, "timestamp", timestamp);
        put(params, "feed_id", feedId);
        put(params, "misc", misc);
        return queueRequest(params, response);
    }

    public static BaseRequest publishLink(long sourceId, String title, String url, String description,
                                          int shareType, String imageUrl, String extra, INetResponse response) {
        // Every string here is left out when null, and source_id and share_type always go in as
        // numbers; this method has no misc field.
        JsonObject params = buildParams("mobile.publishLink");
        put(params, "source_id", sourceId);
        put(params, "title", title);
        put(params, "url", url);
        put(params, "description", description);
        put(params, "share_type", shareType);
        put(params, "image_url", imageUrl);
        put(params, "extra", extra);
        return queueRequest(params, response);
    }

    // ------------------------------------------------------------------ form helpers

    static void put(JsonObject params, String key, long value) {
        // int and short arguments also reach this overload by widening, so they are sent as
        // numbers; 0 is sent, not skipped.
        params.put(key, value);
    }

    static void put(JsonObject params, String key, double value) {
        // Doubles go out as their Java text form: 0.5 becomes "0.5", 2 becomes "2.0", and values
        // of 10 000 000 or more use exponent form, such as "1.0E7".
        params.put(key, String.valueOf(value));
    }

    static void put(JsonObject params, String key, boolean value) {
        // true is sent as the number 1 and false as 0, so boolean fields are never left out.
        params.put(key, value ? 1L : 0L);
    }

    /**
     * Absent (null) values are left out of the form.
     */
    static void put(JsonObject params, String key, String value) {
        // An empty string still goes in as an empty field; only null is left out.
        if (value != null) {
            params.put(key, value);
        }
    }

    static void put(JsonObject params, String key, JsonObject value) {
        // The nested object goes in as its JSON text in a single field; null leaves the key out.
        if (value != null) {
            params.put(key, value.toJsonString());
        }
    }

    static void put(JsonObject params, String key, String[] values) {
        // Values are joined with commas and no spaces: {"1","2"} gives "1,2". An empty array sends
        // an empty string, and a null element appears as "null".
        if (values != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(values[i]);
            }
            params.put(key, sb.toString());
        }
    }

    static void put(JsonObject params, String key, List values) {
        // Same joining as for arrays, using each element's string form: a list of 3 and 4 gives
        // "3,4".
        if (values != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(values.get(i));
            }
            params.put(key, sb.toString());
        }
    }

    static void put(JsonObject params, String key, HashMap values) {
        // Flattened into a JSON object whose values are all strings. {1: 2, "a": null} gives
        // {"1":"2","a":""}, and the whole object goes in as one text field.
        if (values != null) {
            JsonObject object = new JsonObject();
            for (Object k : values.keySet()) {
                Object v = values.get(k);
                object.put(String.valueOf(k), v == null ? "" : String.valueOf(v));
            }
            params.put(key, object.toJsonString());
        }
    }

    /**
     * Separates the parts of every multipart body built here. A part whose bytes contained this
     * text would break the body's framing.
     */
    static final String MULTIPART_BOUNDARY = "FlPm4LpSXsE";

    /**
     * Sends the form with a file as multipart/form-data (request type 2): the text fields, sig
     * (over the text fields, as for a plain form), then the bytes as the part named fileKey.
     */
    static INetRequest callUpload(JsonObject params, String fileKey, byte[] data, INetResponse response,
                                  boolean batch) {
        // The whole multipart form is built first. The URL still comes from the method in params,
        // because the returned form keeps method as its own field.
        JsonObject form = buildUploadForm(params, fileKey, data);
        String method = params.getString("method");
        INetRequest request = createRequest(apiBaseUrl + "/" + method.replace('.', '/'), form, response);
        // Uploads use request type 2, and batch works as it does in call.
        request.setPriority(2);
        if (!batch) {
            sendRequest(request);
        }
        return request;
    }

    /**
     * The multipart form of callUpload (method and the body bytes as "data"), for requests that
     * are sent later (the publish queue).
     */
    static JsonObject buildUploadForm(JsonObject params, String fileKey, byte[] data) {
        // The parts appear in the order keys() returns. The signature does not depend on that
        // order, because md5Sign sorts the pairs.
        String[] keys = params.keys();
        List<String> kv = new ArrayList<String>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (String key : keys) {
                // Each value is written and signed in its toString form, so the part's text and
                // the signed text start out the same.
                String value = params.get(key).toString();
                writePart(body, key, null, value.getBytes("UTF-8"));
                // Only the first 50 characters of each value enter the signature. A 120-character
                // description contributes "description=" plus its first 50 characters, while the
                // part itself keeps all 120.
                kv.add(key + '=' + (value.length() > 50 ? value.substring(0, 50) : value));
            }
            // With no secret the body has no sig part at all; the text fields and the file are
            // still written.
            if (secretKey != null && secretKey.length() > 0) {
                // sig is written as one more text part, after all the fields and before the file.
                writePart(body, "sig", null, md5Sign(kv.toArray(new String[kv.size()]), secretKey).getBytes("UTF-8"));
            }
            // The file always goes last under fileKey and is named upload.jpg whatever it holds.
            // Null data sends an empty file part rather than none.
            writePart(body, fileKey, "upload.jpg", data == null ? new byte[0] : data);
            // The closing delimiter, the boundary followed by two dashes, ends the body.
            body.write(("--" + MULTIPART_BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The returned form holds only method and the encoded body under data, because every other
        // field lives inside the bytes. sig and call_id are fixed now, so a form built for the
        // queue keeps the key and time of its building.
        JsonObject form = new JsonObject();
        form.put("method", params.getString("method"));
        form.put("data", body.toByteArray());
        return form;
    }

    private static void writePart(ByteArrayOutputStream out, String name, String fileName, byte[] value)
            throws IOException {
        StringBuilder head = new StringBuilder();
        // A part is a delimiter line, a Content-Disposition header and, for files, a filename and
        // binary Content-Type. Then come a blank line, the bytes and a CRLF. A text part tag=x
        // reads: --boundary, CRLF, Content-Disposition: form-data; name="tag", CRLF, CRLF, x,
        // CRLF.
        head.append("--").append(MULTIPART_BOUNDARY).append("\r\n");
        head.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            head.append("; filename=\"").append(fileName).append('"');
            head.append("\r\nContent-Type: application/octet-stream");
        }
        // The empty line separates the headers from the content; without it the content would be
        // read as more headers.
        head.append("\r\n\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        out.write(value);
        // The trailing CRLF belongs to the next delimiter, so that delimiter starts on its own
        // line.
        out.write("\r\n".getBytes("UTF-8"));
    }

    // ------------------------------------------------------------------ API methods
    // One method per API call the screens make. Each sends "mobile.<name>" with its arguments as
    // form fields (snake_case names); the trailing batch flag only builds the request.

    public static INetRequest acceptFriend(long uid, INetResponse response, boolean batch) {
        // uid goes in as a number, and batch true only returns the request.
        JsonObject params = buildParams("mobile.acceptFriend");
        put(params, "uid", uid);
        return call(params, response, batch);
    }

    public static INetRequest addBlogComment(long startOffset, long cursor, long repliedId, String content, int at, INetResponse response, boolean batch, JsonObject misc) {
        // at is an int widened to the number put. A null content or misc leaves that field out,
        // while the three ids always go in.
        JsonObject params = buildParams("mobile.addBlogComment");
        put(params, "start_offset", startOffset);
        put(params, "cursor", cursor);
        put(params, "replied_id", repliedId);
        put(params, "content", content);
        put(params, "at", at);
        put(params, "misc", misc);
        return call(params, response, batch);
    }

    public static INetRequest addCheckinComment(long userId, long feedId, long pendingId, String photoStr, INetResponse response, boolean batch, JsonObject misc) {
        // This overload takes a batch flag. The later overload with statInfo sends the same method
        // at once and adds stat_info.
        JsonObject params = buildParams("mobile.addCheckinComment");
        put(params, "user_id", userId);
        put(params, "feed_id", feedId);
        put(params, "pending_id", pendingId);
        put(params, "photo_str", photoStr);
        put(params, "misc", misc);
        return call(params, response, batch);
    }

    public static INetRequest addDoingComment(long likeObjectId, long userId, int arg2, long feedId, String resText, long targetUserId, INetResponse response, boolean batch) {
        // All the ids go in as numbers even when 0, because numeric fields are never skipped; only
        // a null res_text is left out.
        JsonObject params = buildParams("mobile.addDoingComment");
        put(params, "like_object_id", likeObjectId);
        put(params, "user_id", userId);
        put(params, "arg2", arg2);
        put(params, "feed_id", feedId);
        put(params, "res_text", resText);
        put(params, "target_user_id", targetUserId);
        return call(params, response, batch);
    }

    public static INetRequest addEvaluationComment(long feedId, long userId, String content, long pendingId, INetResponse response, boolean batch) {
        // A null content is left out; the ids go in as numbers.
        JsonObject params = buildParams("mobile.addEvaluationComment");
        put(params, "feed_id", feedId);
        put(params, "user_id", userId);
        put(params, "content", content);
        put(params, "pending_id", pendingId);
        return call(params, response, batch);
    }

    public static INetRequest addFocusFriend(long uid, INetResponse response, boolean batch) {
        // uid goes in as a number.
        JsonObject params = buildParams("mobile.addFocusFriend");
        put(params, "uid", uid);
        return call(params, response, batch);
    }

    public static INetRequest addFriend(long userId, String addfriendMessage, INetResponse response, boolean batch, int arg4, int arg5, String requestDestination) {
        // A null message or destination is left out; the two int arguments always go in as
        // numbers.
        JsonObject params = buildParams("mobile.addFriend");
        put(params, "user_id", userId);
        put(params, "addfriend_message", addfriendMessage);
        put(params, "arg4", arg4);
        put(params, "arg5", arg5);
        put(params, "request_destination", requestDestination);
        return call(params, response, batch);
    }

    public static INetRequest addLikeUser(String likeId, long targetId, String extra, INetResponse response, boolean batch, JsonObject misc, long ownerId) {
        // like_id is sent as text and target_id and owner_id as numbers; a null extra or misc is
        // left out.
        JsonObject params = buildParams("mobile.addLikeUser");
        put(params, "like_id", likeId);
        put(params, "target_id", targetId);
        put(params, "extra", extra);
        put(params, "misc", misc);
        put(params, "owner_id", ownerId);
        return call(params, response, batch);
    }

    public static INetRequest addPhotoComment(long aid, long pid, long uid, long replyTo, String comment, int isReply, INetResponse response, boolean batch, String arg8, JsonObject misc) {
        // addPhotoCommentSimple calls this with pid 0 and null arg8 and misc, so the simple form
        // carries pid=0 and leaves those two fields out.
        JsonObject params = buildParams("mobile.addPhotoComment");
        put(params, "aid", aid);
        put(params, "pid", pid);
        put(params, "uid", uid);
        put(params, "reply_to", replyTo);
        put(params, "comment", comment);
        put(params, "is_reply", isReply);
        put(params, "arg8", arg8);
        put(params, "misc", misc);
        return call(params, response, batch);
    }

    public static INetRequest addPoi(long latitude, long longitude, int needDeflect, String arg3, String name, String address, String typeid, INetResponse response, Activity hostActivity, boolean arg9, boolean batch) {
        // latitude and longitude go in as whole numbers, and arg9 as 1 or 0; any null string is
        // left out.
        JsonObject params = buildParams("mobile.addPoi");
        put(params, "latitude", latitude);
        put(params, "longitude", longitude);
        put(params, "need_deflect", needDeflect);
        put(params, "arg3", arg3);
        put(params, "name", name);
        put(params, "address", address);
        put(params, "typeid", typeid);
        put(params, "arg9", arg9);
        return call(params, response, batch);
    }

    public static INetRequest addShareComment(long cursor, long cursor2, long startOffset, String arg3, INetResponse response, String activity, JsonObject misc) {
        // This method has no batch flag and always sends at once; activity and misc are left out
        // when null.
        JsonObject params = buildParams("mobile.addShareComment");
        put(params, "cursor", cursor);
        put(params, "cursor2", cursor2);
        put(params, "start_offset", startOffset);
        put(params, "arg3", arg3);
        put(params, "activity", activity);
        put(params, "misc", misc);
        return call(params, response, false);
    }

    public static INetRequest addStatusComment(long userId, long feedId, long arg2, String replyContent, INetResponse response, boolean batch, String activity, JsonObject misc) {
        // reply_content and activity are left out when null, and arg2 goes in as a number.
        JsonObject params = buildParams("mobile.addStatusComment");
        put(params, "user_id", userId);
        put(params, "feed_id", feedId);
        put(params, "arg2", arg2);
        put(params, "reply_content", replyContent);
        put(params, "activity", activity);
        put(params, "misc", misc);
        return call(params, response, batch);
    }

    public static INetRequest addToBlocklist(INetResponse response, String uid, boolean batch) {
        // uid is text here, unlike most uid fields, so a null uid is left out of the form.
        JsonObject params = buildParams("mobile.addToBlocklist");
        put(params, "uid", uid);
        return call(params, response, batch);
    }

    public static INetRequest applyToJoinGroup(INetResponse response, long userId, String content, String recommend, boolean batch) {
        // content and recommend are left out when null.
        JsonObject params = buildParams("mobile.applyToJoinGroup");
        put(params, "user_id", userId);
        put(params, "content", content);
        put(params, "recommend", recommend);
        return call(params, response, batch);
    }

    public static INetRequest banFriend(String paramLong, INetResponse response, boolean batch) {
        // The value is text and is left out when null.
        JsonObject params = buildParams("mobile.banFriend");
        put(params, "param_long", paramLong);
        return call(params, response, batch);
    }

    public static INetRequest batchRequest(String ids, String names, INetResponse response) {
        // This is an ordinary call named mobile.batchRequest, sent at once; it does not go through
        // runBatch.
        JsonObject params = buildParams("mobile.batchRequest");
        put(params, "ids", ids);
        put(params, "names", names);
        return call(params, response, false);
    }

    public static INetRequest becomeFan(long uid, INetResponse response, boolean batch, int arg3) {
        // arg3 is widened to a number.
        JsonObject params = buildParams("mobile.becomeFan");
        put(params, "uid", uid);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest bindMobile(INetResponse response, String verifyCode, boolean batch) {
        // The verify code is left out when null.
        JsonObject params = buildParams("mobile.bindMobile");
        put(params, "verify_code", verifyCode);
        return call(params, response, batch);
    }

    public static INetRequest cancelGroupActivity(long groupId, int activityId, INetResponse response, boolean batch) {
        // activity_id is an int sent as a number.
        JsonObject params = buildParams("mobile.cancelGroupActivity");
        put(params, "group_id", groupId);
        put(params, "activity_id", activityId);
        return call(params, response, batch);
    }

    public static ServiceProvider$CommunicationProgress checkAccountFans(long mAccountId, INetResponse response) {
        // The returned CommunicationProgress wraps response and is itself the request's listener,
        // so the reply reaches it first; the caller gets that same object back.
        JsonObject params = buildParams("mobile.checkAccountFans");
        put(params, "m_account_id", mAccountId);
        ServiceProvider$CommunicationProgress progress = new ServiceProvider$CommunicationProgress(response);
        call(params, progress, false);
        return progress;
    }

    public static ServiceProvider$CommunicationProgress checkAccountFans(long arg0, INetResponse response, boolean batch) {
        // Same method name as the other overload, but the id goes under arg0, and batch decides
        // whether the request is sent.
        JsonObject params = buildParams("mobile.checkAccountFans");
        put(params, "arg0", arg0);
        ServiceProvider$CommunicationProgress progress = new ServiceProvider$CommunicationProgress(response);
        call(params, progress, batch);
        return progress;
    }

    public static INetRequest checkInPlace(String place_id, long gps_latitude, long gps_longitude, int d, String arg4, int arg5, String content, INetResponse response, Activity arg8, boolean arg9, boolean batch, int htfFlag) {
        // GPS coordinates go in as whole numbers, arg9 as 1 or 0 and htf_flag as a number; a null
        // place_id, arg4 or content is left out.
        JsonObject params = buildParams("mobile.checkInPlace");
        put(params, "place_id", place_id);
        put(params, "gps_latitude", gps_latitude);
        put(params, "gps_longitude", gps_longitude);
        put(params, "d", d);
        put(params, "arg4", arg4);
        put(params, "arg5", arg5);
        put(params, "content", content);
        put(params, "arg9", arg9);
        put(params, "htf_flag", htfFlag);
        return call(params, response, batch);
    }

    public static INetRequest checkinByLatLon(String place_name, long gps_latitude, long gps_longitude, int d, String arg4, int arg5, INetResponse response, Activity arg7, boolean arg8, boolean batch, int htfFlag) {
        // As checkInPlace but addressed by place name; arg8 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.checkinByLatLon");
        put(params, "place_name", place_name);
        put(params, "gps_latitude", gps_latitude);
        put(params, "gps_longitude", gps_longitude);
        put(params, "d", d);
        put(params, "arg4", arg4);
        put(params, "arg5", arg5);
        put(params, "arg8", arg8);
        put(params, "htf_flag", htfFlag);
        return call(params, response, batch);
    }

    public static INetRequest createAlbum(String content, int selectedTypeId, String decription, String arg3, String arg4, INetResponse response, boolean batch) {
        // The text fields are left out when null; selected_type_id goes in as a number.
        JsonObject params = buildParams("mobile.createAlbum");
        put(params, "content", content);
        put(params, "selected_type_id", selectedTypeId);
        put(params, "decription", decription);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        return call(params, response, batch);
    }

    public static INetRequest createDoingByStatus(String strippedText, long groupId, int syncFlag, INetResponse response, boolean batch) {
        // sync_flag and group_id go in as numbers.
        JsonObject params = buildParams("mobile.createDoingByStatus");
        put(params, "stripped_text", strippedText);
        put(params, "group_id", groupId);
        put(params, "sync_flag", syncFlag);
        return call(params, response, batch);
    }

    public static INetRequest createGroup(INetResponse response, String mUserChooseText1, int arg2, String E6, String E62, String mUserChooseText2, boolean arg6, String poiId, int subType, String img_head, String img_tiny, String img_main, String img_large, boolean batch) {
        // The form has twelve argument fields. Null strings among them are left out, arg6 goes in
        // as 1 or 0, and E6 and E62 are sent under lowercase keys.
        JsonObject params = buildParams("mobile.createGroup");
        put(params, "m_user_choose_text1", mUserChooseText1);
        put(params, "arg2", arg2);
        put(params, "e6", E6);
        put(params, "e62", E62);
        put(params, "m_user_choose_text2", mUserChooseText2);
        put(params, "arg6", arg6);
        put(params, "poi_id", poiId);
        put(params, "sub_type", subType);
        put(params, "img_head", img_head);
        put(params, "img_tiny", img_tiny);
        put(params, "img_main", img_main);
        put(params, "img_large", img_large);
        return call(params, response, batch);
    }

    public static INetRequest createPrivateGroup(INetResponse response, String groupName, long userId, String img_head, String img_tiny, String img_main, String img_large, int subType, boolean batch) {
        // Each image field is sent only when non-null; sub_type and user_id go in as numbers.
        JsonObject params = buildParams("mobile.createPrivateGroup");
        put(params, "group_name", groupName);
        put(params, "user_id", userId);
        put(params, "img_head", img_head);
        put(params, "img_tiny", img_tiny);
        put(params, "img_main", img_main);
        put(params, "img_large", img_large);
        put(params, "sub_type", subType);
        return call(params, response, batch);
    }

    public static INetRequest deleteAccountFans(long accountUid, INetResponse response, boolean batch) {
        // account_uid goes in as a number.
        JsonObject params = buildParams("mobile.deleteAccountFans");
        put(params, "account_uid", accountUid);
        return call(params, response, batch);
    }

    public static INetRequest deleteBlog(long startOffset, INetResponse response, boolean batch) {
        // start_offset goes in as a number.
        JsonObject params = buildParams("mobile.deleteBlog");
        put(params, "start_offset", startOffset);
        return call(params, response, batch);
    }

    public static INetRequest deleteGroupDoing(INetResponse response, long triggerTime, long startOffset, boolean batch) {
        // Both values go in as numbers.
        JsonObject params = buildParams("mobile.deleteGroupDoing");
        put(params, "trigger_time", triggerTime);
        put(params, "start_offset", startOffset);
        return call(params, response, batch);
    }

    public static INetRequest deleteGroupMembers(INetResponse response, long groupId, String selectedUserId, boolean batch) {
        // selected_user_id is text, left out when null.
        JsonObject params = buildParams("mobile.deleteGroupMembers");
        put(params, "group_id", groupId);
        put(params, "selected_user_id", selectedUserId);
        return call(params, response, batch);
    }

    public static INetRequest deleteGroupPhoto(long groupId, int albumId, int photoId, INetResponse response) {
        // Both overloads send mobile.deleteGroupPhoto. This one addresses the photo by group,
        // album and photo id and always sends at once; the other uses trigger times and an offset
        // and has a batch flag.
        JsonObject params = buildParams("mobile.deleteGroupPhoto");
        put(params, "group_id", groupId);
        put(params, "album_id", albumId);
        put(params, "photo_id", photoId);
        return call(params, response, false);
    }

    public static INetRequest deleteGroupPhoto(long triggerTime, long triggerOffset, long startOffset, INetResponse response, boolean batch) {
        // The three longs go in as numbers.
        JsonObject params = buildParams("mobile.deleteGroupPhoto");
        put(params, "trigger_time", triggerTime);
        put(params, "trigger_offset", triggerOffset);
        put(params, "start_offset", startOffset);
        return call(params, response, batch);
    }

    public static INetRequest deleteShare(long startOffset, int idType, INetResponse response, boolean batch) {
        // id_type goes in as a number.
        JsonObject params = buildParams("mobile.deleteShare");
        put(params, "start_offset", startOffset);
        put(params, "id_type", idType);
        return call(params, response, batch);
    }

    public static INetRequest denyFriendRequest(long userId, INetResponse response, boolean batch) {
        // user_id goes in as a number.
        JsonObject params = buildParams("mobile.denyFriendRequest");
        put(params, "user_id", userId);
        return call(params, response, batch);
    }

    public static INetRequest discoverPages(INetResponse response, int pageNumber, int arg2, boolean batch) {
        // Both ints go in as numbers.
        JsonObject params = buildParams("mobile.discoverPages");
        put(params, "page_number", pageNumber);
        put(params, "arg2", arg2);
        return call(params, response, batch);
    }

    public static INetRequest dismissGroup(INetResponse response, long groupId, boolean batch) {
        // group_id goes in as a number.
        JsonObject params = buildParams("mobile.dismissGroup");
        put(params, "group_id", groupId);
        return call(params, response, batch);
    }

    public static INetRequest downloadVoice(String audioUrl, INetResponse response) {
        // Sent at once with type 0; the audio URL is a form field, not the request URL.
        JsonObject params = buildParams("mobile.downloadVoice");
        put(params, "audio_url", audioUrl);
        return call(params, response, false);
    }

    public static ServiceProvider$CommunicationProgress getAccountById(long userId, INetResponse response) {
        // As checkAccountFans: the returned CommunicationProgress is the request's listener and is
        // sent at once.
        JsonObject params = buildParams("mobile.getAccountById");
        put(params, "user_id", userId);
        ServiceProvider$CommunicationProgress progress = new ServiceProvider$CommunicationProgress(response);
        call(params, progress, false);
        return progress;
    }

    public static INetRequest getAlbumPhotos(INetResponse response, boolean batch, long groupId, int albumId, int PAGE_SIZE, int arg5) {
        // The two getAlbumPhotos overloads differ in argument order. This one sends group, album,
        // page size and arg5; the other also sends page_size2 and takes PAGE_SIZE first.
        JsonObject params = buildParams("mobile.getAlbumPhotos");
        put(params, "group_id", groupId);
        put(params, "album_id", albumId);
        put(params, "page_size", PAGE_SIZE);
        put(params, "arg5", arg5);
        return call(params, response, batch);
    }

    public static INetRequest getAlbumPhotos(INetResponse response, boolean batch, int PAGE_SIZE, long groupId, int albumId, int PAGE_SIZE2, int arg6) {
        // page_size and page_size2 are both sent, each from its own argument.
        JsonObject params = buildParams("mobile.getAlbumPhotos");
        put(params, "page_size", PAGE_SIZE);
        put(params, "group_id", groupId);
        put(params, "album_id", albumId);
        put(params, "page_size2", PAGE_SIZE2);
        put(params, "arg6", arg6);
        return call(params, response, batch);
    }

    public static INetRequest getAlbums(INetResponse response, boolean batch, int arg2, long groupId, int PAGE_SIZE, int arg5, String arg6) {
        // arg6 is text and is left out when null.
        JsonObject params = buildParams("mobile.getAlbums");
        put(params, "arg2", arg2);
        put(params, "group_id", groupId);
        put(params, "page_size", PAGE_SIZE);
        put(params, "arg5", arg5);
        put(params, "arg6", arg6);
        return call(params, response, batch);
    }

    // Both callers pass the batch flag sixth (the profile album page: false, then true for arg6).
    public static INetRequest getAlbumsByUser(long arg0, long page, int minId, int inputType, INetResponse response, boolean batch, boolean arg6) {
        // arg6 goes in as 1 or 0; batch only decides whether the request is sent.
        JsonObject params = buildParams("mobile.getAlbumsByUser");
        put(params, "arg0", arg0);
        put(params, "page", page);
        put(params, "min_id", minId);
        put(params, "input_type", inputType);
        put(params, "arg6", arg6);
        return call(params, response, batch);
    }

    public static INetRequest getApplyGroupHint(INetResponse response, boolean batch) {
        // The form holds only the common fields and the method.
        JsonObject params = buildParams("mobile.getApplyGroupHint");
        return call(params, response, batch);
    }

    public static INetRequest getBindMobile(INetResponse response, boolean batch) {
        // The form holds only the common fields and the method.
        JsonObject params = buildParams("mobile.getBindMobile");
        return call(params, response, batch);
    }

    public static INetRequest getBlog(long feedId, long userId, String ownerKey, int arg3, int arg4, INetResponse response, boolean batch, boolean arg7) {
        // arg7 goes in as 1 or 0, and owner_key is left out when null.
        JsonObject params = buildParams("mobile.getBlog");
        put(params, "feed_id", feedId);
        put(params, "user_id", userId);
        put(params, "owner_key", ownerKey);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        put(params, "arg7", arg7);
        return call(params, response, batch);
    }

    public static INetRequest getBlogComments(long userId, long feedId, int pageIndex, int arg3, String ownerKey, int arg5, INetResponse response, boolean batch) {
        // owner_key is left out when null; page_index and the two ints go in as numbers.
        JsonObject params = buildParams("mobile.getBlogComments");
        put(params, "user_id", userId);
        put(params, "feed_id", feedId);
        put(params, "page_index", pageIndex);
        put(params, "arg3", arg3);
        put(params, "owner_key", ownerKey);
        put(params, "arg5", arg5);
        return call(params, response, batch);
    }

    public static INetRequest getBlogs(long uid, int minId, int arg2, INetResponse response, boolean batch, boolean arg5) {
        // arg5 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.getBlogs");
        put(params, "uid", uid);
        put(params, "min_id", minId);
        put(params, "arg2", arg2);
        put(params, "arg5", arg5);
        return call(params, response, batch);
    }

    public static INetRequest getCheckinComments(long userId, long feedId, int pageIndex, int arg3, INetResponse response, boolean pidMissing, int arg6, boolean batch) {
        // The batch flag comes last here, after pidMissing, which goes in as 1 or 0.
        JsonObject params = buildParams("mobile.getCheckinComments");
        put(params, "user_id", userId);
        put(params, "feed_id", feedId);
        put(params, "page_index", pageIndex);
        put(params, "arg3", arg3);
        put(params, "pid_missing", pidMissing);
        put(params, "arg6", arg6);
        return call(params, response, batch);
    }

    public static INetRequest getContactFriends(Contact[] contacts, int pageIndex, int pageSize, int requestType, String account, int requestSource, INetResponse response, int arg7, int arg8) {
        // contactsToJson serialises the contacts. A null array returns null, which the String put
        // leaves out, so no contacts field is sent; the call always goes out at once.
        JsonObject params = buildParams("mobile.getContactFriends");
        put(params, "contacts", contactsToJson(contacts));
        put(params, "page_index", pageIndex);
        put(params, "page_size", pageSize);
        put(params, "request_type", requestType);
        put(params, "account", account);
        put(params, "request_source", requestSource);
        put(params, "arg7", arg7);
        put(params, "arg8", arg8);
        return call(params, response, false);
    }

    public static INetRequest getDefaultGroupMembers(INetResponse response) {
        // The form holds only the common fields and the method, sent at once.
        JsonObject params = buildParams("mobile.getDefaultGroupMembers");
        return call(params, response, false);
    }

    public static INetRequest getDoingComments(long likeObjectId, long userId, int arg2, long feedId, int pageIndex, int arg5, boolean arg6, INetResponse response, boolean batch) {
        // arg6 goes in as 1 or 0, and the ids go in as numbers.
        JsonObject params = buildParams("mobile.getDoingComments");
        put(params, "like_object_id", likeObjectId);
        put(params, "user_id", userId);
        put(params, "arg2", arg2);
        put(params, "feed_id", feedId);
        put(params, "page_index", pageIndex);
        put(params, "arg5", arg5);
        put(params, "arg6", arg6);
        return call(params, response, batch);
    }

    public static INetRequest getEmoticons(INetResponse response) {
        // The form holds only the common fields and the method, sent at once.
        JsonObject params = buildParams("mobile.getEmoticons");
        return call(params, response, false);
    }

    public static INetRequest getEmotion(INetResponse response, boolean batch, String emotionName) {
        // emotion_name is left out when null.
        JsonObject params = buildParams("mobile.getEmotion");
        put(params, "emotion_name", emotionName);
        return call(params, response, batch);
    }

    public static INetRequest getEvaluationComments(long feedId, long userId, int pageIndex, INetResponse response, boolean isRefreshing, int arg5, boolean batch) {
        // is_refreshing goes in as 1 or 0.
        JsonObject params = buildParams("mobile.getEvaluationComments");
        put(params, "feed_id", feedId);
        put(params, "user_id", userId);
        put(params, "page_index", pageIndex);
        put(params, "is_refreshing", isRefreshing);
        put(params, "arg5", arg5);
        return call(params, response, batch);
    }

    public static INetRequest getFeedByType(long uid, int arg1, int page, int arg3, INetResponse response, boolean batch, boolean arg6) {
        // arg6 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.getFeedByType");
        put(params, "uid", uid);
        put(params, "arg1", arg1);
        put(params, "page", page);
        put(params, "arg3", arg3);
        put(params, "arg6", arg6);
        return call(params, response, batch);
    }

    public static INetRequest getFeedWithOptions(String feedType, int pageCursor, int arg2, long uid, boolean specialConcernMode, INetResponse response, boolean flag, boolean batch, boolean arg8, boolean batch2, JsonObject misc, int flag1) {
        // The batch argument is used twice: it goes into the form as batch=1 or 0, and it is
        // passed to call to decide whether to send. The batch2 argument does neither.
        JsonObject params = buildParams("mobile.getFeedWithOptions");
        put(params, "feed_type", feedType);
        put(params, "page_cursor", pageCursor);
        put(params, "arg2", arg2);
        put(params, "uid", uid);
        put(params, "special_concern_mode", specialConcernMode);
        put(params, "flag", flag);
        put(params, "batch", batch);
        put(params, "arg8", arg8);
        put(params, "misc", misc);
        put(params, "flag1", flag1);
        return call(params, response, batch);
    }

    public static INetRequest getFeedsByPid(String poiId, int localPage, INetResponse response, boolean noCache) {
        // no_cache goes in as 1 or 0; the request always goes out at once.
        JsonObject params = buildParams("mobile.getFeedsByPid");
        put(params, "poi_id", poiId);
        put(params, "local_page", localPage);
        put(params, "no_cache", noCache);
        return call(params, response, false);
    }

    public static INetRequest getGroupActivityDetail(long groupId, int activityId, int arg2, INetResponse response) {
        // Sent at once; both ids go in as numbers.
        JsonObject params = buildParams("mobile.getGroupActivityDetail");
        put(params, "group_id", groupId);
        put(params, "activity_id", activityId);
        put(params, "arg2", arg2);
        return call(params, response, false);
    }

    public static INetRequest getGroupActivityList(long groupId, int pageIndex, int PAGE_SIZE, INetResponse response, boolean batch) {
        // Paging goes in as two numbers.
        JsonObject params = buildParams("mobile.getGroupActivityList");
        put(params, "group_id", groupId);
        put(params, "page_index", pageIndex);
        put(params, "page_size", PAGE_SIZE);
        return call(params, response, batch);
    }

    public static INetRequest getGroupCover(INetResponse response, long groupId, boolean batch) {
        // group_id goes in as a number.
        JsonObject params = buildParams("mobile.getGroupCover");
        put(params, "group_id", groupId);
        return call(params, response, batch);
    }

    public static INetRequest getGroupInfo(INetResponse response, long groupId) {
        // The single-id overload sends at once. The other overload sends album and extra fields
        // under the same method and has a batch flag.
        JsonObject params = buildParams("mobile.getGroupInfo");
        put(params, "group_id", groupId);
        return call(params, response, false);
    }

    public static INetRequest getGroupInfo(INetResponse response, long albumId, long arg2, long arg3, String arg4, boolean batch) {
        // arg4 is left out when null.
        JsonObject params = buildParams("mobile.getGroupInfo");
        put(params, "album_id", albumId);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        return call(params, response, batch);
    }

    public static INetRequest getGroupMemberList(INetResponse response, long arg1, boolean batch) {
        // arg1 goes in as a number.
        JsonObject params = buildParams("mobile.getGroupMemberList");
        put(params, "arg1", arg1);
        return call(params, response, batch);
    }

    public static INetRequest getGroupMembers(INetResponse response, long groupId, boolean batch) {
        // group_id goes in as a number.
        JsonObject params = buildParams("mobile.getGroupMembers");
        put(params, "group_id", groupId);
        return call(params, response, batch);
    }

    public static INetRequest getGroupNamecard(long groupId, int userId, INetResponse response) {
        // Sent at once.
        JsonObject params = buildParams("mobile.getGroupNamecard");
        put(params, "group_id", groupId);
        put(params, "user_id", userId);
        return call(params, response, false);
    }

    public static INetRequest getGroupPhotos(INetResponse response, boolean batch, int PAGE_SIZE, long albumId, int groupId, int PAGE_SIZE2, int arg6) {
        // albumId is a long and groupId an int here; both go in as numbers.
        JsonObject params = buildParams("mobile.getGroupPhotos");
        put(params, "page_size", PAGE_SIZE);
        put(params, "album_id", albumId);
        put(params, "group_id", groupId);
        put(params, "page_size2", PAGE_SIZE2);
        put(params, "arg6", arg6);
        return call(params, response, batch);
    }

    public static INetRequest getGroupPhotosAround(INetResponse response, boolean batch, long albumId, int groupId, int PAGE_SIZE, int photoId) {
        // photo_id marks the photo around which the page is taken.
        JsonObject params = buildParams("mobile.getGroupPhotosAround");
        put(params, "album_id", albumId);
        put(params, "group_id", groupId);
        put(params, "page_size", PAGE_SIZE);
        put(params, "photo_id", photoId);
        return call(params, response, batch);
    }

    public static INetRequest getGroupProfile(INetResponse response, long groupId, long arg2, long arg3, StatisticsEnum.ClickTypeToGroupProfile clickType, boolean batch) {
        // click_type is the enum's string form. A null enum is sent as the text "null" rather than
        // left out, because String.valueOf runs before put sees the value.
        JsonObject params = buildParams("mobile.getGroupProfile");
        put(params, "group_id", groupId);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        put(params, "click_type", String.valueOf(clickType));
        return call(params, response, batch);
    }

    public static INetRequest getGroupQrCode(INetResponse response, long groupId, String success, boolean batch) {
        // success is text, left out when null.
        JsonObject params = buildParams("mobile.getGroupQrCode");
        put(params, "group_id", groupId);
        put(params, "success", success);
        return call(params, response, batch);
    }

    public static INetRequest getHeadPhotos(long feedId, int arg1, INetResponse response) {
        // Sent at once.
        JsonObject params = buildParams("mobile.getHeadPhotos");
        put(params, "feed_id", feedId);
        put(params, "arg1", arg1);
        return call(params, response, false);
    }

    public static INetRequest getHotGroups(INetResponse response) {
        // The form holds only the common fields and the method, sent at once.
        JsonObject params = buildParams("mobile.getHotGroups");
        return call(params, response, false);
    }

    public static INetRequest getJoinedGroups(INetResponse response, long uid, boolean batch) {
        // uid goes in as a number.
        JsonObject params = buildParams("mobile.getJoinedGroups");
        put(params, "uid", uid);
        return call(params, response, batch);
    }

    public static INetRequest getLikeUsers(String gid, int page, int pageSize, INetResponse response, boolean batch) {
        // gid is text, left out when null.
        JsonObject params = buildParams("mobile.getLikeUsers");
        put(params, "gid", gid);
        put(params, "page", page);
        put(params, "page_size", pageSize);
        return call(params, response, batch);
    }

    public static INetRequest getMayKnows(INetResponse response, int arg1, int arg2, boolean batch) {
        // Both ints go in as numbers.
        JsonObject params = buildParams("mobile.getMayKnows");
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        return call(params, response, batch);
    }

    public static INetRequest getMutualFriends(long uid, int arg1, INetResponse response, boolean batch) {
        // Both values go in as numbers.
        JsonObject params = buildParams("mobile.getMutualFriends");
        put(params, "uid", uid);
        put(params, "arg1", arg1);
        return call(params, response, batch);
    }

    public static INetRequest getMyActivityCount(long groupId, INetResponse response) {
        // Sent at once.
        JsonObject params = buildParams("mobile.getMyActivityCount");
        put(params, "group_id", groupId);
        return call(params, response, false);
    }

    public static INetRequest getMyActivityList(long groupId, int offset, int PAGE_SIZE, INetResponse response) {
        // Sent at once; offset and page_size go in as numbers.
        JsonObject params = buildParams("mobile.getMyActivityList");
        put(params, "group_id", groupId);
        put(params, "offset", offset);
        put(params, "page_size", PAGE_SIZE);
        return call(params, response, false);
    }

    public static INetRequest getNameCard(INetResponse response, long userId, boolean batch) {
        // user_id goes in as a number.
        JsonObject params = buildParams("mobile.getNameCard");
        put(params, "user_id", userId);
        return call(params, response, batch);
    }

    public static INetRequest getNearByFeeds(String poiId, long latitude, long longitude, int deflect, String arg4, int nearbyPage, INetResponse response, Activity hostActivity, boolean arg8, boolean noCache) {
        // Always sent at once, with no batch flag; arg8 and no_cache go in as 1 or 0, and
        // coordinates as whole numbers.
        JsonObject params = buildParams("mobile.getNearByFeeds");
        put(params, "poi_id", poiId);
        put(params, "latitude", latitude);
        put(params, "longitude", longitude);
        put(params, "deflect", deflect);
        put(params, "arg4", arg4);
        put(params, "nearby_page", nearbyPage);
        put(params, "arg8", arg8);
        put(params, "no_cache", noCache);
        return call(params, response, false);
    }

    public static INetRequest getNearPoiGroups(INetResponse response, double latitude, double longitude, int pageIndex, int PAGE_SIZE, boolean batch) {
        // The coordinates are doubles here and go in as text through the double put, unlike the
        // whole-number coordinates of getNearbyUsers.
        JsonObject params = buildParams("mobile.getNearPoiGroups");
        put(params, "latitude", latitude);
        put(params, "longitude", longitude);
        put(params, "page_index", pageIndex);
        put(params, "page_size", PAGE_SIZE);
        return call(params, response, batch);
    }

    public static INetRequest getNearbyUsers(long latitudeMicro, long longitudeMicro, int findType, int pageIndex, INetResponse response, boolean batch) {
        // The coordinates are longs and go in as numbers.
        JsonObject params = buildParams("mobile.getNearbyUsers");
        put(params, "latitude_micro", latitudeMicro);
        put(params, "longitude_micro", longitudeMicro);
        put(params, "find_type", findType);
        put(params, "page_index", pageIndex);
        return call(params, response, batch);
    }

    public static INetRequest getOnlineFriends(long arg0, INetResponse response, int arg2, int arg3, boolean batch) {
        // The three values go in as numbers.
        JsonObject params = buildParams("mobile.getOnlineFriends");
        put(params, "arg0", arg0);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest getPageGroups(INetResponse response, long uid, boolean batch) {
        // uid goes in as a number.
        JsonObject params = buildParams("mobile.getPageGroups");
        put(params, "uid", uid);
        return call(params, response, batch);
    }

    public static INetRequest getPageInfo(long pageId, INetResponse response, boolean batch) {
        // page_id goes in as a number.
        JsonObject params = buildParams("mobile.getPageInfo");
        put(params, "page_id", pageId);
        return call(params, response, batch);
    }

    public static INetRequest getPageList(long userId, INetResponse response, int pageNo, int arg3, boolean batch) {
        // page_no and arg3 go in as numbers.
        JsonObject params = buildParams("mobile.getPageList");
        put(params, "user_id", userId);
        put(params, "page_no", pageNo);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest getPagedFeed(long pageId, long arg1, long actorId, INetResponse response, boolean batch) {
        // The three ids go in as numbers.
        JsonObject params = buildParams("mobile.getPagedFeed");
        put(params, "page_id", pageId);
        put(params, "arg1", arg1);
        put(params, "actor_id", actorId);
        return call(params, response, batch);
    }

    public static INetRequest getPhotoCover(long uid, INetResponse response, boolean batch) {
        // uid goes in as a number.
        JsonObject params = buildParams("mobile.getPhotoCover");
        put(params, "uid", uid);
        return call(params, response, batch);
    }

    public static INetRequest getPhotosWithDefaults(long arg0, long sourceId, long sourceOwnerId, int arg3, int arg4, int arg5, String cursor, INetResponse response, boolean arg8, boolean batch) {
        // cursor is text and is left out when null; arg8 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.getPhotosWithDefaults");
        put(params, "arg0", arg0);
        put(params, "source_id", sourceId);
        put(params, "source_owner_id", sourceOwnerId);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        put(params, "arg5", arg5);
        put(params, "cursor", cursor);
        put(params, "arg8", arg8);
        return call(params, response, batch);
    }

    public static INetRequest getPlacePoiList(long arg0, long gpsLatitude, long gpsLongitude, int need2deflect, JsonObject misc, String arg5, INetResponse response, Activity mActivity, boolean cacheLocation, boolean batch, int arg10) {
        // misc goes in as JSON text, cache_location as 1 or 0, and coordinates as whole numbers.
        JsonObject params = buildParams("mobile.getPlacePoiList");
        put(params, "arg0", arg0);
        put(params, "gps_latitude", gpsLatitude);
        put(params, "gps_longitude", gpsLongitude);
        put(params, "need2deflect", need2deflect);
        put(params, "misc", misc);
        put(params, "arg5", arg5);
        put(params, "cache_location", cacheLocation);
        put(params, "arg10", arg10);
        return call(params, response, batch);
    }

    public static INetRequest getPoiCategory(INetResponse response, boolean batch) {
        // The form holds only the common fields and the method.
        JsonObject params = buildParams("mobile.getPoiCategory");
        return call(params, response, batch);
    }

    public static INetRequest getPoiFullInfo(INetResponse response, String arg1, JsonObject misc, long arg3, long arg4, int arg5, int arg6, boolean batch) {
        // arg1 is text, left out when null; misc goes in as JSON text.
        JsonObject params = buildParams("mobile.getPoiFullInfo");
        put(params, "arg1", arg1);
        put(params, "misc", misc);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        put(params, "arg5", arg5);
        put(params, "arg6", arg6);
        return call(params, response, batch);
    }

    public static INetRequest getPoiList(long arg0, long localLat, long localLon, int deflectValue, JsonObject misc, String arg5, INetResponse response, Activity arg7, boolean needDeflect, boolean batch, int arg10) {
        // need_deflect goes in as 1 or 0, and deflect_value as a number.
        JsonObject params = buildParams("mobile.getPoiList");
        put(params, "arg0", arg0);
        put(params, "local_lat", localLat);
        put(params, "local_lon", localLon);
        put(params, "deflect_value", deflectValue);
        put(params, "misc", misc);
        put(params, "arg5", arg5);
        put(params, "need_deflect", needDeflect);
        put(params, "arg10", arg10);
        return call(params, response, batch);
    }

    public static INetRequest getPoiVisitedUsers(INetResponse response, String poiId, int htFlag, boolean batch) {
        // poi_id is left out when null.
        JsonObject params = buildParams("mobile.getPoiVisitedUsers");
        put(params, "poi_id", poiId);
        put(params, "ht_flag", htFlag);
        return call(params, response, batch);
    }

    public static INetRequest getPrivacy(int arg0, INetResponse response) {
        // Sent at once.
        JsonObject params = buildParams("mobile.getPrivacy");
        put(params, "arg0", arg0);
        return call(params, response, false);
    }

    public static INetRequest getProfileFeed(long actorId, int actorTypeMask, int arg2, int arg3, INetResponse response, boolean batch) {
        // actor_type_mask goes in as a number.
        JsonObject params = buildParams("mobile.getProfileFeed");
        put(params, "actor_id", actorId);
        put(params, "actor_type_mask", actorTypeMask);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest getProfileInfo(long uid, int allFlags, INetResponse response, boolean batch) {
        // all_flags goes in as a number.
        JsonObject params = buildParams("mobile.getProfileInfo");
        put(params, "uid", uid);
        put(params, "all_flags", allFlags);
        return call(params, response, batch);
    }

    public static INetRequest getPublicAccountInfo(INetResponse response, String uid) {
        // uid is text here, left out when null, and the call is sent at once.
        JsonObject params = buildParams("mobile.getPublicAccountInfo");
        put(params, "uid", uid);
        return call(params, response, false);
    }

    public static INetRequest getPush(INetResponse response) {
        // The form holds only the common fields and the method, sent at once.
        JsonObject params = buildParams("mobile.getPush");
        return call(params, response, false);
    }

    public static INetRequest getPushMessages(long mAccountId, INetResponse response, boolean batch) {
        // m_account_id goes in as a number.
        JsonObject params = buildParams("mobile.getPushMessages");
        put(params, "m_account_id", mAccountId);
        return call(params, response, batch);
    }

    public static INetRequest getRecommendedAccounts(INetResponse response, boolean batch) {
        // The form holds only the common fields and the method.
        JsonObject params = buildParams("mobile.getRecommendedAccounts");
        return call(params, response, batch);
    }

    public static INetRequest getRegexMessage(INetResponse response, String version, boolean batch) {
        // version is text, left out when null.
        JsonObject params = buildParams("mobile.getRegexMessage");
        put(params, "version", version);
        return call(params, response, batch);
    }

    public static INetRequest getSchoolmates(int schoolmateType, int currentPage, int pageSize, INetResponse response, boolean batch) {
        // Paging goes in as numbers.
        JsonObject params = buildParams("mobile.getSchoolmates");
        put(params, "schoolmate_type", schoolmateType);
        put(params, "current_page", currentPage);
        put(params, "page_size", pageSize);
        return call(params, response, batch);
    }

    public static INetRequest getSecretImageInfo(INetResponse response, String key) {
        // Sent at once; key is left out when null.
        JsonObject params = buildParams("mobile.getSecretImageInfo");
        put(params, "key", key);
        return call(params, response, false);
    }

    public static INetRequest getShare(long userId, long feedId, int shareType, int arg3, int arg4, int arg5, int arg6, INetResponse response, boolean arg8, boolean batch) {
        // arg8 goes in as 1 or 0. getShareWithPassword sends the same method with a password, and
        // puts its last boolean under arg9.
        JsonObject params = buildParams("mobile.getShare");
        put(params, "user_id", userId);
        put(params, "feed_id", feedId);
        put(params, "share_type", shareType);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        put(params, "arg5", arg5);
        put(params, "arg6", arg6);
        put(params, "arg8", arg8);
        return call(params, response, batch);
    }

    public static INetRequest getSharedFriends(long userId, int listLimit, INetResponse response, boolean batch) {
        // list_limit goes in as a number.
        JsonObject params = buildParams("mobile.getSharedFriends");
        put(params, "user_id", userId);
        put(params, "list_limit", listLimit);
        return call(params, response, batch);
    }

    public static INetRequest getStatisticPara(INetResponse response, boolean batch) {
        // The form holds only the common fields and the method.
        JsonObject params = buildParams("mobile.getStatisticPara");
        return call(params, response, batch);
    }

    public static INetRequest getStatus(long feedId, long userId, INetResponse response, boolean arg3, boolean batch) {
        // arg3 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.getStatus");
        put(params, "feed_id", feedId);
        put(params, "user_id", userId);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest getStatusComments(long feedId, long userId, int pageIndex, int arg3, int withStatus, int arg5, INetResponse response, boolean batch) {
        // with_status goes in as a number.
        JsonObject params = buildParams("mobile.getStatusComments");
        put(params, "feed_id", feedId);
        put(params, "user_id", userId);
        put(params, "page_index", pageIndex);
        put(params, "arg3", arg3);
        put(params, "with_status", withStatus);
        put(params, "arg5", arg5);
        return call(params, response, batch);
    }

    public static INetRequest getStatusFeed(long uid, int page, int arg2, INetResponse response, boolean batch) {
        // page goes in as a number.
        JsonObject params = buildParams("mobile.getStatusFeed");
        put(params, "uid", uid);
        put(params, "page", page);
        put(params, "arg2", arg2);
        return call(params, response, batch);
    }

    public static INetRequest getStatusVoice(long feedId, long voiceId, INetResponse response, boolean batch) {
        // Both ids go in as numbers.
        JsonObject params = buildParams("mobile.getStatusVoice");
        put(params, "feed_id", feedId);
        put(params, "voice_id", voiceId);
        return call(params, response, batch);
    }

    public static INetRequest getStatuses(long uid, int page, int arg2, INetResponse response, boolean batch, boolean arg5) {
        // arg5 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.getStatuses");
        put(params, "uid", uid);
        put(params, "page", page);
        put(params, "arg2", arg2);
        put(params, "arg5", arg5);
        return call(params, response, batch);
    }

    public static INetRequest getTwoDimCodeUrl(INetResponse response, long arg1, boolean batch) {
        // arg1 goes in as a number.
        JsonObject params = buildParams("mobile.getTwoDimCodeUrl");
        put(params, "arg1", arg1);
        return call(params, response, batch);
    }

    public static INetRequest getUpdateInfo(int arg0, INetResponse response, String last_tag, boolean batch) {
        // last_tag is left out when null.
        JsonObject params = buildParams("mobile.getUpdateInfo");
        put(params, "arg0", arg0);
        put(params, "last_tag", last_tag);
        return call(params, response, batch);
    }

    public static INetRequest getUserInfos(INetResponse response, String[] arrUids, int batchSize) {
        // The ids are joined into one comma-separated field, so {"1","2"} becomes "1,2"; a null
        // array leaves the field out. The call is sent at once.
        JsonObject params = buildParams("mobile.getUserInfos");
        put(params, "arr_uids", arrUids);
        put(params, "batch_size", batchSize);
        return call(params, response, false);
    }

    public static INetRequest getUserRequest(long uid, INetResponse response, boolean batch) {
        // uid goes in as a number.
        JsonObject params = buildParams("mobile.getUserRequest");
        put(params, "uid", uid);
        return call(params, response, batch);
    }

    public static INetRequest getVerifyCode(String phoneNumber, INetResponse response, boolean batch) {
        // phone_number is left out when null.
        JsonObject params = buildParams("mobile.getVerifyCode");
        put(params, "phone_number", phoneNumber);
        return call(params, response, batch);
    }

    public static INetRequest getVideo(INetResponse response, String url, boolean batch, String titleMiddle, String imgUrl) {
        // The two-argument overload at the end of the class passes null for title and image, so
        // those fields are left out.
        JsonObject params = buildParams("mobile.getVideo");
        put(params, "url", url);
        put(params, "title_middle", titleMiddle);
        put(params, "img_url", imgUrl);
        return call(params, response, batch);
    }

    public static INetRequest getVisitors(long userId, int pageIndex, int pageSize, int arg3, INetResponse response, boolean batch) {
        // Paging goes in as numbers.
        JsonObject params = buildParams("mobile.getVisitors");
        put(params, "user_id", userId);
        put(params, "page_index", pageIndex);
        put(params, "page_size", pageSize);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest getVoiceComments(long feedId, long voiceId, int pageIndex, int arg3, int arg4, INetResponse response, boolean batch) {
        // The ids and paging go in as numbers.
        JsonObject params = buildParams("mobile.getVoiceComments");
        put(params, "feed_id", feedId);
        put(params, "voice_id", voiceId);
        put(params, "page_index", pageIndex);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        return call(params, response, batch);
    }

    public static INetRequest getWeather(INetResponse response, long longitude, long latitude, boolean batch) {
        // Coordinates go in as whole numbers, longitude first.
        JsonObject params = buildParams("mobile.getWeather");
        put(params, "longitude", longitude);
        put(params, "latitude", latitude);
        return call(params, response, batch);
    }

    public static INetRequest handleGroupSysMsg(INetResponse response, long groupId, long userId, int arg3, long msgId, boolean batch) {
        // msg_id and arg3 go in as numbers.
        JsonObject params = buildParams("mobile.handleGroupSysMsg");
        put(params, "group_id", groupId);
        put(params, "user_id", userId);
        put(params, "arg3", arg3);
        put(params, "msg_id", msgId);
        return call(params, response, batch);
    }

    public static INetRequest handleJoinRequest(INetResponse response, long groupId, long userId, int arg3, long msgId, boolean batch) {
        // Same fields as handleGroupSysMsg under a different method name.
        JsonObject params = buildParams("mobile.handleJoinRequest");
        put(params, "group_id", groupId);
        put(params, "user_id", userId);
        put(params, "arg3", arg3);
        put(params, "msg_id", msgId);
        return call(params, response, batch);
    }

    public static INetRequest incPlayCount(long ownerId, long voiceId, int arg2, String arg3) {
        // No listener is attached and the request is sent at once, so the caller gets nothing back
        // except the request object.
        JsonObject params = buildParams("mobile.incPlayCount");
        put(params, "owner_id", ownerId);
        put(params, "voice_id", voiceId);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        return call(params, null, false);
    }

    public static INetRequest inviteFriendsToGroup(INetResponse response, long groupId, String userIdJsonStr, boolean batch) {
        // user_id_json_str is sent as given, as one text field.
        JsonObject params = buildParams("mobile.inviteFriendsToGroup");
        put(params, "group_id", groupId);
        put(params, "user_id_json_str", userIdJsonStr);
        return call(params, response, batch);
    }

    public static INetRequest isQualifiedToCreateGroup(INetResponse response, long userId, boolean batch) {
        // user_id goes in as a number.
        JsonObject params = buildParams("mobile.isQualifiedToCreateGroup");
        put(params, "user_id", userId);
        return call(params, response, batch);
    }

    public static INetRequest joinGroup(INetResponse response, long request_user_id, long group_id, long news_id, StatisticsEnum.ClickTypeToGroupProfile clickType, boolean batch) {
        // click_type is the enum's string form, so a null enum is sent as "null", as in
        // getGroupProfile.
        JsonObject params = buildParams("mobile.joinGroup");
        put(params, "request_user_id", request_user_id);
        put(params, "group_id", group_id);
        put(params, "news_id", news_id);
        put(params, "click_type", String.valueOf(clickType));
        return call(params, response, batch);
    }

    public static INetRequest joinGroupActivity(long groupId, int activityId, INetResponse response, String arg3) {
        // Sent at once; arg3 is left out when null.
        JsonObject params = buildParams("mobile.joinGroupActivity");
        put(params, "group_id", groupId);
        put(params, "activity_id", activityId);
        put(params, "arg3", arg3);
        return call(params, response, false);
    }

    public static INetRequest loadBanFriends(INetResponse response, int arg1, boolean batch) {
        // arg1 goes in as a number.
        JsonObject params = buildParams("mobile.loadBanFriends");
        put(params, "arg1", arg1);
        return call(params, response, batch);
    }

    public static INetRequest loadCurrentFeeds(INetResponse response, String poiId, int arg2, int htFlag, boolean batch) {
        // poi_id is left out when null.
        JsonObject params = buildParams("mobile.loadCurrentFeeds");
        put(params, "poi_id", poiId);
        put(params, "arg2", arg2);
        put(params, "ht_flag", htFlag);
        return call(params, response, batch);
    }

    public static INetRequest loadFrequentFriends(INetResponse response, int maxRecentCount) {
        // Sent at once.
        JsonObject params = buildParams("mobile.loadFrequentFriends");
        put(params, "max_recent_count", maxRecentCount);
        return call(params, response, false);
    }

    public static INetRequest loadGroupMembers(INetResponse response, long groupId, int offset, int limit, boolean batch) {
        // offset and limit go in as numbers.
        JsonObject params = buildParams("mobile.loadGroupMembers");
        put(params, "group_id", groupId);
        put(params, "offset", offset);
        put(params, "limit", limit);
        return call(params, response, batch);
    }

    public static INetRequest loadGroupProfile(INetResponse response, long groupId, long arg2, long arg3, String arg4, boolean batch) {
        // arg4 is left out when null.
        JsonObject params = buildParams("mobile.loadGroupProfile");
        put(params, "group_id", groupId);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        return call(params, response, batch);
    }

    public static INetRequest loadImageUrl(String url, INetResponse response, int arg2) {
        // Sent at once; this is a form field with the URL, not a fetch of the URL itself as in
        // postRequest.
        JsonObject params = buildParams("mobile.loadImageUrl");
        put(params, "url", url);
        put(params, "arg2", arg2);
        return call(params, response, false);
    }

    public static INetRequest loadNewsList(INetResponse response, String NEWS_TYPES, int arg2, long newsId, long userId, boolean batch) {
        // news_types is text and is left out when null.
        JsonObject params = buildParams("mobile.loadNewsList");
        put(params, "news_types", NEWS_TYPES);
        put(params, "arg2", arg2);
        put(params, "news_id", newsId);
        put(params, "user_id", userId);
        return call(params, response, batch);
    }

    public static INetRequest loadRecommendGroups(INetResponse response, int arg1, String lat, String lon, boolean batch) {
        // The coordinates are text here, each left out when null.
        JsonObject params = buildParams("mobile.loadRecommendGroups");
        put(params, "arg1", arg1);
        put(params, "lat", lat);
        put(params, "lon", lon);
        return call(params, response, batch);
    }

    public static INetRequest locate(String toJsonString, INetResponse response) {
        // The given text is sent as one field and is left out when null.
        JsonObject params = buildParams("mobile.locate");
        put(params, "to_json_string", toJsonString);
        return call(params, response, false);
    }

    public static INetRequest makeAccountFans(long accountUid, INetResponse response, boolean batch, int arg3) {
        // arg3 goes in as a number.
        JsonObject params = buildParams("mobile.makeAccountFans");
        put(params, "account_uid", accountUid);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest markSecretStatusRead(INetResponse response, String videoId) {
        // Sent at once.
        JsonObject params = buildParams("mobile.markSecretStatusRead");
        put(params, "video_id", videoId);
        return call(params, response, false);
    }

    public static INetRequest moveToBlacklist(long userId, String arg1, boolean arg2) {
        // No listener is attached and the request is sent at once; arg2 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.moveToBlacklist");
        put(params, "user_id", userId);
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        return call(params, null, false);
    }

    public static INetRequest noPasswordRegister(String phoneNumber, String verifyCode, INetResponse response) {
        // Built with buildParams, so a stored session_key is attached, unlike registerByPhoneNum.
        JsonObject params = buildParams("mobile.noPasswordRegister");
        put(params, "phone_number", phoneNumber);
        put(params, "verify_code", verifyCode);
        return call(params, response, false);
    }

    public static INetRequest pollNewsNoLogin(INetResponse response) {
        // Built with buildParams, so it carries session_key whenever one is stored.
        JsonObject params = buildParams("mobile.pollNewsNoLogin");
        return call(params, response, false);
    }

    public static INetRequest postGossip(long uid, long cursor, String value, int selectedId, INetResponse response) {
        // Sent at once; value is left out when null.
        JsonObject params = buildParams("mobile.postGossip");
        put(params, "uid", uid);
        put(params, "cursor", cursor);
        put(params, "value", value);
        put(params, "selected_id", selectedId);
        return call(params, response, false);
    }

    public static INetRequest postShareComment(long cursor, long cursor2, long startOffset, String arg3, INetResponse response, String activity, JsonObject misc) {
        // Same fields as addShareComment under a different method name; sent at once.
        JsonObject params = buildParams("mobile.postShareComment");
        put(params, "cursor", cursor);
        put(params, "cursor2", cursor2);
        put(params, "start_offset", startOffset);
        put(params, "arg3", arg3);
        put(params, "activity", activity);
        put(params, "misc", misc);
        return call(params, response, false);
    }

    public static INetRequest quitGroup(INetResponse response, long groupId, boolean batch) {
        // group_id goes in as a number.
        JsonObject params = buildParams("mobile.quitGroup");
        put(params, "group_id", groupId);
        return call(params, response, batch);
    }

    public static INetRequest rejectGroupActivity(long groupId, int activityId, INetResponse response) {
        // Sent at once.
        JsonObject params = buildParams("mobile.rejectGroupActivity");
        put(params, "group_id", groupId);
        put(params, "activity_id", activityId);
        return call(params, response, false);
    }

    public static INetRequest removeFocusFriend(long uid, INetResponse response, boolean batch) {
        // uid goes in as a number.
        JsonObject params = buildParams("mobile.removeFocusFriend");
        put(params, "uid", uid);
        return call(params, response, batch);
    }

    public static INetRequest removeFriend(long uid, INetResponse response, boolean batch) {
        // uid goes in as a number.
        JsonObject params = buildParams("mobile.removeFriend");
        put(params, "uid", uid);
        return call(params, response, batch);
    }

    public static INetRequest removeFromBlocklist(INetResponse response, String userId, boolean batch) {
        // user_id is text here and is left out when null.
        JsonObject params = buildParams("mobile.removeFromBlocklist");
        put(params, "user_id", userId);
        return call(params, response, batch);
    }

    public static INetRequest removeGroupManagers(INetResponse response, long groupId, String selectedUserId) {
        // Sent at once.
        JsonObject params = buildParams("mobile.removeGroupManagers");
        put(params, "group_id", groupId);
        put(params, "selected_user_id", selectedUserId);
        return call(params, response, false);
    }

    public static INetRequest removeLikeUser(String likeId, long targetId, String extra, INetResponse response, boolean batch) {
        // Like addLikeUser, but without misc or owner_id.
        JsonObject params = buildParams("mobile.removeLikeUser");
        put(params, "like_id", likeId);
        put(params, "target_id", targetId);
        put(params, "extra", extra);
        return call(params, response, batch);
    }

    public static INetRequest removeLocateInfo(INetResponse response, boolean batch) {
        // The form holds only the common fields and the method.
        JsonObject params = buildParams("mobile.removeLocateInfo");
        return call(params, response, batch);
    }

    public static INetRequest removeNews(INetResponse response, long newsId) {
        // The three removeNews methods send the same news_id field under three different method
        // names, each at once.
        JsonObject params = buildParams("mobile.removeNews");
        put(params, "news_id", newsId);
        return call(params, response, false);
    }

    public static INetRequest removeNewsById(INetResponse response, long newsId) {
        // Same field as removeNews, different method name.
        JsonObject params = buildParams("mobile.removeNewsById");
        put(params, "news_id", newsId);
        return call(params, response, false);
    }

    public static INetRequest removeNewsByNewsId(INetResponse response, long newsId) {
        // Same field as removeNews, different method name.
        JsonObject params = buildParams("mobile.removeNewsByNewsId");
        put(params, "news_id", newsId);
        return call(params, response, false);
    }

    public static INetRequest reportGroup(INetResponse response, long arg1, short arg2, String arg3, int arg4, long arg5, boolean batch) {
        // arg2 is a short, widened to the number put.
        JsonObject params = buildParams("mobile.reportGroup");
        put(params, "arg1", arg1);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        put(params, "arg5", arg5);
        return call(params, response, batch);
    }

    public static INetRequest reportVoicePlay(long feedId, long voiceId, int arg2, String arg3) {
        // No listener is attached and the request is sent at once, like incPlayCount.
        JsonObject params = buildParams("mobile.reportVoicePlay");
        put(params, "feed_id", feedId);
        put(params, "voice_id", voiceId);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        return call(params, null, false);
    }

    public static INetRequest requestFriend(long userId, String actionFrom, INetResponse response, boolean batch, int sourceType, int fromSource, String source) {
        // source_type and from_source go in as numbers; the text fields are left out when null.
        JsonObject params = buildParams("mobile.requestFriend");
        put(params, "user_id", userId);
        put(params, "action_from", actionFrom);
        put(params, "source_type", sourceType);
        put(params, "from_source", fromSource);
        put(params, "source", source);
        return call(params, response, batch);
    }

    public static INetRequest requestGroupPhotoComment(long triggerTime, long triggerOffset, long startOffset, int arg3, long cursor, String arg5, long arg6, INetResponse response, boolean batch) {
        // The numeric fields all go in; only arg5 is left out when null.
        JsonObject params = buildParams("mobile.requestGroupPhotoComment");
        put(params, "trigger_time", triggerTime);
        put(params, "trigger_offset", triggerOffset);
        put(params, "start_offset", startOffset);
        put(params, "arg3", arg3);
        put(params, "cursor", cursor);
        put(params, "arg5", arg5);
        put(params, "arg6", arg6);
        return call(params, response, batch);
    }

    public static INetRequest requestGroupStatusComment(long triggerTime, long startOffset, int arg2, long cursor, String arg4, long arg5, INetResponse response, boolean batch) {
        // Only arg4 can be left out, when null.
        JsonObject params = buildParams("mobile.requestGroupStatusComment");
        put(params, "trigger_time", triggerTime);
        put(params, "start_offset", startOffset);
        put(params, "arg2", arg2);
        put(params, "cursor", cursor);
        put(params, "arg4", arg4);
        put(params, "arg5", arg5);
        return call(params, response, batch);
    }

    public static INetRequest resendMessageRequest(INetResponse response, long history, short type, String ext2, int history2, long history3, boolean batch) {
        // type is a short, widened to the number put.
        JsonObject params = buildParams("mobile.resendMessageRequest");
        put(params, "history", history);
        put(params, "type", type);
        put(params, "ext2", ext2);
        put(params, "history2", history2);
        put(params, "history3", history3);
        return call(params, response, batch);
    }

    public static INetRequest searchAccount(String key, INetResponse response, int arg2, int arg3, boolean batch) {
        // key is left out when null.
        JsonObject params = buildParams("mobile.searchAccount");
        put(params, "key", key);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest searchFriends(String searchKey, INetResponse response, int pageIndex, int arg3, boolean batch) {
        // search_key is left out when null.
        JsonObject params = buildParams("mobile.searchFriends");
        put(params, "search_key", searchKey);
        put(params, "page_index", pageIndex);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest searchLbsGroups(INetResponse response, String searchKey, String latitude, String longitude, int pageIndex, int arg5, boolean batch) {
        // The coordinates are text and are left out when null.
        JsonObject params = buildParams("mobile.searchLbsGroups");
        put(params, "search_key", searchKey);
        put(params, "latitude", latitude);
        put(params, "longitude", longitude);
        put(params, "page_index", pageIndex);
        put(params, "arg5", arg5);
        return call(params, response, batch);
    }

    public static INetRequest searchPage(long userId, INetResponse response, int arg2, int timeoutMillis, boolean batch) {
        // timeout_millis is sent as a form field; it does not set a timeout on the request here.
        JsonObject params = buildParams("mobile.searchPage");
        put(params, "user_id", userId);
        put(params, "arg2", arg2);
        put(params, "timeout_millis", timeoutMillis);
        return call(params, response, batch);
    }

    public static INetRequest searchPages(String searchKey, INetResponse response, int pageIndex, int arg3, boolean batch) {
        // search_key is left out when null.
        JsonObject params = buildParams("mobile.searchPages");
        put(params, "search_key", searchKey);
        put(params, "page_index", pageIndex);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest searchSchoolInfo(INetResponse response, int defaultCount, String toJsonString, int arg3, boolean batch) {
        // The given text goes in as one field and is left out when null.
        JsonObject params = buildParams("mobile.searchSchoolInfo");
        put(params, "default_count", defaultCount);
        put(params, "to_json_string", toJsonString);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest sendBlogComment(long startOffset, long cursor, long arg2, String arg3, int arg4, INetResponse response, boolean batch, JsonObject misc) {
        // misc goes in as JSON text.
        JsonObject params = buildParams("mobile.sendBlogComment");
        put(params, "start_offset", startOffset);
        put(params, "cursor", cursor);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        put(params, "misc", misc);
        return call(params, response, batch);
    }

    public static INetRequest sendChickenChat(INetResponse response, String question) {
        // Sent at once.
        JsonObject params = buildParams("mobile.sendChickenChat");
        put(params, "question", question);
        return call(params, response, false);
    }

    public static INetRequest sendComment(long cursor, long cursor2, long startOffset, String arg3, INetResponse response, String audioLength, JsonObject misc) {
        // audio_length is text, left out when null; sent at once.
        JsonObject params = buildParams("mobile.sendComment");
        put(params, "cursor", cursor);
        put(params, "cursor2", cursor2);
        put(params, "start_offset", startOffset);
        put(params, "arg3", arg3);
        put(params, "audio_length", audioLength);
        put(params, "misc", misc);
        return call(params, response, false);
    }

    public static INetRequest sendEmotion(String emotion, String iconurl, INetResponse response) {
        // Sent at once.
        JsonObject params = buildParams("mobile.sendEmotion");
        put(params, "emotion", emotion);
        put(params, "iconurl", iconurl);
        return call(params, response, false);
    }

    public static INetRequest sendFeedForPhoto(String statusCode, long groupId, INetResponse response) {
        // status_code is text here, left out when null.
        JsonObject params = buildParams("mobile.sendFeedForPhoto");
        put(params, "status_code", statusCode);
        put(params, "group_id", groupId);
        return call(params, response, false);
    }

    public static INetRequest sendFriendRequests(ArrayList requestList, INetResponse response) {
        // An ArrayList selects the List put, so the elements' string forms are joined with commas
        // into one field.
        JsonObject params = buildParams("mobile.sendFriendRequests");
        put(params, "request_list", requestList);
        return call(params, response, false);
    }

    public static INetRequest sendGroupQrCode(INetResponse response, long groupId, String sdPath) {
        // Sent at once; sd_path goes in as text.
        JsonObject params = buildParams("mobile.sendGroupQrCode");
        put(params, "group_id", groupId);
        put(params, "sd_path", sdPath);
        return call(params, response, false);
    }

    public static INetRequest sendLbsEvaluationComment(long cursor, long commentWindow, String arg2, int arg3, INetResponse response, boolean batch) {
        // arg2 is left out when null.
        JsonObject params = buildParams("mobile.sendLbsEvaluationComment");
        put(params, "cursor", cursor);
        put(params, "comment_window", commentWindow);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest sendMultiGroupPhoto(long sendTime, int statusCode, String tag, long groupId, int retryCount, INetResponse response) {
        // The fields go in as numbers except tag, which is left out when null.
        JsonObject params = buildParams("mobile.sendMultiGroupPhoto");
        put(params, "send_time", sendTime);
        put(params, "status_code", statusCode);
        put(params, "tag", tag);
        put(params, "group_id", groupId);
        put(params, "retry_count", retryCount);
        return call(params, response, false);
    }

    public static INetRequest sendQuasiFriendRequest(String phoneNumber, INetResponse response, boolean batch) {
        // phone_number is left out when null.
        JsonObject params = buildParams("mobile.sendQuasiFriendRequest");
        put(params, "phone_number", phoneNumber);
        return call(params, response, batch);
    }

    public static INetRequest setBlogPrivacy(INetResponse response, long vTime, long vFreqId, boolean batch) {
        // The two setBlogPrivacy overloads send the same method with different fields: this one
        // v_time and v_freq_id, the other user_id, arg2 and arg3.
        JsonObject params = buildParams("mobile.setBlogPrivacy");
        put(params, "v_time", vTime);
        put(params, "v_freq_id", vFreqId);
        return call(params, response, batch);
    }

    public static INetRequest setBlogPrivacy(INetResponse response, long userId, long arg2, long arg3, boolean batch) {
        // All three values go in as numbers.
        JsonObject params = buildParams("mobile.setBlogPrivacy");
        put(params, "user_id", userId);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        return call(params, response, batch);
    }

    public static INetRequest setGroupManagers(INetResponse response, long groupId, String selectedUserId) {
        // Sent at once.
        JsonObject params = buildParams("mobile.setGroupManagers");
        put(params, "group_id", groupId);
        put(params, "selected_user_id", selectedUserId);
        return call(params, response, false);
    }

    public static INetRequest setGroupNotifyType(INetResponse response, long groupId, int targetState, boolean batch) {
        // target_state goes in as a number.
        JsonObject params = buildParams("mobile.setGroupNotifyType");
        put(params, "group_id", groupId);
        put(params, "target_state", targetState);
        return call(params, response, batch);
    }

    public static INetRequest setGroupVisibility(INetResponse response, long groupId, int targetState, boolean batch) {
        // Same fields as setGroupNotifyType under a different method name.
        JsonObject params = buildParams("mobile.setGroupVisibility");
        put(params, "group_id", groupId);
        put(params, "target_state", targetState);
        return call(params, response, batch);
    }

    public static INetRequest setPhotoPrivacy(INetResponse response, int arg1, long vTime, long userId, boolean batch) {
        // All three values go in as numbers.
        JsonObject params = buildParams("mobile.setPhotoPrivacy");
        put(params, "arg1", arg1);
        put(params, "v_time", vTime);
        put(params, "user_id", userId);
        return call(params, response, batch);
    }

    public static INetRequest setPrivacy(int arg0, int controlState, INetResponse response) {
        // Sent at once.
        JsonObject params = buildParams("mobile.setPrivacy");
        put(params, "arg0", arg0);
        put(params, "control_state", controlState);
        return call(params, response, false);
    }

    public static INetRequest setPush(INetResponse response, int flag) {
        // Both setPush overloads send mobile.setPush. This one sends only flag and always goes out
        // at once; the other sends account_uid and want_follow (1 or 0) and has a batch flag.
        JsonObject params = buildParams("mobile.setPush");
        put(params, "flag", flag);
        return call(params, response, false);
    }

    public static INetRequest setPush(long accountUid, boolean wantFollow, INetResponse response, boolean batch) {
        // want_follow goes in as 1 or 0.
        JsonObject params = buildParams("mobile.setPush");
        put(params, "account_uid", accountUid);
        put(params, "want_follow", wantFollow);
        return call(params, response, batch);
    }

    public static INetRequest transferGroup(INetResponse response, long groupId, long currentUserId, boolean batch) {
        // current_user_id goes in as a number.
        JsonObject params = buildParams("mobile.transferGroup");
        put(params, "group_id", groupId);
        put(params, "current_user_id", currentUserId);
        return call(params, response, batch);
    }

    public static INetRequest unBanFriend(String uid, boolean arg1, INetResponse response) {
        // Sent at once; arg1 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.unBanFriend");
        put(params, "uid", uid);
        put(params, "arg1", arg1);
        return call(params, response, false);
    }

    public static INetRequest updateGroupProfile(INetResponse response, long groupId, String groupName, String groupDescription, boolean batch) {
        // The name and description are left out when null.
        JsonObject params = buildParams("mobile.updateGroupProfile");
        put(params, "group_id", groupId);
        put(params, "group_name", groupName);
        put(params, "group_description", groupDescription);
        return call(params, response, batch);
    }

    public static INetRequest updateInfo(int networkRequestType, HashMap baseParams, INetResponse response) {
        // The map is flattened into a JSON object of string values under base_params; a null map
        // leaves the field out.
        JsonObject params = buildParams("mobile.updateInfo");
        put(params, "network_request_type", networkRequestType);
        put(params, "base_params", baseParams);
        return call(params, response, false);
    }

    public static INetRequest uploadCover(String groupId, double xScale, double yScale, double heightScale, double widthScale, double thumbWidth, byte[] bytes, INetResponse response) {
        // The five scale values go in as text through the double put, inside the multipart body. A
        // null group id leaves group_id out, which is how the overload for the user's own cover
        // calls this.
        JsonObject params = buildParams("mobile.uploadCover");
        put(params, "group_id", groupId);
        put(params, "x_scale", xScale);
        put(params, "y_scale", yScale);
        put(params, "height_scale", heightScale);
        put(params, "width_scale", widthScale);
        put(params, "thumb_width", thumbWidth);
        // The image goes into the part named bytes and is sent at once with type 2.
        return callUpload(params, "bytes", bytes, response, false);
    }

    public static INetRequest uploadPhotoOnly(INetResponse response, byte[] head, String arg2, boolean batch, String arg4) {
        // The file goes into the part named head, and batch decides whether it is sent, as in
        // call.
        JsonObject params = buildParams("mobile.uploadPhotoOnly");
        put(params, "arg2", arg2);
        put(params, "arg4", arg4);
        return callUpload(params, "head", head, response, batch);
    }

    public static INetRequest uploadVoice(String sessionId, byte[] voiceData, int playTime, INetResponse response) {
        // voice_data is the file part. The model-based uploadVoice sends the same method with
        // different fields.
        JsonObject params = buildParams("mobile.uploadVoice");
        put(params, "session_id", sessionId);
        put(params, "play_time", playTime);
        return callUpload(params, "voice_data", voiceData, response, false);
    }

    public static INetRequest verifyMobileBind(INetResponse response, String phone, String password) {
        // Sent at once; both values go in as text.
        JsonObject params = buildParams("mobile.verifyMobileBind");
        put(params, "phone", phone);
        put(params, "password", password);
        return call(params, response, false);
    }

    // ------------------------------------------------------------------ queued shares and statuses
    // These build a queue model on a worker thread (ServiceProvider$5..$9) and hand it to the
    // QueueManager; the queue sends it and reports to callBack.

    /**
     * Publishes a status through the queue (priority 25).
     */
    public static void publishStatus(String content, String pendingKey, INetResponse response,
                                     JsonObject place, String statisticTag, int htf,
                                     QueueCommend.OnResponseListener callBack) {
        // Each call starts its own thread and returns at once. Results arrive only through
        // response and callBack.
        new Thread(new ServiceProvider$5(content, pendingKey, response, place, statisticTag, htf, callBack)).start();
    }

    /**
     * Forwards a status through the queue (priority 26); xiangJson is the feed shown meanwhile.
     */
    public static void sendInBackground(String xiangJson, String content, long sourceId, long targetId,
                                        boolean isPublic, boolean isAnonymous, INetResponse response,
                                        boolean isSilent, QueueCommend.OnResponseListener callBack,
                                        JsonObject misc) {
        // As publishStatus: a new thread per call, and the method returns at once.
        new Thread(new ServiceProvider$6(content, sourceId, targetId, isPublic, isAnonymous, response,
                isSilent, misc, xiangJson, callBack)).start();
    }

    /**
     * Shares an item through the queue; type is the share type and the queue priority, xiangJson
     * the feed shown meanwhile.
     */
    public static void sendInBackground(String xiangJson, long sourceId, long ownerId, int type, int sourceType,
                                        String title, String content, long timestamp, long feedId,
                                        INetResponse response, boolean isForeground,
                                        QueueCommend.OnResponseListener callBack, JsonObject misc) {
        // As above: a new thread per call, and the method returns at once.
        new Thread(new ServiceProvider$8(sourceId, ownerId, type, sourceType, title, content, timestamp, feedId,
                response, isForeground, misc, xiangJson, callBack)).start();
    }

    /**
     * As sendInBackground, with the statistics tag of the share where that one sends the device
     * id.
     */
    public static void sendInBackgroundWithTag(String xiangJson, long sourceId, long ownerId, int type,
                                               int sourceType, String title, String content, long timestamp,
                                               long feedId, INetResponse response, boolean isForeground,
                                               String tag, QueueCommend.OnResponseListener callBack,
                                               JsonObject misc) {
        // As above: a new thread per call, and the method returns at once.
        new Thread(new ServiceProvider$9(sourceId, ownerId, type, sourceType, title, content, timestamp, feedId,
                response, isForeground, tag, misc, xiangJson, callBack)).start();
    }

    // ------------------------------------------------------------------ photo queue uploads

    private static GroupRequest groupUploadRequest(String method, long requestId) {
        // Only the id, the URL and type 2 are set here; the form and listener are attached to the
        // request later.
        GroupRequest request = new GroupRequest();
        request.setId(requestId);
        // The same dotted-name-to-path rule as call, applied to the given method name.
        request.setUrl(apiBaseUrl + "/" + method.replace('.', '/'));
        request.setPriority(2);
        return request;
    }

    /**
     * Queue request of one photo upload to the user's album; its form is set when it is sent
     * (buildPhotoUploadParams).
     */
    public static GroupRequest uploadPhotoRequest(long requestId) {
        return groupUploadRequest("mobile.uploadPhoto", requestId);
    }

    /**
     * Queue request of one photo upload to an album given by the group's photo list (type 28); its
     * form is set when it is sent (buildAlbumPhotoParams).
     */
    public static GroupRequest buildGroupPhotoRequest(long requestId) {
        return groupUploadRequest("mobile.uploadAlbumPhoto", requestId);
    }

    public static JsonObject buildPhotoUploadParams(Long groupId, int totalCount, byte[] data, int quality,
                                                    int compressQuality, int sizeType, String extraData,
                                                    String photoList, String tag, String extraJson) {
        JsonObject params = buildParams("mobile.uploadPhoto");
        // groupId is unboxed here, so a null Long throws a NullPointerException before any form is
        // built.
        put(params, "group_id", groupId.longValue());
        put(params, "total_count", totalCount);
        put(params, "quality", quality);
        put(params, "compress_quality", compressQuality);
        put(params, "size_type", sizeType);
        put(params, "extra_data", extraData);
        put(params, "photo_list", photoList);
        put(params, "tag", tag);
        put(params, "extra_json", extraJson);
        // The photo goes into the part named data. The result is buildUploadForm's
        // method-plus-body form, signed with the secret that is current at this moment.
        return buildUploadForm(params, "data", data);
    }

    public static JsonObject buildAlbumPhotoParams(Long groupId, int totalCount, byte[] data, String photoList) {
        JsonObject params = buildParams("mobile.uploadAlbumPhoto");
        // As buildPhotoUploadParams, a null groupId throws while being unboxed.
        put(params, "group_id", groupId.longValue());
        put(params, "total_count", totalCount);
        put(params, "photo_list", photoList);
        // Built the same way as buildPhotoUploadParams, with fewer fields and the uploadAlbumPhoto
        // method.
        return buildUploadForm(params, "data", data);
    }

    // ------------------------------------------------------------------ more API methods

    /**
     * The address book as the server reads it: one {name, phones} object per contact.
     */
    static String contactsToJson(Contact[] contacts) {
        // A null array gives null, which the String put then leaves out of the form entirely.
        if (contacts == null) {
            return null;
        }
        JsonArray array = new JsonArray();
        for (Contact contact : contacts) {
            // Null contacts are skipped, so an array holding only nulls gives "[]".
            if (contact == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            // A contact without a name is sent with an empty name, so every object has both keys.
            item.put("name", contact.getName() == null ? "" : contact.getName());
            JsonArray phones = new JsonArray();
            for (Contact$Phone phone : contact.getPhones()) {
                // Each phone contributes only its number, in the order the contact lists them.
                phones.add(phone.getNumber());
            }
            item.put("phones", phones);
            array.add(item);
        }
        return array.toJsonString();
    }

    public static INetRequest getFriends4Unreg(Contact[] contacts, INetResponse response, String phoneNumber, int maxCount, boolean batch) {
        // maxCount is sent under count, not under a name derived from the parameter.
        JsonObject params = buildParams("mobile.getFriends4Unreg");
        put(params, "contacts", contactsToJson(contacts));
        put(params, "phone_number", phoneNumber);
        put(params, "count", maxCount);
        return call(params, response, batch);
    }

    public static INetRequest syncContactsWithResult(Contact[] contacts, INetResponse response, boolean batch, int type) {
        // type goes in as a number.
        JsonObject params = buildParams("mobile.syncContactsWithResult");
        put(params, "contacts", contactsToJson(contacts));
        put(params, "type", type);
        return call(params, response, batch);
    }

    public static INetRequest incrementalSyncContacts(Contact[] contacts, INetResponse response, int type) {
        // Sent at once; type goes in as a number.
        JsonObject params = buildParams("mobile.incrementalSyncContacts");
        put(params, "contacts", contactsToJson(contacts));
        put(params, "type", type);
        return call(params, response, false);
    }

    public static INetRequest registerByPhoneNum(String account, String password, INetResponse response, boolean batch) {
        // No session is attached, as in loginUser. method is put by hand because buildParams would
        // add the stored session.
        JsonObject params = buildCommonParams(false);
        params.put("method", "mobile.registerByPhoneNum");
        put(params, "account", account);
        put(params, "password", password);
        put(params, "uniq_id", getDeviceId2());
        return call(params, response, batch);
    }

    public static INetRequest deleteFeed(long feedId, INetResponse response, int type, boolean batch) {
        JsonObject params = buildParams("mobile.deleteFeed");
        // type goes in as a number.
        put(params, "feed_id", feedId);
        put(params, "type", type);
        return call(params, response, batch);
    }

    public static INetRequest removeStatus(long statusId, INetResponse response, boolean batch) {
        // status_id goes in as a number.
        JsonObject params = buildParams("mobile.removeStatus");
        put(params, "status_id", statusId);
        return call(params, response, batch);
    }

    public static INetRequest createVoiceComment(long voiceId, long feedId, long commentId, String content, INetResponse response, boolean batch, String statInfo, JsonObject misc) {
        // stat_info and misc are left out when null.
        JsonObject params = buildParams("mobile.createVoiceComment");
        put(params, "voice_id", voiceId);
        put(params, "feed_id", feedId);
        put(params, "comment_id", commentId);
        put(params, "content", content);
        put(params, "stat_info", statInfo);
        put(params, "misc", misc);
        return call(params, response, batch);
    }

    /**
     * As the other addCheckinComment, sent at once, with the statistics parameters of the comment.
     */
    public static INetRequest addCheckinComment(long userId, long feedId, long pendingId, String content, INetResponse response, String statInfo, JsonObject misc) {
        // content goes under photo_str, as in the batch overload, plus stat_info. This overload
        // always sends at once.
        JsonObject params = buildParams("mobile.addCheckinComment");
        put(params, "user_id", userId);
        put(params, "feed_id", feedId);
        put(params, "pending_id", pendingId);
        put(params, "photo_str", content);
        put(params, "stat_info", statInfo);
        put(params, "misc", misc);
        return call(params, response, false);
    }

    /**
     * addPhotoComment without the photo id, statistics and misc.
     */
    public static INetRequest addPhotoCommentSimple(long aid, long uid, long replyTo, String comment, int isReply, INetResponse response, boolean batch) {
        // pid is filled with 0, which is sent as a number. arg8 and misc are filled with null, so
        // they are left out of the form.
        return addPhotoComment(aid, 0L, uid, replyTo, comment, isReply, response, batch, null, null);
    }

    public static INetRequest loadComments(INetResponse response, long userId, long feedId, int pageIndex, int pageSize, int arg5, boolean batch) {
        JsonObject params = buildParams("mobile.loadComments");
        put(params, "user_id", userId);
        put(params, "feed_id", feedId);
        put(params, "page_index", pageIndex);
        put(params, "page_size", pageSize);
        put(params, "arg5", arg5);
        return call(params, response, batch);
    }

    public static INetRequest getShareWithPassword(long userId, long feedId, int shareType, int arg3, int arg4, int arg5, int arg6, String password, INetResponse response, boolean batch, boolean arg9) {
        // Same API method as getShare, plus password (left out when null). The last boolean goes
        // under arg9, where getShare uses arg8.
        JsonObject params = buildParams("mobile.getShare");
        put(params, "user_id", userId);
        put(params, "feed_id", feedId);
        put(params, "share_type", shareType);
        put(params, "arg3", arg3);
        put(params, "arg4", arg4);
        put(params, "arg5", arg5);
        put(params, "arg6", arg6);
        put(params, "password", password);
        put(params, "arg9", arg9);
        return call(params, response, batch);
    }

    /**
     * The user's own cover (uploadCover of a group without the group id).
     */
    public static INetRequest uploadCover(byte[] bytes, double xScale, double yScale, double heightScale, double widthScale, double thumbWidth, INetResponse response) {
        // Passing null as the group id makes the String put leave group_id out. The call resolves
        // to the eight-argument overload because the argument counts differ.
        return uploadCover(null, xScale, yScale, heightScale, widthScale, thumbWidth, bytes, response);
    }

    public static INetRequest getBlocklist(INetResponse response, boolean batch) {
        // The form holds only the common fields and the method.
        return call(buildParams("mobile.getBlocklist"), response, batch);
    }

    public static INetRequest uploadGroupAlbumPhoto(String groupId, String albumId, byte[] bytes, String description, int type, INetResponse response) {
        // The ids go in as text. The image goes into the part named bytes and is sent at once.
        JsonObject params = buildParams("mobile.uploadGroupAlbumPhoto");
        put(params, "group_id", groupId);
        put(params, "album_id", albumId);
        put(params, "description", description);
        put(params, "type", type);
        return callUpload(params, "bytes", bytes, response, false);
    }

    public static INetRequest getRecentUpdateEvents(INetResponse response, boolean batch, int offset, long groupId, int pageSize, int photoCount, int arg6, String arg7) {
        // arg7 is left out when null; the rest go in as numbers.
        JsonObject params = buildParams("mobile.getRecentUpdateEvents");
        put(params, "offset", offset);
        put(params, "group_id", groupId);
        put(params, "page_size", pageSize);
        put(params, "photo_count", photoCount);
        put(params, "arg6", arg6);
        put(params, "arg7", arg7);
        return call(params, response, batch);
    }

    public static INetRequest deleteAlbum(INetResponse response, boolean batch, long groupId, int albumId) {
        // album_id goes in as a number.
        JsonObject params = buildParams("mobile.deleteAlbum");
        put(params, "group_id", groupId);
        put(params, "album_id", albumId);
        return call(params, response, batch);
    }

    public static INetRequest getGroupFeed(INetResponse response, String eventTypes, long groupId, int pageIndex, int pageSize, boolean batch) {
        // event_types is text, left out when null.
        JsonObject params = buildParams("mobile.getGroupFeed");
        put(params, "event_types", eventTypes);
        put(params, "group_id", groupId);
        put(params, "page_index", pageIndex);
        put(params, "page_size", pageSize);
        return call(params, response, batch);
    }

    public static INetRequest createGroupActivity(long groupId, Date date, String subject, String summary, String address, String arg5, int remindMinutes, INetResponse response, boolean batch) {
        JsonObject params = buildParams("mobile.createGroupActivity");
        put(params, "group_id", groupId);
        // The date goes in as epoch milliseconds through the number put, or as 0 when null.
        put(params, "date", date == null ? 0L : date.getTime());
        put(params, "subject", subject);
        put(params, "summary", summary);
        put(params, "address", address);
        put(params, "arg5", arg5);
        put(params, "remind_minutes", remindMinutes);
        return call(params, response, batch);
    }

    /**
     * Uploads a recorded chat voice clip, described by the model's fields.
     */
    public static INetRequest uploadVoice(UploadVoiceModel model, INetResponse response) {
        // Each model field picks the put overload of its declared type. The clip bytes in
        // model.data become the voice_data part, which is empty when the bytes are null.
        JsonObject params = buildParams("mobile.uploadVoice");
        put(params, "duration", model.duration);
        put(params, "type", model.type);
        put(params, "auto_send", model.autoSend);
        put(params, "file_path", model.filePath);
        put(params, "progress", model.progress);
        put(params, "file_size", model.fileSize);
        put(params, "file_name", model.fileName);
        put(params, "url", model.url);
        return callUpload(params, "voice_data", model.data, response, false);
    }

    public static INetRequest uploadSecretImage(INetResponse response, int playTime, String headUrl, String imageKey) {
        // This is a plain form call with no byte array, so no multipart body is built.
        JsonObject params = buildParams("mobile.uploadSecretImage");
        put(params, "play_time", playTime);
        put(params, "head_url", headUrl);
        put(params, "image_key", imageKey);
        return call(params, response, false);
    }

    public static INetRequest getAlbumsWithPassword(long albumId, long userId, int arg2, int arg3, String password, INetResponse response, boolean arg6, boolean batch) {
        // password is left out when null; arg6 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.getAlbumsWithPassword");
        put(params, "album_id", albumId);
        put(params, "user_id", userId);
        put(params, "arg2", arg2);
        put(params, "arg3", arg3);
        put(params, "password", password);
        put(params, "arg6", arg6);
        return call(params, response, batch);
    }

    public static INetRequest getAlbumDetail(long userId, long albumId, String password, int pageSize, boolean arg4, INetResponse response, boolean batch) {
        // password is left out when null; arg4 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.getAlbumDetail");
        put(params, "user_id", userId);
        put(params, "album_id", albumId);
        put(params, "password", password);
        put(params, "page_size", pageSize);
        put(params, "arg4", arg4);
        return call(params, response, batch);
    }

    public static INetRequest requestPhotos(long userId, long photoId, String password, int pageSize, boolean arg4, INetResponse response, boolean batch) {
        // password is left out when null; arg4 goes in as 1 or 0.
        JsonObject params = buildParams("mobile.requestPhotos");
        put(params, "user_id", userId);
        put(params, "photo_id", photoId);
        put(params, "password", password);
        put(params, "page_size", pageSize);
        put(params, "arg4", arg4);
        return call(params, response, batch);
    }

    public static INetRequest getPublicAccounts(long userId, INetResponse response, boolean batch) {
        // user_id goes in as a number.
        JsonObject params = buildParams("mobile.getPublicAccounts");
        put(params, "user_id", userId);
        return call(params, response, batch);
    }

    public static INetRequest getVideo(INetResponse response, String url, boolean batch) {
        // title_middle and img_url are null here, so both are left out of the form.
        return getVideo(response, url, batch, null, null);
    }

    /**
     * Fetches url itself (a page outside the API) with the given request type.
     */
    public static INetRequest postRequest(String url, INetResponse response, int type) {
        // The URL is used as given, not placed under apiBaseUrl, and the form is empty. The
        // request is sent at once with the caller's type.
        INetRequest request = createRequest(url, new JsonObject(), response);
        request.setPriority(type);
        sendRequest(request);
        return request;
    }

    public static INetRequest getDoingById(long likeObjectId, long statusId, long userId, INetResponse response, boolean batch) {
        // The three ids go in as numbers.
        JsonObject params = buildParams("mobile.getDoingById");
        put(params, "like_object_id", likeObjectId);
        put(params, "status_id", statusId);
        put(params, "user_id", userId);
        return call(params, response, batch);
    }

    public static INetRequest removeDoingComment(long likeObjectId, long feedId, int type, long sourceId, long commentId, long commentUserId, INetResponse response, boolean batch) {
        // All the ids and type go in as numbers, even when 0.
        JsonObject params = buildParams("mobile.removeDoingComment");
        put(params, "like_object_id", likeObjectId);
        put(params, "feed_id", feedId);
        put(params, "type", type);
        put(params, "source_id", sourceId);
        put(params, "comment_id", commentId);
        put(params, "comment_user_id", commentUserId);
        return call(params, response, batch);
    }
}
