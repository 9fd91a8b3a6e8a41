package com.meltavex.concept.android.network.talk.eventhandler;

import android.os.Handler;
import android.os.Looper;

/**
 * A database step on the database thread whose result is then handed to the UI thread.
 */
public abstract class DBInUiRequest<P, R> extends BaseDBRequest {

	private static Handler uiHandler;

	protected P param;

	public DBInUiRequest(P param) {
		this.param = param;
	}

	/**
	 * Runs on the database thread; its result goes to {@link #onDbOperationFinishInUI}.
	 */
	public R dbOperation(P param) {
		return null;
	}

	/**
	 * Runs on the UI thread after {@link #dbOperation(Object)}.
	 */
	public void onDbOperationFinishInUI(P param, R result) {
	}

	@Override
	final void runOnDbThread() {
		final R result = dbOperation(param);
		uiHandler().post(new Runnable() {
			@Override
			public void run() {
				onDbOperationFinishInUI(param, result);
			}
		});
	}

	private static synchronized Handler uiHandler() {
		if (uiHandler == null) {
			uiHandler = new Handler(Looper.getMainLooper());
		}
		return uiHandler;
	}
}
