package com.meltavex.concept.android.network.talk.eventhandler;

/**
 * A database step whose completion is also reported on the database thread.
 */
public abstract class DBRequest extends BaseDBRequest {

	protected Object param;

	public DBRequest(Object param) {
		this.param = param;
	}

	public Object dbOperation(Object param) {
		return null;
	}

	public void onDbOperationFinish(Object param, Object result) {
	}

	@Override
	final void runOnDbThread() {
		onDbOperationFinish(param, dbOperation(param));
	}
}
