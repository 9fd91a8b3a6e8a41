package com.meltavex.concept.android.soundUGCPublisher;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the voice/photo upload queue table and tells the queue screen's handler to reload
 * (message 16) whenever a row changes.
 */
public class SoundQueueContentObserver extends ContentObserver {
	public static final int MSG_QUEUE_CHANGED = 16;

	private final Handler handler;

	public SoundQueueContentObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (handler != null) {
			handler.sendEmptyMessage(MSG_QUEUE_CHANGED);
		}
	}
}
