/*
 * Shared state for a task queue. tasks is the list the worker thread drains, and lock is the
 * monitor that guards it and carries wait/notify between enqueue and the worker. schedule here
 * only resets the task and sets its delay; SingleTaskTimer's override then enqueues it.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import java.util.ArrayList;

abstract class ParentTimer {
    protected byte[] lock;
    ArrayList tasks;
    boolean firstInFirstOut;
	
	public ParentTimer() {
		lock = new byte[0];
		tasks = new ArrayList();
	}
	
	public void stop() {}
	
	/**
	 * 添加一个任务到队列中
	 * @param task
	 */
	protected final void enqueue(MyTask task) {
		synchronized (lock) {
			// A task that is already queued moves to the end instead of appearing twice.
			if (tasks.contains(task))
				tasks.remove(task);
			
			tasks.add(task);
			// Wakes the worker if it is waiting on an empty queue or on a delay.
			lock.notifyAll();
		}
	}
	
	/**
	 * 初始化任务并设置延迟执行的时间
	 * @param task
	 * @param delay 延迟的毫秒数
	 */
	protected void schedule(MyTask task, int delay) {
		if (task == null)
			return;
		if (lock == null)
			lock = new byte[0];
		if (tasks == null)
			tasks = new ArrayList();
		
		task.reset();
		// A delay of 0 or less leaves executeTime at 0 from reset, meaning run at once; delay 500
		// at time T sets T+500.
		if (delay > 0)
			task.setExecuteTime(System.currentTimeMillis() + delay);
	}
	
	/**
	 * 设置为true时先插入的任务先执行，否则最后插入的任务先执行
	 * @param firstInFirstOut
	 */
	public void setFirstInFirstOut(boolean firstInFirstOut) {
		this.firstInFirstOut = firstInFirstOut;
	}
	
	public void addTask(MyTask task) {
		schedule(task, 0);
	}
	
	public boolean isEmpty() {
		return tasks == null ? true : tasks.isEmpty();
	}
	
	public int getTaskCount() {
		return tasks == null ? 0 : tasks.size();
	}
}
