/*
 * Gives callers a queue of network tasks per instance. Each manager owns its own SingleTaskTimer,
 * so tasks from one manager run one at a time on that timer's worker thread. Tasks are taken
 * newest first unless setOnlyOneTask(true) switches to arrival order.
 */
package com.meltavex.concept.android.soundUGCPublisher;

import android.content.Context;

public class Net_TaskManager {

	private Context context;
	private ParentTimer timer;

	// 构造函数，需要context
	private Net_TaskManager(Context c) {
		context = c;
		timer = new SingleTaskTimer();
	}

	// 返回一个新的实例
	public static Net_TaskManager newInstance(Context context) {
		return new Net_TaskManager(context);
	}

	// 设置任务执行顺序
	private void setOnlyOneTask(boolean flag) {
		if (timer != null)
			timer.setFirstInFirstOut(flag);
	}

	private synchronized int getTaskCount() {
		return timer == null ? 0 : timer.getTaskCount();
	}

	// 添加一个新的task
	public final synchronized NetTask addTask(NetMessageUpdata updatter, Http_RequestData request_data) {
		NetTask netTask = new NetTask(updatter, request_data, context);
		// Starts the worker thread if needed and queues the task; the caller can cancel the
		// returned NetTask.
		timer.addTask(netTask);
		return netTask;
	}

	// 停止执行任务的线程
	public final void stop() {
		if (timer != null)
			timer.stop();
	}
}
