/*
 * ParentTimer with one worker thread, started on demand. schedule resets the task, starts a new
 * thread if the old one is missing, dead or stopped, then enqueues. stop flags the thread and
 * wakes it, so it exits once any task it is running finishes.
 */
package com.meltavex.concept.android.soundUGCPublisher;

public class SingleTaskTimer extends ParentTimer {
	private ParentTimer$timerThread timerThread;
	public SingleTaskTimer() {}
	
	@Override
	public final void stop() {
		synchronized(lock) {
			super.stop();
			if (timerThread != null) {
				// The flag alone does not end a wait; the notifyAll wakes the thread so that its
				// loop condition sees the flag.
				timerThread.stopped = true;
				lock.notifyAll();
			}
		}
	}
		
	@Override
	public final void schedule(MyTask task, int delay) {
		super.schedule(task, delay);		
		synchronized(lock) {
		if (timerThread == null || !timerThread.isAlive() || timerThread.stopped) {
			if (timerThread != null) {
				// The old thread is flagged so that it cannot keep draining the queue next to the
				// new one.
				timerThread.stopped = true;
				timerThread = null;
			}
			
			timerThread = new ParentTimer$timerThread(this);
			// As a daemon, the worker never keeps the process alive by itself.
			timerThread.setDaemon(true);
			timerThread.start();
		}
		}
		
		enqueue(task);
	}
}
