/*
 * Holds one queue entry: a synchronized list of requests, total and completed counts, a status, a
 * priority, timestamps, a response listener and stored request JSON. Subclasses plug in through
 * empty hook methods. setStatus and setResendEnabled change the field first and then call
 * onStatusChanged or onResendEnabledChanged, so a subclass can persist the new value.
 * getRequestJson serializes the live requests through buildRequestJson, and returns the stored
 * string once the list is empty. A handler bound to the main looper runs delayed notification
 * cancels.
 */
package com.meltavex.concept.android.queue;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BaseRequestModel {
	int priority;
	JsonObject extraJson;
	private QueueCommend.OnResponseListener responseListener;
	/**
	 * Wrapped with Collections.synchronizedList in the constructor, so single calls are locked;
	 * iterating it still needs a lock on the list itself.
	 */
	protected List requests;
	/**
	 * JSON kept for when the request list is empty; getRequestJson returns this string only in
	 * that case.
	 */
	String requestJson;
	INetResponse netResponse;
	private String path;
	protected int totalCount;
	protected int completedCount;
	private long statusCode;
	long createTime;
	private Handler handler;
	int status;
	/**
	 * The static block gives these four state fields the values 0 to 3; a new model starts at the
	 * idle value, 0.
	 */
	private static int stateIdle;
	private static int stateSending;
	private static int stateWaiting;
	private static int stateDone;
	boolean enabled;
	boolean resendEnabled;
	private long updateTime;
	
	public void cleanUp() {
		
	}

	public final long getCreateTime() {
		return this.createTime;
	}

	public String getNotificationText() {
		return null;
	}

	public final int getStatus() {
		return this.status;
	}

	public final String getPath() {
		return this.path;
	}

	public final int getCompletedCount() {
		return this.completedCount;
	}

	/** Sent with every request of the model as photo_total. */
	public final int getPhotoTotal() {
		return this.totalCount;
	}

	public final int getTotalCount() {
		return this.totalCount;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final QueueCommend.OnResponseListener getResponseListener() {
		return this.responseListener;
	}

	public final boolean isResendEnabled() {
		return this.resendEnabled;
	}

	public Bitmap getThumbnail() {
		return null;
	}

	public final void setPriority(int promprity) {
		this.priority = promprity;
	}

	public final JsonObject getExtraJson() {
		return this.extraJson;
	}

	public final void markCompleted(boolean group) {
		this.completedCount = this.completedCount + 1;
	}

	public final void setResendEnabled(boolean resendEnabled2) {
		this.resendEnabled = resendEnabled2;
		// The field is assigned before the hook runs, so an override that persists the model reads
		// the new value.
		onResendEnabledChanged(resendEnabled2);
	}

	public void onResendEnabledChanged(boolean resendEnabled2) {
	}

	public final int getPriority() {
		return this.priority;
	}

	public final void setExtraJson(JsonObject json) {
		this.extraJson = json;
	}

	public final void setRequestJson(String requestJson) {
		this.requestJson = requestJson;
	}

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public final long getUpdateTime() {
		return this.updateTime;
	}

	public final void setResponseListener(QueueCommend.OnResponseListener l) {
		this.responseListener = l;
	}

	public void onRequestListUpdated(String requestsStr) {

	}

	public final INetResponse getNetResponse() {
		return this.netResponse;
	}

	/**
	 * The Runnable captures requestId; 5000 ms later, on the main thread, it cancels the
	 * notification posted under that id.
	 */
	public final void cancelNotificationDelayed(final int requestId) {
		this.handler.postDelayed(new Runnable() {
			public void run() {
				((NotificationManager) RenrenApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(requestId);
			}
		}, 5000);
	}

	public void save() {

	}

	public void deleteModel(long createTime2) {

	}

	/**
	 * The base version returns null, so for a plain model getRequestJson yields null whenever
	 * requests exist; subclasses override it.
	 */
	public String buildRequestJson() {
		return null;
	}

	public void onRequestDeleted(long imageId) {

	}

	/**
	 * Lets a subclass fill in a request before it is sent; the base returns the same request
	 * untouched.
	 */
	public BaseRequest processRequest(BaseRequest request, boolean isMovePhoto) {
		return request;
	}

	public void resetCompleted() {

	}

	public void onStatusChanged(int status) {

	}
	public void onStart() {
	}
	
	private int getRequestCount() {
		return this.requests.size();
	}

	
	private void incrementCompletedCount() {
		this.completedCount++;
	}

	
	private long getStatusCode() {
		return this.statusCode;
	}

	public final void setStatus(int status) {
		// Assigned first so that an onStatusChanged override which writes the status out sees the
		// new value.
		this.status = status;
		onStatusChanged(status);
	}

	public final void setCreateTime(long l) {
		this.createTime = l;
	}

	public final void setUpdateTime(long updateTime2) {
		this.updateTime = updateTime2;
	}

	public final void setCompletedCount(int completedCount2) {
		this.completedCount = completedCount2;
	}

	public List getRequests() {
		return this.requests;
	}

	public final void setPath(String path2) {
		this.path = path2;
	}

	/**
	 * Example: with three requests queued it serializes those three now; after they have all been
	 * removed it returns the string last set or cached.
	 */
	public final String getRequestJson() {
		if (getRequests().size() <= 0) {
			return this.requestJson;
		}
		return buildRequestJson();
	}

	private void replaceRequests(List request) {
		// Clears and refills the list in place, so the synchronized wrapper created in the
		// constructor stays the same object.
		this.requests.clear();
		this.requests.addAll(request);
	}

	private void setStatusCode(long statusCode2) {
		this.statusCode = statusCode2;
	}

	public void onRequestSet(BaseRequest request) {
	}

	/**
	 * Writes the request's fields under fixed keys; "type" and "request_type" both hold
	 * getRequestType(). If a put fails, the failure is logged and json keeps the keys written
	 * before it.
	 */
	public void fillJson(BaseRequest request, JSONObject json) {
		try {
			json.put("id", request.getId());
			json.put("group_id", request.getGroupId());
			json.put("url", request.getUrl());
			json.put("current_session", request.getCurrentSession());
			json.put("priority", request.getPriority());
			json.put("type", request.getRequestType());
			json.put("request_type", request.getRequestType());
			json.put("is_show_no_net_toast", request.isShowNoNetToast());
		} catch (Throwable e) {
			e.printStackTrace();
			Methods.printStackTraceToStdErr(e);
		}
	}

	public void onResponse(QueueResponse response) {
	}

	public final void disable(boolean disable) {
		this.enabled = false;
	}

	public BaseRequestModel() {
		this.priority = 0;
		this.resendEnabled = true;
		this.totalCount = 0;
		this.completedCount = 0;
		this.statusCode = 0;
		this.enabled = true;
		this.handler = new Handler(Looper.getMainLooper());
		this.createTime = System.currentTimeMillis();
		this.updateTime = System.currentTimeMillis();
		this.requests = Collections.synchronizedList(new ArrayList());
		// Each model takes the shared response handler from the QueueCommend singleton when it is
		// built.
		this.netResponse = QueueCommend.getInstance().getResponse();
		// Static initialization finishes before any constructor runs, so stateIdle is already 0 at
		// this point.
		this.status = stateIdle;
		this.totalCount++;
	}

	static {
		// Sets the four state values; status is compared against the same numbers 1, 2 and 3 in
		// subclasses.
		stateWaiting = 1;
		stateSending = 2;
		stateDone = 3;
		stateIdle = 0;
	}
}
