/*
 * Runs every BaseDBRequest on one HandlerThread, created on first use, so database work leaves the
 * caller's thread. Requests run one at a time, in the order they were posted. post, sendRequest,
 * sendEvent and dispatch all just call sendDbRequest.
 */
package com.meltavex.concept.android.network.talk.eventhandler.actions;

import android.os.Handler;
import android.os.HandlerThread;

import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.network.talk.eventhandler.BaseDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.DBRequests;

/**
 * Queues requests on the single talk database thread, which runs them in order.
 */
public final class DBEvent {

	private static final String TAG = "DBEvent";
	private static Handler dbHandler;

	private DBEvent() {
	}

	/**
	 * Synchronized so two first callers cannot start two threads; the thread is never stopped.
	 */
	private static synchronized Handler handler() {
		if (dbHandler == null) {
			HandlerThread thread = new HandlerThread("talk-db");
			thread.start();
			dbHandler = new Handler(thread.getLooper());
		}
		return dbHandler;
	}

	public static void sendDbRequest(final BaseDBRequest request) {
		handler().post(new Runnable() {
			@Override
			public void run() {
				try {
					DBRequests.run(request);
				} catch (RuntimeException e) {
					Log.e(TAG, "request " + request.getClass().getName() + " failed: " + e);
					// Rethrown after logging, so the failure reaches the database thread's looper
					// instead of being lost.
					throw e;
				}
			}
		});
	}

	public static void post(BaseDBRequest request) {
		sendDbRequest(request);
	}

	public static void sendRequest(BaseDBRequest request) {
		sendDbRequest(request);
	}

	public static void sendEvent(BaseDBRequest request) {
		sendDbRequest(request);
	}

	public static void dispatch(BaseDBRequest request) {
		sendDbRequest(request);
	}

	/**
	 * Whether the caller runs on the database thread.
	 */
	public static boolean isDbThread() {
		// Starts the thread if it has not started yet.
		return handler().getLooper().getThread() == Thread.currentThread();
	}
}
