package com.meltavex.concept.android.service;

import android.content.Context;
import android.os.Build;

import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.log.LogInfo;
import com.meltavex.concept.android.loginfree.LoginStatusListener;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.http.HttpProviderWrapper;
import com.meltavex.concept.net.http.HttpRequestWrapper;
import com.meltavex.concept.utils.Md5;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.Arrays;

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
    public static String apiKey = "android_client";
    public static final String API_VERSION = "1.0";
    public static String sessionKey = "";
    public static String secretKey = "";

    // ------------------------------------------------------------------ signing and params

    /**
     * Signature of a form: the "key=value" pairs sorted, concatenated, followed by the secret,
     * hashed with MD5.
     */
    public static String md5Sign(String[] kv, String secret) {
        String[] sorted = kv.clone();
        Arrays.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (String pair : sorted) {
            sb.append(pair);
        }
        sb.append(secret == null ? "" : secret);
        return Md5.toMd5(sb.toString());
    }

    /**
     * The fields every call carries. With needSession the current session key is added.
     */
    public static JsonObject buildCommonParams(boolean needSession) {
        JsonObject params = new JsonObject();
        params.put("api_key", apiKey);
        params.put("call_id", String.valueOf(System.currentTimeMillis()));
        params.put("v", API_VERSION);
        if (needSession && sessionKey != null && sessionKey.length() > 0) {
            params.put("session_key", sessionKey);
        }
        params.put("format", "JSON");
        params.put("client_info", getDeviceInfo());
        return params;
    }

    /**
     * Common fields plus the API method name.
     */
    static JsonObject buildParams(String method) {
        JsonObject params = buildCommonParams(true);
        params.put("method", method);
        return params;
    }

    /**
     * Client description sent as client_info with every call.
     */
    public static String getDeviceInfo() {
        JsonObject info = new JsonObject();
        info.put("screen", Variables.screenSizeText == null ? "" : Variables.screenSizeText);
        info.put("os", Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE);
        info.put("model", Build.MODEL == null ? "" : Build.MODEL);
        info.put("uniqid", getDeviceId2());
        info.put("version", Variables.versionName == null ? "" : Variables.versionName);
        info.put("from", Variables.clientFromId);
        return info.toJsonString();
    }

    public static String getDeviceId2() {
        return Variables.deviceId == null ? "" : Variables.deviceId;
    }

    /**
     * Forgets the session and its secret (log-out).
     */
    public static void resetSecret() {
        secretKey = "";
        sessionKey = "";
    }

    // ------------------------------------------------------------------ requests

    public static INetRequest createRequest(String url, JsonObject params, INetResponse response) {
        HttpRequestWrapper request = new HttpRequestWrapper();
        request.setUrl(url);
        request.setJsonParams(params);
        request.setResponseListener(response);
        return request;
    }

    public static void sendRequest(INetRequest request) {
        HttpProviderWrapper.getInstance().submit(request);
    }

    /**
     * Builds the request of one API method: its URL is the base URL plus the method's path
     * ("user.getInfo" → "/user/getInfo"). Sent at once unless batch is true.
     */
    static INetRequest call(JsonObject params, INetResponse response, boolean batch) {
        return call(params, response, batch, 0);
    }

    static INetRequest call(JsonObject params, INetResponse response, boolean batch, int type) {
        String method = params.getString("method");
        INetRequest request = createRequest(apiBaseUrl + "/" + method.replace('.', '/'), params, response);
        request.setPriority(type);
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
        runBatchRequests(requests, false);
    }

    /**
     * As runBatch; with keepRequests the listeners receive their own requests instead of ones
     * rebuilt from method_feed.
     */
    public static void runBatchRequests(INetRequest[] requests, boolean keepRequests) {
        if (requests == null || requests.length == 0) {
            return;
        }
        StringBuilder feed = new StringBuilder("[");
        for (int i = 0; i < requests.length; i++) {
            if (i > 0) {
                feed.append(',');
            }
            String body = requests[i] instanceof HttpRequestWrapper
                    ? ((HttpRequestWrapper) requests[i]).getBody() : "";
            feed.append('"').append(body).append('"');
        }
        feed.append(']');
        JsonObject params = buildParams("batch.run");
        params.put("method_feed", feed.toString());
        INetResponse dispatcher = keepRequests ? new ServiceProvider$2(requests)
                : new ServiceProvider$1(requests);
        call(params, dispatcher, false);
    }

    // ------------------------------------------------------------------ reply checks

    private static long errorCode(JsonObject r) {
        return (r == null || !r.containsKey("error_code")) ? 0 : r.getNum("error_code");
    }

    public static boolean hasErrorCode(JsonObject r) {
        return r != null && r.containsKey("error_code");
    }

    public static boolean isErrorCodeZero(JsonObject r) {
        return errorCode(r) == 0;
    }

    public static boolean isSuccess(JsonObject r) {
        return r != null && errorCode(r) == 0;
    }

    public static boolean needsErrorHandling(JsonObject r) {
        return hasErrorCode(r) && errorCode(r) != 0;
    }

    /**
     * False for an error the server reported about the call itself (a positive code); true for
     * success and for network failures (negative codes), which the screens handle alike.
     */
    public static boolean isErrorResponse(JsonObject r) {
        return errorCode(r) <= 0;
    }

    /**
     * False when the server says the session key is no longer valid (code 102).
     */
    public static boolean isSessionValid(JsonObject r) {
        return errorCode(r) != 102;
    }

    public static boolean isNotErrorCode99(JsonObject r) {
        return errorCode(r) != -99;
    }

    public static String getErrorMessage(JsonObject r) {
        return r == null ? null : r.getString("error_msg");
    }

    // ------------------------------------------------------------------ login and session

    /**
     * Stores the session of a login reply: the keys the calls are signed with, the user's id,
     * name and head, and the saved account (account table).
     */
    public static void saveLoginInfo(JsonObject resp, Context context) {
        sessionKey = resp.getString("session_key");
        secretKey = resp.getString("secret_key");
        if (sessionKey == null) {
            sessionKey = "";
        }
        if (secretKey == null) {
            secretKey = "";
        }
        Variables.userId = resp.getNum("uid");
        Variables.userName = resp.getString("user_name");
        Variables.ticket = resp.getString("ticket");
        Variables.webTicket = resp.getString("web_ticket");
        Variables.headUrl = resp.getString("head_url");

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
        info.put("perfect_code", resp.getNum("perfect_code"));
        info.put("user_state", resp.getNum("user_state"));
        info.put("vip_url", resp.containsKey("vip_url") ? resp.getString("vip_url") : "");
        info.put("vip_icon_url", resp.containsKey("vip_icon_url") ? resp.getString("vip_icon_url") : "");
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
        Variables.account = account;
        Variables.password = passwordMd5;
        JsonObject params = buildCommonParams(false);
        params.put("method", "client.login");
        params.put("user", account == null ? "" : account);
        params.put("password", passwordMd5 == null ? "" : passwordMd5);
        params.put("isverify", isVerify);
        if (verifyCode != null) {
            params.put("verifycode", verifyCode);
        }
        params.put("uniq_id", getDeviceId2());
        call(params, new ServiceProvider$3(listener, context), false);
    }

    /**
     * Refreshes the login data of the current session.
     */
    public static void getLoginInfo(Context context, LoginStatusListener listener) {
        JsonObject params = buildParams("client.getLoginInfo");
        params.put("uniq_id", getDeviceId2());
        call(params, new ServiceProvider$4(listener, context), false);
    }

    public static INetRequest activeClient(String channelId, int type, INetResponse response, boolean batch) {
        JsonObject params = buildParams("phoneclient.activeClient");
        params.put("uniq_id", getDeviceId2());
        params.put("channel_id", channelId == null ? "" : channelId);
        params.put("type", type);
        return call(params, response, batch);
    }

    public static INetRequest getPlug(boolean batch) {
        return call(buildParams("user.getPlug"), new ServiceProvider$10(), batch);
    }

    public static INetRequest getTabList(boolean batch) {
        return call(buildParams("user.getTabList"), new ServiceProvider$11(), batch);
    }

    // ------------------------------------------------------------------ logs

    /**
     * Uploads usage statistics (a JSON array text of records, see StatisticsManager).
     */
    public static INetRequest sendStatisticLog(String data, INetResponse response, boolean batch) {
        JsonObject params = buildParams("phoneclient.sendStatisticLog");
        params.put("data", data == null ? "[]" : data);
        return call(params, response, batch, 5);
    }

    /**
     * Uploads crash/event logs: one {key, value, entries} object per LogInfo.
     */
    public static INetRequest sendEventLog(LogInfo[] logs, INetResponse response, String sessionKey) {
        JsonArray array = new JsonArray();
        for (LogInfo log : logs) {
            if (log == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.put("key", log.getKey() == null ? "" : log.getKey());
            item.put("value", log.getValue() == null ? "" : log.getValue());
            JsonArray entries = new JsonArray();
            for (Object entry : log.getEntries()) {
                entries.add(String.valueOf(entry));
            }
            item.put("entries", entries);
            array.add(item);
        }
        JsonObject params = buildCommonParams(false);
        params.put("method", "phoneclient.sendEventLog");
        if (sessionKey != null && sessionKey.length() > 0) {
            params.put("session_key", sessionKey);
        }
        params.put("data", array.toJsonString());
        return call(params, response, false, 5);
    }
}
