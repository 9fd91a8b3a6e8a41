/*
 * Turns INetRequest objects into HttpManager requests and reports each outcome back through the
 * request's INetResponse listener as a JsonObject or JsonValue. All submit variants end in
 * submitWithDelay, which reads the request's type code from getPriority and picks one of four
 * transports: a binary GET with progress and size checks for types 1 and 3, a string GET for type
 * 4, a binary GET for type 9, and a POST of getBodyBytes for every other type. Each handler gets
 * the originating request back from the tag set to the message, so callbacks and listener stay
 * paired without extra state. Failures become objects holding error_code and error_msg, and
 * resolvePriority merges the type code with the caller's priority argument.
 */
package com.meltavex.concept.net.http;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.debugtools.DebugManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetProgressResponse;
import com.meltavex.concept.net.INetProvider;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.newnet.BinaryHttpResponseHandler;
import com.meltavex.concept.newnet.HttpManager;
import com.meltavex.concept.newnet.HttpRequestWrapper.HttpPriority;
import com.meltavex.concept.newnet.StringHttpResponseHandler;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import com.meltavex.concept.android.R;

/**
 * 实现网络通信功能
 */
public class HttpProviderWrapper implements INetProvider {

	private static final String TAG = "HttpProviderWrapper";
	
	/**
	 * Created eagerly, so the keep-alive property below is set as soon as the class loads, before
	 * any request is built.
	 */
	private static HttpProviderWrapper INSTANCE = new HttpProviderWrapper();

	public static HttpProviderWrapper getInstance() {
		return INSTANCE;
	}

	private HttpProviderWrapper() {
		// Sets a process-wide system property rather than per-request state, so it applies to
		// every standard Java HTTP connection in the process.
		System.setProperty("http.keepAlive", "true");
	}

	/**
	 * 内部请求优先级与网络库请求优先级的映射
	 */
	private static HttpPriority resolvePriority(int reqPriority, int priority) {
		// A caller priority of 1 overrides the type code, so every request from submit and
		// submitAndCache, which pass 1, runs in the foreground; for example type 5 with priority 0
		// maps to Background, but type 5 with priority 1 maps to Foreground.
		if (priority == 1) {
			return HttpPriority.Foreground;
		}
		switch (reqPriority) {
		case 7:
		case 9:
			return HttpPriority.Foreground;
		case 2:
		case 5:
		case 8:
			return HttpPriority.Background;
		case 0:
		case 1:
		case 3:
		case 4:
		case 6:
			return HttpPriority.Normal;
		}
		// Type codes outside the listed cases, for example 10 or a negative value, fall back to
		// Normal.
		return HttpPriority.Normal;
	}


	@Override
	public final void cancelAll() {
		HttpManager.cancelAll();
	}

	@Override
	public final void shutdown() {
		// Only cancels pending requests through HttpManager; no state here changes, so later
		// submits still go through.
		HttpManager.cancelAll();
	}
	
