/*
 * sendRequest submits each request to a fixed pool. It records a weak reference to the future in a
 * global list and in a list keyed by the request's Context, with both guarded by the requestMap
 * lock. execute runs on a pool thread. open builds the connection and writes any body. The handler
 * then judges the declared length and parses the body, and gets onCancel, onSuccess or onFailure,
 * then onFinish. Cancelling goes through Future.cancel: with interruption allowed, the running
 * thread is interrupted, which the handler's isCancelled reports.
 */
package com.meltavex.concept.newnet.http;

import android.content.Context;

import com.meltavex.concept.newnet.HttpRequestWrapper;
import com.meltavex.concept.newnet.HttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;

/**
 * Sends HttpRequestWrapper requests (over HttpURLConnection) on a thread pool and drives their
 * HttpResponseHandler.
 * Requests are remembered per Context so that a screen can cancel what it started.
 */
public class AsyncHttpClient {
    private static final int TIMEOUT_MS = 30 * 1000;

    private final ExecutorService pool;
    private final int threads;
    /**
     * Weak keys let a Context be collected, and the futures are held weakly so they are not kept
     * alive by these lists.
     */
    private final Map<Context, List<WeakReference<Future>>> requestMap =
            new WeakHashMap<Context, List<WeakReference<Future>>>();
    private final List<WeakReference<Future>> allRequests = new LinkedList<WeakReference<Future>>();

    public AsyncHttpClient() {
        this(3);
    }

    AsyncHttpClient(int threads) {
        this.threads = threads;
        // A SyncHttpClient instance gets no pool.
        pool = this instanceof SyncHttpClient ? null : Executors.newFixedThreadPool(threads);
    }

    /**
     * Queues the request; its future is stored on the request so that cancel() reaches it.
     */
    public void sendRequest(final HttpRequestWrapper request) {
        if (request == null) {
            return;
        }
        Future future = pool.submit(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
        // The future is stored on the request before the lists are updated, so the request can
        // reach it even when it has no Context.
        request.setFuture(future);
        WeakReference<Future> ref = new WeakReference<Future>(future);
        synchronized (requestMap) {
            // Each send drops done or collected futures, so the lists only grow with work still
            // pending.
            prune(allRequests);
            allRequests.add(ref);
            Context context = request.getContext();
            if (context != null) {
                List<WeakReference<Future>> list = requestMap.get(context);
                if (list == null) {
                    list = new LinkedList<WeakReference<Future>>();
                    requestMap.put(context, list);
                }
                prune(list);
                list.add(ref);
            }
        }
    }

    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        List<WeakReference<Future>> list;
        synchronized (requestMap) {
            // Removing the list means later sends for this Context start a fresh one; the futures
            // are cancelled outside the lock.
            list = requestMap.remove(context);
        }
        cancel(list, mayInterruptIfRunning);
    }

    public void cancelAllRequests() {
        List<WeakReference<Future>> list;
        synchronized (requestMap) {
            list = new ArrayList<WeakReference<Future>>(allRequests);
            allRequests.clear();
            requestMap.clear();
        }
        // Running tasks are always interrupted here.
        cancel(list, true);
    }

    private static void prune(List<WeakReference<Future>> list) {
        for (Iterator<WeakReference<Future>> it = list.iterator(); it.hasNext(); ) {
            Future future = it.next().get();
            if (future == null || future.isDone()) {
                it.remove();
            }
        }
    }

    private static void cancel(List<WeakReference<Future>> list, boolean mayInterrupt) {
        if (list == null) {
            return;
        }
        for (Iterator<WeakReference<Future>> it = list.iterator(); it.hasNext(); ) {
            Future future = it.next().get();
            if (future != null) {
                future.cancel(mayInterrupt);
            }
        }
    }

    /**
     * Runs one request on the current thread and reports to its handler.
     */
    protected void execute(HttpRequestWrapper request) {
        HttpResponseHandler handler = request.getResponseHandler();
        if (handler != null) {
            handler.onStart();
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = open(request);
            int status = connection.getResponseCode();
            in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (handler == null) {
                // Without a handler the response is opened but not read; finally still closes it.
                return;
            }
            // This is -1 when the server declares no length.
            long length = connection.getContentLength();
            // The handler can veto the transfer after seeing the status and length; a cancel that
            // is already pending also stops it here.
            if (!handler.onContentLength(status, length) || handler.isCancelled()) {
                handler.onCancel();
                return;
            }
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(in != null ? in : new ByteArrayInputStream(new byte[0]));
            entity.setContentLength(length);
            String type = connection.getContentType();
            if (type != null) {
                entity.setContentType(type);
            }
            Object result = handler.readResponse(status, entity);
            if (handler.isCancelled()) {
                handler.onCancel();
            } else if (status >= 200 && status < 300 && result != null) {
                handler.onSuccess(result);
            } else {
                handler.onFailure(new IOException("HTTP " + status + " " + request.getUrl()), result);
            }
        } catch (Throwable t) {
            if (handler != null) {
                // An interrupt during connect or read surfaces as an exception, and this check
                // reports it as onCancel instead of a failure.
                if (handler.isCancelled()) {
                    handler.onCancel();
                } else {
                    handler.onFailure(t, null);
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // the connection is dropped anyway
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (handler != null) {
                // Runs on every path that has a handler, including veto and cancel.
                handler.onFinish();
            }
        }
    }

    private static HttpURLConnection open(HttpRequestWrapper request) throws IOException {
        String url = request.getUrl();
        RequestParams params = request.getParams();
        String form = params == null ? "" : encodeForm(params.getParams());
        HttpRequestWrapper.HttpType type = request.getType();
        // Only POST and PUT carry a body; other methods get the form appended to the URL, e.g.
        // a?x=1 becomes a?x=1&y=2.
        boolean withBody = type == HttpRequestWrapper.HttpType.Post || type == HttpRequestWrapper.HttpType.Put;
        if (!withBody && form.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // The upper-cased enum name gives the method, e.g. Post becomes POST; a null type means
        // GET.
        connection.setRequestMethod(type == null ? "GET" : type.name().toUpperCase(Locale.US));
        Header[] headers = request.getHeaders();
        if (headers != null) {
            for (Header header : headers) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
        }
        if (withBody) {
            boolean sent = false;
            try {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    HttpEntity entity = request.getEntity();
                    // The body comes from the first source present, in this order: the explicit
                    // entity, the upload file, the raw string body, then the encoded form, which
                    // may be empty.
                    if (entity != null) {
                        entity.writeTo(out);
                    } else if (params != null && params.getUploadFilePath() != null) {
                        InputStream file = new FileInputStream(new File(params.getUploadFilePath()));
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = file.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            file.close();
                        }
                    } else if (request.getBody() != null) {
                        out.write(request.getBody().getBytes("UTF-8"));
                    } else {
                        out.write(form.getBytes("UTF-8"));
                    }
                } finally {
                    out.close();
                }
                sent = true;
            } finally {
                // On a failed write the connection is dropped here, because the caller never gets
                // it back to disconnect.
                if (!sent) {
                    connection.disconnect();
                }
            }
        }
        return connection;
    }

    private static String encodeForm(Map<String, String> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Entries are joined in the map's iteration order with form encoding, e.g. {a=1, b=x
            // y} gives a=1&b=x+y.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
