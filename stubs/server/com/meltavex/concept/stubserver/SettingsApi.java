package com.meltavex.concept.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server methods of the settings screens: who may send friend requests
 * (mobile.getPrivacy / mobile.setPrivacy, req_friend_cnf 99 = all, 3 = none), the push switch
 * (mobile.getPush / mobile.setPush, result 1 = on) and the update info of the about page
 * (mobile.getUpdateInfo: type 1/2 = an update, version, url, introUrl), and the playable form of
 * a shared video page (mobile.getVideo: mp4_url and html5_url of the url asked). State is kept
 * per uid.
 * It also serves the web pages the screens open on the server's host ({@link #serveWeb}): plain
 * pages under /pages/, the skin store, the friend search, the app centre, the feedback page, the link transfer page (a redirect to
 * its src) and the web login, which answers a
 * seeded account and the MD5 of its password with a redirect that sets the login cookie.
 * Install with {@link #install(ApiServer)}.
 */
public final class SettingsApi {
    /** uid -> req_friend_cnf the user chose (99 when never set). */
    public final Map<Long, Long> requestControl = new ConcurrentHashMap<Long, Long>();
    /** uid -> push on (1) or off (0); on when never set. */
    public final Map<Long, Long> push = new ConcurrentHashMap<Long, Long>();
    /** The update the server offers: type (0 = none, 1/2 = update), version, url, introUrl. */
    public final Map<String, Object> update = new ConcurrentHashMap<String, Object>();

    /** Video page url -> its mp4 file; pages without one are answered with themselves as html5_url. */
    public final Map<String, String> videos = new ConcurrentHashMap<String, String>();

    /** The accounts that signed in at the web login page, oldest first. */
    public final List<String> webLogins = new CopyOnWriteArrayList<String>();

    private SettingsApi() {
        update.put("type", 0L);
        update.put("version", "");
        update.put("url", "");
        update.put("introUrl", "");
    }

    public static SettingsApi install(ApiServer server) {
        final SettingsApi api = new SettingsApi();
        server.register("mobile.getPrivacy", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Long value = api.requestControl.get(call.uid());
                return reply("req_friend_cnf", value == null ? 99L : value);
            }
        });
        server.register("mobile.setPrivacy", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                long state = call.longParam("control_state", -1);
                if (state != 99 && state != 3) {
                    throw new ApiServer.ApiError(100, "bad control_state");
                }
                api.requestControl.put(call.uid(), state);
                return reply("result", 1L);
            }
        });
        server.register("mobile.getPush", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                Long value = api.push.get(call.uid());
                return reply("result", value == null ? 1L : value);
            }
        });
        server.register("mobile.setPush", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                api.push.put(call.uid(), call.longParam("flag", 1) == 0 ? 0L : 1L);
                return reply("result", 1L);
            }
        });
        server.register("mobile.getUpdateInfo", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                return new LinkedHashMap<String, Object>(api.update);
            }
        });
        server.register("mobile.getVideo", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                String url = call.param("url");
                Map<String, Object> reply = reply("html5_url", url == null ? "" : url);
                String mp4 = url == null ? null : api.videos.get(url);
                reply.put("mp4_url", mp4 == null ? "" : mp4);
                return reply;
            }
        });
        return api;
    }

    /** Registers the web pages on the server's HTTP server (apiPath: the API base path, "/api"). */
    public void serveWeb(HttpServer http, final ApiServer server, String apiPath) {
        HttpHandler page = new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                send(exchange, 200, "<html><head><title>" + path + "</title></head><body>" + path + "</body></html>");
            }
        };
        http.createContext("/pages/", page);
        http.createContext(apiPath + "/skin", page);
        http.createContext(apiPath + "/client/search", page);
        http.createContext(apiPath + "/access", page);
        http.createContext(apiPath + "/ep.do", page);
        http.createContext(apiPath + "/transfer/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String raw = exchange.getRequestURI().getRawQuery();
                for (String[] pair : ApiServer.parseForm(raw == null ? "" : raw)) {
                    if ("src".equals(pair[0])) {
                        exchange.getResponseHeaders().add("Location", pair[1]);
                    }
                }
                send(exchange, 302, "");
            }
        });
        http.createContext(apiPath + "/mlogin/auth/login", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new LinkedHashMap<String, String>();
                String raw = exchange.getRequestURI().getRawQuery();
                for (String[] pair : ApiServer.parseForm(raw == null ? "" : raw)) {
                    query.put(pair[0], pair[1]);
                }
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                Map<String, Object> user = server.userByAccount(query.get("email"));
                boolean known = user != null && ApiServer.md5(String.valueOf(user.get("password"))).equals(query.get("password"));
                if (known) {
                    webLogins.add(query.get("email"));
                    exchange.getResponseHeaders().add("Set-Cookie", "t=" + ApiServer.md5(query.get("email")) + "; Path=/");
                }
                if (known || (query.containsKey("from") && cookie != null && cookie.contains("t="))) {
                    exchange.getResponseHeaders().add("Location", "/pages/home.html");
                    send(exchange, 302, "");
                } else {
                    send(exchange, 200, "<html><body>login</body></html>");
                }
            }
        });
    }

    private static void send(HttpExchange exchange, int status, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, Object> reply(String key, Object value) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put(key, value);
        return reply;
    }
}
