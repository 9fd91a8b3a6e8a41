/*
 * Process-wide singleton that builds HttpRequestWrapper objects for GET, POST, download and
 * upload, and dispatches them to HTTP clients. sendAsyncRequest takes an AsyncHttpClient from
 * HttpClientFactory by priority, while sendSyncRequest makes a new SyncHttpClient. When the
 * request carries a Context, the client is recorded under that context so cancelRequests and
 * cancelAll can reach it later. Every access to that registry locks on the map itself. getInstance
 * creates the singleton lazily, but the stored context stays null until init is called.
 */
package com.meltavex.concept.newnet;

import android.content.Context;

import com.meltavex.concept.newnet.http.AsyncHttpClient;
import com.meltavex.concept.newnet.http.HttpClientFactory;
import com.meltavex.concept.newnet.http.RequestParams;
import com.meltavex.concept.newnet.http.SyncHttpClient;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpEntity;

public class HttpManager {
    private static final String TAG = "HttpManager";
    private static HttpManager instance;
    /**
     * Maps each Context to a LinkedList of WeakReferences to clients. The WeakHashMap drops an
     * entry once its context is collected, and the weak references let clients be collected while
     * still listed.
     */
    private Map clientsByContext;
    /**
     * Set only by init and returned by the static getContext.
     */
    private Context context;

    public static Context getContext() {
        return getInstance().context;
    }

    /**
     * Delegates with a null context and Normal priority.
     */
    private static HttpRequestWrapper createGetRequest(Context context, String url,
                                                       HttpResponseHandler responseHandler) {
        return createGetRequest(null, url, responseHandler, HttpRequestWrapper.HttpPriority.Normal);
    }

    /**
     * Builds a GET wrapper carrying the given context, handler and priority, with params, headers
     * and host explicitly set to null.
     */
    private static HttpRequestWrapper createGetRequest(Context context, String url,
                                                       HttpResponseHandler responseHandler,
                                                       HttpRequestWrapper.HttpPriority priority) {
        String message = "get(), url: " + url;
        HttpRequestWrapper wrapper = new HttpRequestWrapper(HttpRequestWrapper.HttpType.Get, url);
        wrapper.setContext(context).setResponseHandler(responseHandler).setParams((RequestParams) null).setHeaders((List) null).setHost((IRequestHost) null).setPriority(priority);
        return wrapper;
    }

    /**
     * Sets the same fields as the four-argument overload: context, handler and priority, with
     * params, headers and host cleared to null.
     */
    private static HttpRequestWrapper createGetRequest(Context context, String url,
                                                       HttpResponseHandler responseHandler,
                                                       HttpRequestWrapper.HttpPriority priority,
                                                       RequestParams params,
                                                       List headers,
                                                       IRequestHost host) {
        String message = "get(), url: " + url;
        HttpRequestWrapper wrapper = new HttpRequestWrapper(HttpRequestWrapper.HttpType.Get, url);
        wrapper.setContext(context).setResponseHandler(responseHandler).setParams((RequestParams) null).setHeaders((List) null).setHost((IRequestHost) null).setPriority(priority);
        return wrapper;
    }

    /**
     * Builds a POST wrapper with context, handler and priority set, and params, headers, host and
     * body set to null.
     */
    private static HttpRequestWrapper createPostRequest(Context context, String url,
                                                        HttpResponseHandler responseHandler,
                                                        HttpRequestWrapper.HttpPriority priority,
                                                        List headers, RequestParams params,
                                                        String body, IRequestHost host) {
        String message = "post(), url: " + url;
        HttpRequestWrapper wrapper = new HttpRequestWrapper(HttpRequestWrapper.HttpType.Post, url);
        wrapper.setContext(context).setResponseHandler(responseHandler).setParams((RequestParams) null).setHeaders((List) null).setHost((IRequestHost) null).setPriority(priority).setBody((String) null);
        return wrapper;
    }

    /**
     * This POST builder applies the given headers, entity, body and host to the wrapper, along
     * with context, handler and priority.
     */
    private static HttpRequestWrapper createPostRequest(Context context, String url,
                                                        HttpResponseHandler responseHandler,
                                                        HttpRequestWrapper.HttpPriority priority,
                                                        List headers, HttpEntity entity,
                                                        String body, IRequestHost host) {
        String message = "post(), url: " + url;
        HttpRequestWrapper wrapper = new HttpRequestWrapper(HttpRequestWrapper.HttpType.Post, url);
        wrapper.setContext(context).setResponseHandler(responseHandler).setHeaders(headers).setEntity(entity).setBody(body).setHost(host).setPriority(priority);
        return wrapper;
    }

