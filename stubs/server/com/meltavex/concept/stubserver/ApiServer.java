package com.meltavex.concept.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the social network's HTTP API, for tests and the start: one endpoint (any path)
 * on 127.0.0.1 with a free port, taking the form ServiceProvider sends (method, api_key, call_id,
 * v, session_key, format, sig, ...) and answering JSON. Batches come as method_feed (a JSON array
 * of url-encoded forms) and are answered with an array of {method: reply}. Failures answer
 * error_code / error_msg. State lives in memory, seeded from a small data file of users with
 * passwords and friendships; later parts register their methods with {@link #register}.
 */
public class ApiServer {
    public static final String DEFAULT_SEED = "stubs/server/seed/api-seed.json";

    public static final long ERR_UNKNOWN_METHOD = 3;
    public static final long ERR_SESSION_INVALID = 102;
    public static final long ERR_BAD_SIGNATURE = 104;
    public static final long ERR_LOGIN_FAILED = 10004;

    /** One API method. Returns the reply object (a Map or List); throw ApiError to fail. */
    public interface Method {
        Object call(Call call) throws ApiError;
    }

    /** An error reply. */
    public static class ApiError extends Exception {
        public final long code;

        public ApiError(long code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: its form fields and, when it carried a valid session, the calling user. */
    public static class Call {
        public final Map<String, String> params;
        public final Map<String, Object> user;

        Call(Map<String, String> params, Map<String, Object> user) {
            this.params = params;
            this.user = user;
        }

        public String param(String key) {
            return params.get(key);
        }

        public long longParam(String key, long def) {
            String v = params.get(key);
            try {
                return v == null ? def : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public long uid() {
            return user == null ? 0 : ((Number) user.get("uid")).longValue();
        }
    }

    /** Users by uid: maps with uid, account, password, name, head_url. */
    public final Map<Long, Map<String, Object>> users = new ConcurrentHashMap<Long, Map<String, Object>>();
    /** Friends of each uid. */
    public final Map<Long, Set<Long>> friends = new ConcurrentHashMap<Long, Set<Long>>();
    /** Seed sections other than users/friends (e.g. "plugs", "tab_list"), as parsed. */
    public final Map<String, Object> seed = new ConcurrentHashMap<String, Object>();

    private final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();
    final Map<String, String> secrets = new ConcurrentHashMap<String, String>();
    private final Map<String, Method> methods = new ConcurrentHashMap<String, Method>();
    private final Set<String> openMethods = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer http;
    /** How long each answer waits before it is sent, in ms (a slow network). */
    public volatile long latency;
    /** The feed's statuses, comments, likes and notifications (post with feed.addStatus). */
    public final FeedMethods feed;
    /** The media part's state (albums, photos, comments). */
    public MediaApi media;
    /** What the publisher posted besides statuses (check-ins, group posts, shares). */
    public PublishApi publish;
    /** The core layer's statistics uploads and the files served under /files/. */
    public final CoreMethods core;
    /** The places and location groups part's state. */
    public LbsApi lbs;
    /** The profile and friends part's state (friend requests, visitors). */
    public PeopleApi people;
    /** The settings screens' state (friend-request control, push switch, offered update). */
    public final SettingsApi settings;
    /** The chat part's uploads (images, voice clips). */
    public final ChatApi chat;

    public ApiServer(String seedJson) {
        loadSeed(seedJson);
        registerStartupMethods();
        lbs = LbsApi.register(this);
        feed = FeedMethods.install(this);
        ShellMethods.install(this);
        people = PeopleApi.register(this);
        media = MediaApi.register(this);
        publish = PublishApi.register(this);
        core = CoreMethods.install(this);
        settings = SettingsApi.install(this);
        chat = ChatApi.register(this);
    }

    /** Starts a server seeded from {@link #DEFAULT_SEED}. */
    public static ApiServer start() throws IOException {
        return start(new String(Files.readAllBytes(new File(DEFAULT_SEED).toPath()), StandardCharsets.UTF_8));
    }

    public static ApiServer start(String seedJson) throws IOException {
        ApiServer server = new ApiServer(seedJson);
        server.listen();
        return server;
    }

    private void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.createContext("/files/", core);
        // The welcome screen's ad service (/ads/getStrategies): a plain stand-in with no ads to show.
        http.createContext("/api/ads/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply = "{\"count\":0,\"daily_list\":[]}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        settings.serveWeb(http, this, "/api");
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The value for ServiceProvider.apiBaseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    /** Adds (or replaces) an API method that needs a valid session. */
    public void register(String name, Method method) {
        methods.put(name, method);
    }

    /** Adds an API method that also answers calls without a session. */
    public void registerOpen(String name, Method method) {
        methods.put(name, method);
        openMethods.add(name);
    }

    /** The forms received so far (batched calls one by one), oldest first. */
    public List<Map<String, String>> calls() {
        synchronized (calls) {
            return new ArrayList<Map<String, String>>(calls);
        }
    }

    public Map<String, Object> userByAccount(String account) {
        for (Map<String, Object> user : users.values()) {
            if (account != null && account.equals(user.get("account"))) {
                return user;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String form = type != null && type.startsWith("multipart/form-data")
                    ? PublishApi.formOf(this, exchange.getRequestURI().getPath(), body.toByteArray(), type)
                    : new String(body.toByteArray(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            if (form.isEmpty() && query != null) {
                form = query;
            }
            reply = MiniJson.write(handleForm(form)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            reply = MiniJson.write(error(-1, "server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        try {
            Thread.sleep(latency);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** Answers one url-encoded form (a single call or a batch). */
    public Object handleForm(String form) {
        List<String[]> pairs = parseForm(form);
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String[] p : pairs) {
            params.put(p[0], p[1]);
        }
        calls.add(params);
        String method = params.get("method");
        if ("batch.run".equals(method)) {
            try {
                checkSession(pairs, params, true);
            } catch (ApiError e) {
                return error(e.code, e.getMessage());
            }
            List<Object> replies = new ArrayList<Object>();
            Object feed = MiniJson.parse(params.get("method_feed") == null ? "[]" : params.get("method_feed"));
            for (Object item : (List) feed) {
                List<String[]> subPairs = parseForm(String.valueOf(item));
                Map<String, String> sub = new LinkedHashMap<String, String>();
                for (String[] p : subPairs) {
                    sub.put(p[0], p[1]);
                }
                calls.add(sub);
                Map<String, Object> wrapped = new LinkedHashMap<String, Object>();
                wrapped.put(String.valueOf(sub.get("method")), dispatch(subPairs, sub));
                replies.add(wrapped);
            }
            return replies;
        }
        return dispatch(pairs, params);
    }

    private Object dispatch(List<String[]> pairs, Map<String, String> params) {
        String name = params.get("method");
        Method method = name == null ? null : methods.get(name);
        if (method == null) {
            return error(ERR_UNKNOWN_METHOD, "unknown method: " + name);
        }
        try {
            Map<String, Object> user = checkSession(pairs, params, openMethods.contains(name));
            return method.call(new Call(params, user));
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        }
    }

    /**
     * Returns the session's user. A call carrying a session must be signed with its secret; a
     * call without one is refused unless the method is open.
     */
    private Map<String, Object> checkSession(List<String[]> pairs, Map<String, String> params, boolean open)
            throws ApiError {
        String key = params.get("session_key");
        if (key == null || key.isEmpty()) {
            if (open) {
                return null;
            }
            throw new ApiError(ERR_SESSION_INVALID, "session key missing");
        }
        Long uid = sessions.get(key);
        if (uid == null) {
            throw new ApiError(ERR_SESSION_INVALID, "session key invalid");
        }
        String expected = sign(pairs, secrets.get(key));
        if (!expected.equals(params.get("sig"))) {
            throw new ApiError(ERR_BAD_SIGNATURE, "bad signature");
        }
        return users.get(uid);
    }

    /** The client's signature: sorted "k=v" pairs (values cut to 50 chars) + secret, MD5. */
    static String sign(List<String[]> pairs, String secret) {
        List<String> kv = new ArrayList<String>();
        for (String[] p : pairs) {
            if ("sig".equals(p[0])) {
                continue;
            }
            String v = p[1].length() > 50 ? p[1].substring(0, 50) : p[1];
            kv.add(p[0] + "=" + v);
        }
        String[] sorted = kv.toArray(new String[0]);
        Arrays.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (String s : sorted) {
            sb.append(s);
        }
        sb.append(secret == null ? "" : secret);
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String[]> parseForm(String form) {
        List<String[]> pairs = new ArrayList<String[]>();
        if (form == null || form.isEmpty()) {
            return pairs;
        }
        for (String part : form.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                pairs.add(new String[]{URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8")});
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return pairs;
    }

    public static Map<String, Object> error(long code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error_code", code);
        m.put("error_msg", message);
        return m;
    }

    // ------------------------------------------------------------------ seed and start-up methods

    private void loadSeed(String seedJson) {
        Map<String, Object> root = (Map<String, Object>) MiniJson.parse(seedJson);
        for (Map.Entry<String, Object> e : root.entrySet()) {
            if (e.getValue() != null) {
                seed.put(e.getKey(), e.getValue());
            }
        }
        for (Object o : (List) root.get("users")) {
            Map<String, Object> user = new ConcurrentHashMap<String, Object>((Map<String, Object>) o);
            long uid = ((Number) user.get("uid")).longValue();
            users.put(uid, user);
            friends.put(uid, Collections.synchronizedSet(new LinkedHashSet<Long>()));
        }
        Object pairs = root.get("friends");
        if (pairs != null) {
            for (Object o : (List) pairs) {
                List pair = (List) o;
                long a = ((Number) pair.get(0)).longValue();
                long b = ((Number) pair.get(1)).longValue();
                friends.get(a).add(b);
                friends.get(b).add(a);
            }
        }
    }

    /** Opens a session for the user and returns the login reply. */
    public Map<String, Object> openSession(Map<String, Object> user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        String secret = UUID.randomUUID().toString().replace("-", "");
        long uid = ((Number) user.get("uid")).longValue();
        sessions.put(key, uid);
        secrets.put(key, secret);
        Map<String, Object> reply = loginReply(user);
        reply.put("session_key", key);
        reply.put("secret_key", secret);
        return reply;
    }

    private Map<String, Object> loginReply(Map<String, Object> user) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("uid", user.get("uid"));
        reply.put("user_name", user.get("name"));
        reply.put("head_url", user.containsKey("head_url") ? user.get("head_url") : "");
        reply.put("ticket", "t" + user.get("uid"));
        reply.put("web_ticket", "w" + user.get("uid"));
        // 1 while a phone registration still lacks the profile (name) step, else 0.
        reply.put("perfect_code", user.containsKey("perfect_code") ? user.get("perfect_code") : 0L);
        reply.put("user_state", 0L);
        reply.put("is_guide", 0L);
        return reply;
    }

    private void registerStartupMethods() {
        // Login: the seeded account and the MD5 of its password (or the password itself).
        registerOpen("client.login", new Method() {
            @Override
            public Object call(Call call) throws ApiError {
                Map<String, Object> user = userByAccount(call.param("user"));
                String sent = call.param("password");
                if (user == null || sent == null
                        || !(sent.equals(md5(String.valueOf(user.get("password"))))
                        || sent.equals(user.get("password")))) {
                    throw new ApiError(ERR_LOGIN_FAILED, "Wrong account or password");
                }
                return openSession(user);
            }
        });
        register("client.getLoginInfo", new Method() {
            @Override
            public Object call(Call call) {
                Map<String, Object> reply = loginReply(call.user);
                reply.put("session_key", call.param("session_key"));
                reply.put("secret_key", secrets.get(call.param("session_key")));
                return reply;
            }
        });
        registerOpen("phoneclient.activeClient", new Method() {
            @Override
            public Object call(Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("result", 1L);
                return reply;
            }
        });
        register("user.getPlug", new Method() {
            @Override
            public Object call(Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                Object plugs = seed.get("plug_list");
                reply.put("plug_list", plugs != null ? plugs : new ArrayList<Object>());
                return reply;
            }
        });
        register("user.getTabList", new Method() {
            @Override
            public Object call(Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("result", 1L);
                reply.put("tab_list", seed.containsKey("tab_list") ? seed.get("tab_list") : "fcdm");
                return reply;
            }
        });
    }

    /** Runs the server until the process is stopped; prints the base URL. */
    public static void main(String[] args) throws IOException {
        ApiServer server = args.length > 0
                ? start(new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8))
                : start();
        System.out.println(server.baseUrl());
    }
}
