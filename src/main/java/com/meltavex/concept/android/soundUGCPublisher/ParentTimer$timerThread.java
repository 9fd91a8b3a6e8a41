/*
 * Worker loop that drains a ParentTimer's task list. Under the shared lock it picks the next task,
 * drops canceled ones and waits out any future execute time. It then runs the task outside the
 * lock, so new tasks can be enqueued meanwhile. The loop ends on its own after an empty 10 s wait
 * that finds nothing, or when stopped is set.
 */
package com.meltavex.concept.android.soundUGCPublisher;

public class ParentTimer$timerThread extends Thread {
	
	private ParentTimer timer;
	private boolean idle;
	boolean stopped;
	public ParentTimer$timerThread(ParentTimer timer) {
		super("timerThread");
		this.timer = timer;
	}
	
	@Override
	public void run() {
		while (!stopped) {
			MyTask task = null;
			synchronized(timer.lock) {
				if (timer.isEmpty()) {
					// 队列为空且已空等过一次时结束线程
					if (idle) {
						stopped = true;
						return;
					}
					try {
						idle = true;
						timer.lock.wait(10000L);
					} catch (Exception exception) {}
					continue;
				}
				idle = false;
				// FIFO mode takes the oldest entry; otherwise the newest is taken, e.g. index 2
				// when three tasks are queued.
				int index = timer.firstInFirstOut ? 0 : timer.getTaskCount() - 1;
				task = (MyTask)timer.tasks.get(index);
				if (task.isCanceled()) {
					timer.tasks.remove(index);
					continue;
				}
				long wait_time = task.getExecuteTime() > 0L ? task.getExecuteTime() - System.currentTimeMillis() : 0L;
				if (wait_time > 0L) {
					try {
						// A notifyAll from enqueue can end this wait early; the loop then picks
						// again and may choose a different task.
						timer.lock.wait(wait_time);
					} catch (InterruptedException e) {}
					continue;
				}
				timer.tasks.remove(index);
			}
			try {
				task.setThread(this);
				task.execute();
				task.reset();
			} catch (Exception exception) {
				Exception error = new Exception("张三的线程网络数据解析异常");
				// onError is skipped for canceled tasks, and release still runs in the finally
				// block on every path.
				if (!task.isCanceled())
					task.onError();
				error.printStackTrace();
				exception.printStackTrace();
			} catch (OutOfMemoryError e) {
				Exception error = new Exception("张三的线程网络数据解析异常");
				if (!task.isCanceled())
					task.onError();
				error.printStackTrace();
				e.printStackTrace();
			} finally {
				task.release();
			}
		}
		
	}
}
