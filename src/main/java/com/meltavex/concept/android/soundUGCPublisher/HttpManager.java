package com.meltavex.concept.android.soundUGCPublisher;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

/**
 * The HTTP client of one upload task: posts a multipart form and can abort it from another
 * thread.
 */
public class HttpManager {
	private static final int TIMEOUT_MS = 60000;

	private HttpClient client;
	private volatile HttpPost current;

	private HttpManager() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		client = new DefaultHttpClient(params);
	}

	/** A new client for each task, so aborting one upload leaves the others running. */
	public static HttpManager getInstance(Context context) {
		return new HttpManager();
	}

	/** The response, or null when the request could not be made. */
	public HttpResponse post(String url, Multipart_Form form) {
		if (client == null) {
			return null;
		}
		try {
			HttpPost post = new HttpPost(url);
			if (form != null) {
				post.setEntity(form);
			}
			current = post;
			return client.execute(post);
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	public void abort() {
		HttpPost post = current;
		if (post != null) {
			post.abort();
		}
	}

	public void release() {
		current = null;
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
}
