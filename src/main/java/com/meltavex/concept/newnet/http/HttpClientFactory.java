/*
 * Lazily creates and caches one AsyncHttpClient per HttpPriority in a static EnumMap, so every
 * caller asking for the same priority gets the same instance for the life of the process.
 */
package com.meltavex.concept.newnet.http;

import com.meltavex.concept.newnet.HttpRequestWrapper.HttpPriority;

import java.util.EnumMap;
import java.util.Map;

/**
 * One shared client per priority, so background transfers never hold up foreground ones.
 */
public class HttpClientFactory {
    private static final Map<HttpPriority, AsyncHttpClient> clients =
            new EnumMap<HttpPriority, AsyncHttpClient>(HttpPriority.class);

    /**
     * Synchronized so that two first calls for one priority cannot each build a client and have
     * one overwrite the other in the map. A null priority is treated as Normal, so getClient(null)
     * returns the Normal client.
     */
    public static synchronized AsyncHttpClient getClient(HttpPriority priority) {
        if (priority == null) {
            priority = HttpPriority.Normal;
        }
        AsyncHttpClient client = clients.get(priority);
        if (client == null) {
            int threads;
            // Foreground gets 4, Background 1, and Normal or any other priority 3. The value is
            // fixed when the client is first built.
            switch (priority) {
                case Foreground:
                    threads = 4;
                    break;
                case Background:
                    threads = 1;
                    break;
                default:
                    threads = 3;
                    break;
            }
            client = new AsyncHttpClient(threads);
            clients.put(priority, client);
        }
        return client;
    }
}