    /**
     * Builds a GET wrapper with a null context and Normal priority. setSaveFilePath stores the
     * path in the wrapper's RequestParams, where FileHttpResponseHandler later reads it.
     */
    private static HttpRequestWrapper createDownloadRequest(Context context, String url,
                                                            String saveFilePath,
                                                            HttpResponseHandler handler) {
        HttpRequestWrapper.HttpPriority priority = HttpRequestWrapper.HttpPriority.Normal;
        String message = "download(), url: " + url + ", "
                + "saveFilePath: " + saveFilePath;
        HttpRequestWrapper wrapper = new HttpRequestWrapper(HttpRequestWrapper.HttpType.Get, url);
        wrapper.setContext((Context) null).setResponseHandler(handler)
                .setHost((IRequestHost) null).setPriority(priority).setSaveFilePath(saveFilePath);
        return wrapper;
    }

    /**
     * Like the four-argument download builder but keeps the given context and priority. The host
     * is still set to null.
     */
    private static HttpRequestWrapper createDownloadRequest(Context context, String url,
                                                            String saveFilePath,
                                                            HttpResponseHandler responseHandler,
                                                            HttpRequestWrapper.HttpPriority priority,
                                                            IRequestHost host) {
        String message = "download(), url: " + url + ", "
                + "saveFilePath: " + saveFilePath;
        HttpRequestWrapper wrapper = new HttpRequestWrapper(HttpRequestWrapper.HttpType.Get, url);
        wrapper.setContext(context).setResponseHandler(responseHandler)
                .setHost((IRequestHost) null).setPriority(priority).setSaveFilePath(saveFilePath);
        return wrapper;
    }

    /**
     * Public GET entry point. The wrapper has no context, so the client that later runs it is not
     * registered for per-context cancellation.
     */
    public static HttpRequestWrapper createGetRequest(String url,
                                                       HttpResponseHandler responseHandler) {
        return createGetRequest(null, url, responseHandler, HttpRequestWrapper.HttpPriority.Normal);
    }

    private static HttpRequestWrapper createGetRequest(String url,
                                                       HttpResponseHandler responseHandler,
                                                       HttpRequestWrapper.HttpPriority priority) {
        return createGetRequest(null, url, responseHandler, priority);
    }

    /**
     * Public download entry point, with no context and Normal priority.
     */
    public static HttpRequestWrapper createDownloadRequest(String url, String saveFilePath,
                                                     HttpResponseHandler handler) {
        return createDownloadRequest(null, url, saveFilePath, handler);
    }

    /**
     * Takes the client HttpClientFactory provides for this priority. For a non-null context, it
     * appends a weak reference to the client in that context's list, creating the list on first
     * use. A null context skips registration, so only cancelAll-style paths that walk the map can
     * never see this client.
     */
    private AsyncHttpClient obtainAsyncClient(Context context,
                                              HttpRequestWrapper.HttpPriority priority) {
        AsyncHttpClient client = HttpClientFactory.getClient(priority);
        if (null != context) {
            synchronized (clientsByContext) {
                List clients = (List) clientsByContext.get(context);
                if (null == clients) {
                    clients = new LinkedList();
                    clientsByContext.put(context, clients);
                }
                clients.add(new WeakReference(client));
            }
        }
        return client;
    }

    /**
     * Creates the singleton and its registry on the first call. Every call, including the first,
     * replaces the stored context. The method is synchronized with getInstance, so the two cannot
     * race to create separate instances.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new HttpManager();
            instance.clientsByContext = new WeakHashMap();
        }

        instance.context = context;
    }

    /**
     * Asks each still-reachable client in this context's list to cancel that context's requests,
     * skipping cleared references. It then removes the context's entry so later calls find nothing
     * to cancel. The check on instance means it does nothing before the singleton exists.
     */
    private static void cancelRequests(Context context, boolean mayInterrupt) {
        if (null != instance && null != instance.clientsByContext) {
            synchronized (instance.clientsByContext) {
                List clients = (List) instance.clientsByContext.get(context);
                if (clients != null) {
                    Iterator iterator = clients.iterator();

                    while (iterator.hasNext()) {
                        WeakReference ref = (WeakReference) iterator.next();
                        AsyncHttpClient client = (AsyncHttpClient) ref.get();
                        if (null != client) {
                            client.cancelRequests(context, mayInterrupt);
                        }
                    }
                }

                instance.clientsByContext.remove(context);
            }
        }
    }

    /**
     * Creates the singleton the same way init does, but leaves context untouched. getContext
     * therefore returns null until init runs.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
            instance.clientsByContext = new WeakHashMap();
        }

        return instance;
    }

    /**
     * Delegates with a null context and Normal priority.
     */
    private static HttpRequestWrapper createPostRequest(Context context, String url,
                                                        HttpResponseHandler responseHandler) {
        return createPostRequest(null, url, responseHandler,
                HttpRequestWrapper.HttpPriority.Normal);
    }

    /**
     * Builds a POST wrapper with context, handler and priority, and params, headers, host and body
     * set to null.
     */
    private static HttpRequestWrapper createPostRequest(Context context, String url,
                                                        HttpResponseHandler responseHandler,
                                                        HttpRequestWrapper.HttpPriority priority) {
        String message = "post(), url: " + url;
        HttpRequestWrapper wrapper = new HttpRequestWrapper(HttpRequestWrapper.HttpType.Post, url);
        wrapper.setContext(context).setResponseHandler(responseHandler).setParams((RequestParams) null).setHeaders((List) null).setHost((IRequestHost) null).setPriority(priority).setBody((String) null);
        return wrapper;
    }