	/**
	 * 将返回的数据解析为JsonValue
	 */
	protected static JsonValue parseResponse(byte[] data, INetRequest request) {
		// Stays null when data is null or cannot be decoded as UTF-8, and the POST success handler
		// passes that null straight to the listener.
		JsonValue jsonResult = null;
		if (data != null) {
			try {
				String content = new String(data, "UTF-8");
				
				// Types 6 and 7 are not parsed as JSON: the decoded text is wrapped under the key
				// message, matching HttpRequestWrapper.getBody, which sends message_body verbatim
				// for the same two types.
				if (6 == request.getPriority() || 7 == request.getPriority()) {
					jsonResult = new JsonObject();
					((JsonObject)jsonResult).put("message", content);
				} else {
					jsonResult = JsonParser.parse(content);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return jsonResult;
	}
	
	/**
	 * Reports to DebugManager only when a throwable is given and returns the message unchanged, so
	 * it can sit inline where error_msg is filled.
	 */
	private static String logAndReturn(String content, Throwable t) {
		if (t != null) {
			DebugManager.reportError();
		}
		return content;
	}

	@Override
	public final void submit(INetRequest message) {
		// Uses caller priority 1, which resolvePriority maps to Foreground for every type, and no
		// caching.
		submitWithPriority(message, 1);
	}
	
	@Override
	public final void submitWithPriority(INetRequest message, int priority) {
		submitWithDelay(message, priority, false);
	}

	@Override
	public final void submitWithDelay(INetRequest message, int priority, boolean cached) {
		// A null request is dropped with no listener call.
		if(message == null)
			return;
		final String url = message.getUrl();  
		final int type = message.getPriority();

		final INetResponse response = message.getResponseListener();
		// Progress and size callbacks reach the listener only when it also implements
		// INetProgressResponse; otherwise display stays null and those callbacks fall through to
		// the base handler.
		final INetProgressResponse display = (response instanceof INetProgressResponse) ? (INetProgressResponse) response : null;

		String method = "addRequest(), type:" + type + ", url:" + url + ", data:" + message.getJsonParams();

		if(type == 1 || type == 3) {
			try {
				// The builder chain below tags the request with message so the handlers can find
				// it, ties synchronous sending to isCompressed (gz set to compression), and passes
				// cached through to send.
				HttpManager.createGetRequest(url, new BinaryHttpResponseHandler() {
					// Set in onContentLength from checkTimeout and carried into both the success
					// result and the cancel callback, so the listener learns whether checkTimeout
					// flagged the reported length.
					private boolean exceed = false;
					@Override
					public final void onFailure(Throwable t, Object arg) {
						final byte[] data = (byte[])arg;

						String method = "Request.onFailure(), url:" + url + ", error:" + t;
						super.onFailure(t, data);

						try {
							JsonObject retMessage = new JsonObject();
							retMessage.putLong("error_code", -90L);
							retMessage.put("error_msg", logAndReturn(RenrenApplication.getApplication().getResources().getString(R.string.HttpProviderWrapper_java_2), t));

							// The listener is read from the tag rather than from the captured
							// response variable; the tag is the message itself.
							INetRequest msg = (INetRequest) getRequest().getTag();
							if(msg != null && msg.getResponseListener() != null) {
								msg.getResponseListener().onResponse(msg, retMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public final void onSuccess(Object arg) {
						final byte[] data = (byte[])arg;

						String method = "Request.onSuccess(), url:" + url;

						try {
							JsonObject retMessage = new JsonObject();
							retMessage.put("img", data);
							retMessage.put("exceed", exceed);

							INetRequest msg = (INetRequest) getRequest().getTag();
							if(msg != null && msg.getResponseListener() != null) {
								msg.getResponseListener().onResponse(msg, retMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public final void onProgress(int count, int totalLength) {
						super.onProgress(count, totalLength);
						try {
							if(display != null) {
								display.setProgress(count);
							}
						}catch(Exception e) {
							e.printStackTrace();
						}
					}

					// When checkTimeout returns true, false is returned without consulting the
					// base handler and exceed stays true for onSuccess and onCancel to report; an
					// exception from the progress listener is swallowed and the base handler
					// decides.
					@Override
					public final boolean onContentLength(int delay, long count) {
						try {
							if(display != null) {
								exceed = display.checkTimeout(count);
								display.setTotalBytes(count);
								if(exceed) {
									return false;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return super.onContentLength(delay, count);
					}
					@Override
					public final void onCancel() {

						String method = "Request.onCancel(), url:" + url;
						super.onCancel();

						try {
							// Any cancel while exceed is false sends nothing to the listener; only
							// a cancel after a flagged length does.
							if(exceed) {
								JsonObject retMessage = new JsonObject();
								retMessage.put("exceed", exceed);
								INetRequest msg = (INetRequest) getRequest().getTag();
								if(msg != null && msg.getResponseListener() != null) {
									msg.getResponseListener().onResponse(msg, retMessage);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.addHeader("Referer", "http://www.social.example/")
				.addHeader("Accept", "*/*")
				.setTag(message)
				.setSynchronous(message.isCompressed())
				.setPriority(resolvePriority(type, priority))
				.send(cached);
			} catch (Exception e) {
				// Reached when building or sending the request throws; the listener captured
				// earlier gets error code -99, and nothing is reported when there is no listener.
				e.printStackTrace();
				if (response != null) {
					JsonObject retMessage = new JsonObject();
					retMessage.putLong("error_code", -99L);
					retMessage.put("error_msg", RenrenApplication.getApplication().getResources().getString(R.string.HttpProviderWrapper_java_1));
					response.onResponse(message, retMessage);
				}
			}
		} else if(type == 4) {
			try {
				HttpManager.createGetRequest(url, new StringHttpResponseHandler() {
					@Override
					public final void onFailure(Throwable t, Object arg) {
						final String content = (String)arg;

						String method = "Request.onFailure(), url:" + url + ", content:" + content + ", error:" + t;
						super.onFailure(t, content);

						try {
							JsonObject retMessage = new JsonObject();
							retMessage.putLong("error_code", -91L);
							retMessage.put("error_msg", logAndReturn(RenrenApplication.getApplication().getResources().getString(R.string.HttpProviderWrapper_java_3), t));

							INetRequest msg = (INetRequest) getRequest().getTag();
							if(msg != null && msg.getResponseListener() != null) {
								msg.getResponseListener().onResponse(msg, retMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public final void onSuccess(Object arg) {
						final String content = (String)arg;

						String method = "Request.onSuccess(), url:" + url + ", content:" + content;

						// A null body produces no callback at all, so the listener of a type 4
						// request hears nothing in that case.
						if(content != null) {
							try {
								// The pattern is the two characters backslash and r, not a
								// carriage return; for example the text a, backslash, r, b becomes
								// ab, while a real CR character is kept.
								final String fullContent = content.replace("\\r", "");
								StringBuilder sb = new StringBuilder();
								sb.append("Response:").append(fullContent).append("\n");
								// Methods.trace receives the cleaned text with a Response: prefix
								// and a trailing newline; the listener gets the same text under
								// the key html.
								Methods.trace(null, sb.toString());
								JsonObject result = new JsonObject();
								result.put("html", fullContent);
								
								INetRequest msg = (INetRequest) getRequest().getTag();
								if(msg != null && msg.getResponseListener() != null) {
									msg.getResponseListener().onResponse(msg, result);
								}
							}catch(Exception e) {
								e.printStackTrace();
							}
						}
					}
				})
				.addHeader("Accept", "*/*")
				.setSynchronous(message.isCompressed())
				.setPriority(resolvePriority(type, priority))
				.setTag(message)
				.send(cached);
			} catch (Exception e) {
				e.printStackTrace();
				if (response != null) {
					JsonObject retMessage = new JsonObject();
					retMessage.putLong("error_code", -99L);
					retMessage.put("error_msg", RenrenApplication.getApplication().getResources().getString(R.string.HttpProviderWrapper_java_1));
					response.onResponse(message, retMessage);
				}
			}
		} else if(type == 9) {
			try {
				HttpManager.createGetRequest(url, new BinaryHttpResponseHandler() {

					@Override
					public final void onFailure(Throwable t, Object arg) {
						final byte[] data = (byte[]) arg;

						String method = "Request.onFailure(), url:" + url + ", error:" + t;
						super.onFailure(t, data);

						try {
							JsonObject retMessage = new JsonObject();
							retMessage.putLong("error_code", -9000L);
							// Unlike the other transports, this error message is a fixed literal
							// rather than a string resource.
							retMessage.put("error_msg", logAndReturn("cannot get voice",t));

							INetRequest msg = (INetRequest) getRequest().getTag();
							if(msg != null && msg.getResponseListener() != null) {
								msg.getResponseListener().onResponse(msg, retMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public final void onSuccess(Object arg) {
						final byte[] data = (byte[]) arg;

						String method = "Request.onSuccess(), url:" + url;

						try {
							JsonObject retMessage = new JsonObject();
							retMessage.put("voice", data);
							// The URL reported is the one held by the HttpManager request, placed
							// next to the bytes stored under voice.
							retMessage.put("url", getRequest().getUrl());

							INetRequest msg = (INetRequest) getRequest().getTag();
							if(msg != null && msg.getResponseListener() != null) {
								msg.getResponseListener().onResponse(msg, retMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.addHeader("Accept", "*/*")
				.setSynchronous(message.isCompressed())
				.setPriority(resolvePriority(type, priority))
				.setTag(message)
				.send(cached);
			} catch (Exception e) {
				e.printStackTrace();
				if (response != null) {
					JsonObject retMessage = new JsonObject();
					retMessage.putLong("error_code", -99L);
					retMessage.put("error_msg", RenrenApplication.getApplication().getResources().getString(R.string.HttpProviderWrapper_java_1));
					response.onResponse(message, retMessage);
				}
			}
		}else {
			try {
				// Body bytes come from getBodyBytes: raw data bytes for types 2 and 8, UTF-8 form
				// text otherwise; an exception while wrapping them lands in the outer catch with
				// code -99.
				byte[] data  = message.getBodyBytes();
				ByteArrayEntity entity = new ByteArrayEntity(data);

				com.meltavex.concept.newnet.HttpRequestWrapper request = HttpManager.createPostRequest(url, new BinaryHttpResponseHandler() {

					@Override
					public final void onFailure(Throwable t, Object arg) {
						final byte[] data = (byte[]) arg;

						String method = "Request.onFailure(), url:" + url + ", error:" + t;
						super.onFailure(t, data);

						try {
							JsonObject retMessage = new JsonObject();
							retMessage.putLong("error_code", -99L);
							retMessage.put("error_msg", logAndReturn( RenrenApplication.getApplication().getResources().getString(R.string.ServiceProvider_java_1), t));

							INetRequest msg = (INetRequest) getRequest().getTag();
							if(msg != null && msg.getResponseListener() != null) {
								msg.getResponseListener().onResponse(msg, retMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public final void onSuccess(Object arg) {
						final byte[] data = (byte[]) arg;

						try {
							String method = "Request.onSuccess(), url:" + url;
							INetRequest msg = (INetRequest) getRequest().getTag();
							try {	 
								String content = new String(data, "UTF-8");
								content = content.replace("\\r", "");
								content = "url: " + url + ", content: " + content;
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							// The result may be null after no data or a decode failure and is
							// still passed to the listener; types 6 and 7 arrive wrapped under
							// message, all others as parsed JSON.
							JsonValue content = HttpProviderWrapper.parseResponse(data, msg);

							if(msg != null && msg.getResponseListener() != null) {
								msg.getResponseListener().onResponse(msg, content);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.addHeader("Accept", "*/*")
				.addHeader("Connection", "keep-alive")
				.setEntity(entity)
				.setSynchronous(message.isCompressed())
				.setPriority(resolvePriority(type, priority))
				.setTag(message);
				
				// The header is added after the builder chain but before send and has to agree
				// with getBodyBytes: types 2 and 8 send the raw data param as multipart, every
				// other type sends URL-encoded form text.
				if(type == 2 || type == 8) {
					request.addHeader("Content-Type", "multipart/form-data; charset=UTF-8; boundary=FlPm4LpSXsE");
				} else {
					request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				}

				request.send(cached);
			} catch (Exception e) {
				e.printStackTrace();
				if (response != null) {
					JsonObject retMessage = new JsonObject();
					retMessage.putLong("error_code", -99L);
					retMessage.put("error_msg", RenrenApplication.getApplication().getResources().getString(R.string.HttpProviderWrapper_java_1));
					response.onResponse(message, retMessage);
				}
			}
		}
	}
	
	@Override
	public final void submitAndCache(INetRequest message, boolean cached) {
		// Fixed caller priority 1, so cached submissions run in the foreground whatever their
		// type.
		submitWithDelay(message, 1, cached);
	}
}
