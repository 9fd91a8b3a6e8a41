/*
 * Runs a private handler thread that loads a snapshot of the upload queue, then reloads it on
 * every change under the queue table's content URI. Each change passes the old and new snapshots
 * to SoundQueueHelper.notifyQueueChanges, then keeps the new one for the next comparison.
 * Destroying the service stops the watching and the thread.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.meltavex.concept.android.model.QueueSoundPhotoModel;

import java.util.Vector;

/**
 * Runs while the news feed shows: watches the voice/photo upload queue table and reports each
 * change (item added, sending, sent, failed, cancelled) to the feed through
 * SoundQueueHelper.notifyQueueChanges, comparing the queue before and after.
 */
public class SoundQueueObserverService extends Service {

	private HandlerThread thread;
	private Handler handler;
	private ContentObserver observer;
	private Vector<Http_RequestData> lastItems;

	@Override
	public void onCreate() {
		super.onCreate();
		thread = new HandlerThread("SoundQueueObserver");
		thread.start();
		handler = new Handler(thread.getLooper());
		// The first load runs on the handler thread and is queued ahead of any change callback, so
		// lastItems is only ever touched on that one thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				lastItems = load();
			}
		});
		observer = new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				Vector<Http_RequestData> items = load();
				SoundQueueHelper.getInstance().notifyQueueChanges(lastItems, items);
				lastItems = items;
			}
		};
		// Passing true for descendants means changes to any row URI under the queue URI also fire
		// onChange.
		getContentResolver().registerContentObserver(QueueSoundPhotoModel.getInstance().getUri(),
				true, observer);
	}

	private Vector<Http_RequestData> load() {
		return SoundQueueHelper.getInstance().loadQueueItems();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
		// Unregistering first stops new callbacks from being posted to a looper that is quitting.
		if (thread != null) {
			thread.quit();
			thread = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
