package com.meltavex.concept.android.network.talk.eventhandler;

/**
 * A DBInUiRequest without parameter or result: {@link #dbOperation()} on the database thread, then
 * {@link #onDbOperationFinishInUI()} on the UI thread.
 */
public abstract class SampleDBUIRequest extends DBInUiRequest<Object, Object> {

	public SampleDBUIRequest() {
		super(null);
	}

	public void dbOperation() {
	}

	public void onDbOperationFinishInUI() {
	}

	@Override
	public Object dbOperation(Object param) {
		dbOperation();
		return null;
	}

	@Override
	public void onDbOperationFinishInUI(Object param, Object result) {
		onDbOperationFinishInUI();
	}
}
