/*
 * Downloads one image URL over HTTP in a runnable that runs twice: first on the owner's download
 * pool, where it fetches the body into a byte array, then on the owner's callback pool after
 * marking itself finished. The same instance carries state between the two runs, so the finished
 * flag decides which half executes. Proxy and network availability come from static fields of
 * ImageDownloader that its connectivity receiver keeps updated.
 */
package com.meltavex.concept.android.img;

import android.util.Log;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class ImageDownloader$Task implements Runnable {
    private ImageDownloader owner;
    private boolean finished;
    /**
     * Response body, set only on a 2xx status with an entity; stays null when the network is down
     * or the request throws.
     */
    private byte[] data;
    private String url;

    private ImageDownloader$Task(ImageDownloader downloader, String url) {
        owner = downloader;
        finished = false;
        data = null;
        this.url = url;
    }

    private void enqueue() {
        owner.downloadPool.execute(this);
    }

    public abstract void onSuccess();

    public abstract void onFailure();

    @Override
    public void run() {
        // Second run, on the callback pool, after the download half has set this flag.
        if (finished) {
            try {
                if (data != null) {
                    byte[] result = data;
                }
            } catch (Throwable throwable) {
            }
        } else {
            // With no connection known, the request is skipped entirely; the task still moves on
            // to the callback pool below.
            if (!ImageDownloader.networkAvailable) {
                StringBuilder cancelMessage = (new StringBuilder("cancel download(no network) ")).append(url);
                data = null;
            } else {
                StringBuilder startMessage = (new StringBuilder("start download ")).append(url);
                // A fresh client per task; its connection manager is shut down in finally, so
                // connections are released even when execute throws.
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpHost host = ImageDownloader.proxyHost;
                    if (host != null) {
                        // Route through the carrier proxy chosen by the connectivity receiver; a
                        // null host means a direct connection.
                        client.getParams().setParameter("http.route.default-proxy", host);
                        StringBuilder proxyMessage = (new StringBuilder("use proxy ")).append(host);
                    }
                    // Connect within 30 000 ms (30 s); a socket read may block up to 300 000 ms (5
                    // min).
                    client.getParams().setIntParameter("http.connection.timeout", 30000);
                    client.getParams().setIntParameter("http.socket.timeout", 300000);
                    long startTime = System.currentTimeMillis();
                    HttpGet get = new HttpGet(url);
                    StringBuilder openMessage = (new StringBuilder("open url ")).append(url);
                    HttpResponse response = client.execute(get);
                    long responseTime = System.currentTimeMillis();
                    HttpEntity entity = response.getEntity();
                    // Integer division keeps the hundreds digit, so any 2xx status passes: 206 /
                    // 100 = 2, while 304 / 100 = 3 is rejected.
                    if (entity != null && response.getStatusLine().getStatusCode() / 100 == 2) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        entity.writeTo(stream);
                        data = stream.toByteArray();
                    }
                    long endTime = System.currentTimeMillis();
                    StringBuilder statsMessage = (new StringBuilder("GET ")).append(data.length).append(" bytes consuming ").append(endTime - startTime).append("ms").append(',').append(responseTime - startTime).append(',').append(endTime - responseTime).append(',').append(url);
                    StringBuilder finishMessage = (new StringBuilder("finish url ")).append(url);
                } catch (Exception e) {
                    // Failures are only logged at debug level; the task still continues to the
                    // callback pool.
                    Log.d("IMAGE_DOWNLOADER", new StringBuilder("download url ").append(url).toString(), e);
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            // run again on the callback pool once the download is done
            finished = true;
            owner.callbackPool.execute(this);
        }
    }
}
