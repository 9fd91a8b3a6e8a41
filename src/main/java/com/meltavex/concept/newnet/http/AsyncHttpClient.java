package com.meltavex.concept.newnet.http;

import android.content.Context;

import com.meltavex.concept.newnet.HttpRequestWrapper;
import com.meltavex.concept.newnet.HttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Sends HttpRequestWrapper requests on a thread pool and drives their HttpResponseHandler.
 * Requests are remembered per Context so that a screen can cancel what it started.
 */
public class AsyncHttpClient {
    private static final int TIMEOUT_MS = 30 * 1000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final CloseableHttpClient httpClient;
    private final ExecutorService pool;
    private final int threads;
    private final Map<Context, List<WeakReference<Future>>> requestMap =
            new WeakHashMap<Context, List<WeakReference<Future>>>();
    private final List<WeakReference<Future>> allRequests = new LinkedList<WeakReference<Future>>();

    public AsyncHttpClient() {
        this(3);
    }

    AsyncHttpClient(int threads) {
        this.threads = threads;
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager();
        manager.setMaxTotal(threads * 2);
        manager.setDefaultMaxPerRoute(threads * 2);
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                .setSocketTimeout(TIMEOUT_MS).setConnectionRequestTimeout(TIMEOUT_MS).build();
        httpClient = HttpClients.custom().setConnectionManager(manager)
                .setDefaultRequestConfig(config).build();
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
        request.setFuture(future);
        WeakReference<Future> ref = new WeakReference<Future>(future);
        synchronized (requestMap) {
            allRequests.add(ref);
            Context context = request.getContext();
            if (context != null) {
                List<WeakReference<Future>> list = requestMap.get(context);
                if (list == null) {
                    list = new LinkedList<WeakReference<Future>>();
                    requestMap.put(context, list);
                }
                list.add(ref);
            }
        }
    }

    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        List<WeakReference<Future>> list;
        synchronized (requestMap) {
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
        cancel(list, true);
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
        HttpEntity entity = null;
        try {
            HttpRequestBase method = buildMethod(request);
            HttpResponse response = httpClient.execute(method);
            int status = response.getStatusLine().getStatusCode();
            entity = response.getEntity();
            long length = entity == null ? 0 : entity.getContentLength();
            if (handler == null) {
                return;
            }
            if (!handler.onContentLength(status, length) || handler.isCancelled()) {
                method.abort();
                handler.onCancel();
                return;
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
                if (handler.isCancelled()) {
                    handler.onCancel();
                } else {
                    handler.onFailure(t, null);
                }
            }
        } finally {
            if (entity != null) {
                try {
                    EntityUtils.consume(entity);
                } catch (IOException e) {
                    // connection is dropped anyway
                }
            }
            if (handler != null) {
                handler.onFinish();
            }
        }
    }

    private static HttpRequestBase buildMethod(HttpRequestWrapper request) throws IOException {
        String url = request.getUrl();
        RequestParams params = request.getParams();
        List<NameValuePair> fields = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                fields.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        HttpRequestWrapper.HttpType type = request.getType();
        HttpRequestBase method;
        if (type == HttpRequestWrapper.HttpType.Post || type == HttpRequestWrapper.HttpType.Put) {
            HttpEntityEnclosingRequestBase withBody = type == HttpRequestWrapper.HttpType.Post
                    ? new HttpPost(url) : new HttpPut(url);
            HttpEntity body = request.getEntity();
            if (body == null && params != null && params.getUploadFilePath() != null) {
                body = new FileEntity(new File(params.getUploadFilePath()),
                        ContentType.APPLICATION_OCTET_STREAM);
            }
            if (body == null && request.getBody() != null) {
                body = new StringEntity(request.getBody(), UTF8);
            }
            if (body == null && !fields.isEmpty()) {
                body = new UrlEncodedFormEntity(fields, UTF8);
            }
            if (body != null) {
                withBody.setEntity(body);
            }
            method = withBody;
        } else {
            if (!fields.isEmpty()) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(fields, UTF8);
            }
            method = type == HttpRequestWrapper.HttpType.Delete ? new HttpDelete(url) : new HttpGet(url);
        }
        Header[] headers = request.getHeaders();
        if (headers != null) {
            for (Header header : headers) {
                method.addHeader(header);
            }
        }
        return method;
    }
}
