package com.meltavex.concept.android.music.ugc.audio.mp3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * One worker thread running one task at a time. stop() cancels the task that runs now (a
 * StoppableTask is asked to end); release() ends the thread.
 */
public class MyService {

	/** A task that can be asked to end early. */
	public interface StoppableTask extends Runnable {
		void stop();
	}

	private ExecutorService executor;
	private Runnable current;
	private Future<?> currentFuture;

	private synchronized ExecutorService executor() {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "audio-service");
					t.setDaemon(true);
					return t;
				}
			});
		}
		return executor;
	}

	public synchronized void execute(Runnable task) {
		stop();
		current = task;
		currentFuture = executor().submit(task);
	}

	/** Ends the current task, if any. */
	public synchronized void stop() {
		if (current instanceof StoppableTask) {
			((StoppableTask) current).stop();
		}
		if (currentFuture != null) {
			currentFuture.cancel(true);
		}
		current = null;
		currentFuture = null;
	}

	/** Ends the task and the thread. */
	public synchronized void release() {
		stop();
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
}
