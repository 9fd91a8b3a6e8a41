package com.meltavex.concept.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The core layer's server calls: the statistics switches and uploads, and plain files (images)
 * served by GET under /files/ for the image loaders.
 */
public class CoreMethods implements HttpHandler {
    /** The data texts received by phoneclient.sendStatisticLog, oldest first. */
    public final List<String> statisticLogs = Collections.synchronizedList(new ArrayList<String>());
    /** Files served under /files/NAME. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    static CoreMethods install(ApiServer server) {
        final CoreMethods core = new CoreMethods();
        server.register("mobile.getStatisticPara", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                List<Object> ids = new ArrayList<Object>();
                Object seeded = server.seed.get("statistic_identifiers");
                if (seeded instanceof List) {
                    ids.addAll((List) seeded);
                }
                reply.put("identifier", ids);
                return reply;
            }
        });
        server.register("phoneclient.sendStatisticLog", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                core.statisticLogs.add(call.param("data"));
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("result", 1L);
                return reply;
            }
        });
        return core;
    }

    /** The URL of a file added to {@link #files}. */
    public String fileUrl(ApiServer server, String name) {
        return server.baseUrl().replace("/api", "/files/") + name;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] body = files.get(name);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
