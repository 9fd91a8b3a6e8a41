package com.meltavex.concept.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the social network's publishing methods (the publisher, check-ins, group posts,
 * forwards and shares): a status goes into the feed ({@link FeedMethods#addStatus}), so the feed
 * shows it; check-ins, group posts and shares are kept in {@link #posts} (method name, poster,
 * form) in the order they arrived. Argument keys are those ServiceProvider sends.
 */
public final class PublishApi {
    /** Statuses, check-ins, group posts, forwards and shares: "method", "uid", "id" and the form. */
    public final List<Map<String, Object>> posts = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final AtomicLong ids = new AtomicLong(9000);

    private PublishApi() {
    }

    public static PublishApi register(final ApiServer server) {
        final PublishApi api = new PublishApi();
        server.register("mobile.setStatus", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                String text = call.param("status");
                if (text == null || text.trim().isEmpty()) {
                    throw new ApiServer.ApiError(20100, "status is empty");
                }
                long id = server.feed.addStatus(call.uid(), text);
                api.keep(call, id);
                return result(id);
            }
        });
        for (String name : new String[] {"mobile.checkInPlace", "mobile.checkinByLatLon", "mobile.createDoingByStatus",
                "mobile.forwardStatus", "mobile.publishShare"}) {
            server.register(name, new ApiServer.Method() {
                public Object call(ApiServer.Call call) {
                    return result(api.keep(call, api.ids.incrementAndGet()));
                }
            });
        }
        return api;
    }

    private long keep(ApiServer.Call call, long id) {
        Map<String, Object> post = new LinkedHashMap<String, Object>(call.params);
        post.put("uid", call.uid());
        post.put("id", id);
        posts.add(post);
        return id;
    }

    /** The posts of one method, oldest first. */
    public List<Map<String, Object>> posts(String method) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (posts) {
            for (Map<String, Object> p : posts) {
                if (method.equals(p.get("method"))) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    static Map<String, Object> result(long id) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("result", 1L);
        reply.put("id", id);
        return reply;
    }
}
