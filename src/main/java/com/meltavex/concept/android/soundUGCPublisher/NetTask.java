/*
 * Runs one HTTP request on the timer's worker thread and reports the outcome to a NetMessageUpdata
 * as an Http_ResponseData whose code marks the path taken. execute checks connectivity, validates
 * the request, sends a multipart POST through HttpManager and reads a 200 body as a byte array or
 * a stream. cancel may be called from another thread; it reports code 6 first, and from then on
 * the canceled flag suppresses every later report. release drops the HttpManager, and the worker
 * calls it after each run.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import android.content.Context;
import android.net.ConnectivityManager;

import com.meltavex.concept.android.utils.Methods;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class NetTask extends MyTask {
	// 实际的网络执行类
	private HttpManager httpManager;
	private Context context;
	private Http_RequestData requestData;
	// 任务执行完毕后通知更新的对象
	private NetMessageUpdata updater;
	// 任务执行之后返回的数据流
	private InputStream contentStream;

	// 初始化
	public NetTask(NetMessageUpdata updatter, Http_RequestData request_data, Context context) {
		this.updater = updatter;
		this.requestData = request_data;
		this.context = context;
	}

	/**
	 * Returns null when canceled, when the response has no entity or when getContent throws;
	 * otherwise the stream is also recorded in contentStream.
	 */
	private InputStream getContentStream(HttpResponse response) {
		InputStream inputStream = null;
		if (canceled)
			return null;
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			try {
				inputStream = entity.getContent();
			} catch (IllegalStateException e) {
			} catch (IOException e) {}
			contentStream = inputStream;
		}
		return inputStream;
	}

	// 任务执行完毕后 通知更新的方法
	private void notifyUpdate(int message_tag, Object message_obj) {
		// Once canceled, nothing reaches the updater, so the code 6 sent by cancel is the last
		// report.
		if (canceled)
			return;
		
		Http_ResponseData http_response = new Http_ResponseData();
		http_response.code = message_tag;
		http_response.body = message_obj;
		http_response.requestId = requestData.getRequestId();
		http_response.requestTag = requestData.getRequestTag();
		updater.update(http_response, this, requestData.extra);
	}

	// 判断网络是否可用
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() == null ? false : connectivityManager.getActiveNetworkInfo().isAvailable();
	}

	// 取消该任务
	@Override
	public final void cancel() {
		if (canceled)
			return;
		if (contentStream != null)
			try {
				contentStream.close();
			} catch (Exception e) {}
		contentStream = null;
		// Reports 6 before super.cancel sets the flag, because notifyUpdate drops everything once
		// canceled is true.
		notifyUpdate(6, null);
		super.cancel();
		if (httpManager != null)
			httpManager.abort();
		
	}

	// 运行时失败立即调用
	@Override
	public final void onError() {}

	// 执行步骤:
	// 1. 网络是否可用
	// 2. 网络请求是否为空或url是否为空
	// 3. 取得HttpManager
	// 4. 进行post操作
	// 5. 通知更新网络数据状态
	@Override
	public final void execute() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean active = false;
		// active ends up true when there is no usable network (no active network info, or it is
		// not available), and that path reports code 1.
		if (connectivityManager.getActiveNetworkInfo() == null)
			active = true;
		else
			// 仍旧不可用
			active = connectivityManager.getActiveNetworkInfo().isAvailable() ? false : true;
	
		
		if (active)
			notifyUpdate(1, null);
		else {
			Methods.ignoreMessage((new StringBuilder("开始执行")).append(System.currentTimeMillis()).toString());
			if (requestData == null || requestData.url == null)
				notifyUpdate(2, null);
			else {
				httpManager = HttpManager.getInstance(context);
				HttpResponse httpResponse = null;
				// Only method 3 sends a request: a POST with the body cast to Multipart_Form. Any
				// other method leaves httpResponse null and ends with code 4.
				switch (requestData.method) {
					case 3:
						// post 操作
						httpResponse = httpManager.post(requestData.url, (Multipart_Form) requestData.body);
						break;
				}
				
				int responseCode = 0;
				if (httpResponse == null) {
					notifyUpdate(4, null);
					release();
					try {
						// The worker thread sleeps 500 ms here before it goes back to the queue
						// for the next task.
						Thread.sleep(500L);
					} catch (Exception e) {}
					return;
				}
				
				Methods.ignoreMessage((new StringBuilder("开始取响应码:")).append(System.currentTimeMillis()).toString());
				responseCode = httpResponse.getStatusLine().getStatusCode();
				Methods.ignoreMessage((new StringBuilder("开始响应码获取 完:")).append(System.currentTimeMillis()).toString());
				Methods.ignoreMessage((new StringBuilder("网络请求url:")).append(requestData.url).toString());
				Methods.ignoreMessage((new StringBuilder(" responseCode:")).append(responseCode).toString());
				// A cancel during the request has already reported 6, so the method returns
				// without another code.
				if (canceled)
					return;
				// 错误
				if (responseCode != 200)
					notifyUpdate(4, null);
				// 正确
				else {
					// responseType 1 reads the whole body into memory and responseType 2 hands
					// over the open stream; any other value sends no report at all.
					int retType = requestData.responseType;
					switch (retType) {
						case 1: // byte[]
							byte buffer[] = null;
							try {
								// Exceptions and OutOfMemoryError are swallowed here, which leaves
								// buffer null and produces code 5.
								buffer = EntityUtils.toByteArray(httpResponse.getEntity());
							} catch (Exception e) {} catch (OutOfMemoryError e) {}
							if (canceled)
								return;
							if (buffer == null)
								notifyUpdate(5, null);
							else
								notifyUpdate(3, buffer);
							break;
						case 2: // inputstream
							// The updater receives the open stream, and the task keeps a reference
							// so that cancel can close it.
							InputStream inputStream = getContentStream(httpResponse);
							if (inputStream == null)
								notifyUpdate(5, null);
							else
								notifyUpdate(3, inputStream);
							break;
					}
				}

				return;
			}
		}
	}

	@Override
	public final void release() {
		// 释放资源
		if (httpManager != null) {
			httpManager.release();
			httpManager = null;
		}
	}

    public final Http_RequestData getRequestData() { return requestData;}
}