    /**
     * Builds a POST wrapper with a null context and Normal priority. The upload path is stored in
     * the wrapper's RequestParams through setUploadFilePath.
     */
    private static HttpRequestWrapper createUploadRequest(Context context, String url,
                                                          String uploadFilePath,
                                                          HttpResponseHandler handler) {
        HttpRequestWrapper.HttpPriority priority = HttpRequestWrapper.HttpPriority.Normal;
        String message = "upload(), url: " + url + ", "
                + "uploadFilePath: " + uploadFilePath;
        HttpRequestWrapper wrapper = new HttpRequestWrapper(HttpRequestWrapper.HttpType.Post, url);
        wrapper.setContext((Context) null).setResponseHandler(handler).setHost((IRequestHost) null).setPriority(priority).setUploadFilePath(uploadFilePath);
        return wrapper;
    }

    /**
     * Keeps the given context and priority. The host is set to null and the upload path goes into
     * RequestParams.
     */
    private static HttpRequestWrapper createUploadRequest(Context context, String url,
                                                          String uploadFilePath,
                                                          HttpResponseHandler responseHandler,
                                                          HttpRequestWrapper.HttpPriority priority,
                                                          IRequestHost host) {
        String message = "upload(), url: " + url + ", "
                + "uploadFilePath: " + uploadFilePath;
        HttpRequestWrapper wrapper = new HttpRequestWrapper(HttpRequestWrapper.HttpType.Post, url);
        wrapper.setContext(context).setResponseHandler(responseHandler).setHost((IRequestHost) null).setPriority(priority).setUploadFilePath(uploadFilePath);
        return wrapper;
    }

    /**
     * Public POST entry point, with no context and Normal priority.
     */
    public static HttpRequestWrapper createPostRequest(String url,
                                                        HttpResponseHandler responseHandler) {
        return createPostRequest(null, url, responseHandler);
    }

    /**
     * Same as the public two-argument POST entry point but with a chosen priority.
     */
    private static HttpRequestWrapper createPostRequest(String url,
                                                        HttpResponseHandler responseHandler, HttpRequestWrapper.HttpPriority priority) {
        return createPostRequest(null, url, responseHandler, priority);
    }

    /**
     * Upload entry with no context and Normal priority.
     */
    private static HttpRequestWrapper createUploadRequest(String url, String uploadFilePath,
                                                          HttpResponseHandler handler) {
        return createUploadRequest(null, url, uploadFilePath,
                handler);
    }

    /**
     * Creates a new SyncHttpClient on every call. It registers the client under a non-null context
     * exactly as obtainAsyncClient does.
     */
    private SyncHttpClient obtainSyncClient(Context context) {
        SyncHttpClient client = new SyncHttpClient();
        if (null != context) {
            synchronized (clientsByContext) {
                List clients = (List) clientsByContext.get(context);
                if (null == clients) {
                    clients = new LinkedList();
                    clientsByContext.put(context, clients);
                }
                clients.add(new WeakReference(client));
            }
        }

        return client;
    }

    /**
     * Walks every context's list and calls cancelAllRequests on each live client, then empties the
     * registry. It holds the map lock throughout, so no client can be registered halfway through
     * the walk.
     */
    public static void cancelAll() {
        if (null != instance && null != instance.clientsByContext) {
            synchronized (instance.clientsByContext) {
                Collection clientSet = instance.clientsByContext.values();
                if (null != clientSet) {
                    Iterator listIterator = clientSet.iterator();

                    while (listIterator.hasNext()) {
                        List clients = (List) listIterator.next();
                        Iterator clientIterator = clients.iterator();

                        while (clientIterator.hasNext()) {
                            WeakReference ref = (WeakReference) clientIterator.next();
                            AsyncHttpClient client = (AsyncHttpClient) ref.get();
                            if (null != client) {
                                client.cancelAllRequests();
                            }
                        }
                    }
                }

                instance.clientsByContext.clear();
            }
        }
    }

    /**
     * A null request is ignored. The client is chosen by the request's priority and registered
     * under its context before the request is sent.
     */
    protected final void sendAsyncRequest(HttpRequestWrapper request) {
        if (null != request) {
            AsyncHttpClient client = obtainAsyncClient(request.getContext(),
                    request.getPriority());
            client.sendRequest(request);
        }
    }

    /**
     * A null request is ignored. Otherwise a fresh sync client is made, registered under the
     * request's context, and given the request.
     */
    protected final void sendSyncRequest(HttpRequestWrapper request) {
        if (null != request) {
            SyncHttpClient client = obtainSyncClient(request.getContext());
            client.sendRequest(request);
        }
    }
}
