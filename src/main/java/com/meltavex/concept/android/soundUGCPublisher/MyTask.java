/*
 * Base for work items queued on a timer thread. The queue reads getExecuteTime to delay a task,
 * and the worker calls setThread before execute so that cancel can set the flag and interrupt that
 * thread. reset clears all three values so the task can be queued again.
 */
package com.meltavex.concept.android.soundUGCPublisher;

abstract class MyTask {
    /**
     * Absolute time in epoch milliseconds; 0 means the task runs as soon as it is dequeued.
     */
    private long executeTime;
    private volatile Thread thread;
    // 标志是否取消
    protected volatile boolean canceled;

    // 取得任务的执行时间 待定
    final long getExecuteTime() { return this.executeTime; }

    // 设置任务推迟到什么时候执行 时间为当前时间+的ms数
    final void setExecuteTime(long milliseconds) {
        this.executeTime = milliseconds;
    }

    // 设置执行该任务的线程
    final void setThread(Thread thread) {
        this.thread = thread;
    }

    // 取消该任务
    public synchronized void cancel() {
        if (canceled)
            return;
        canceled = true;
        if (thread != null)
            thread.interrupt(); // 中断执行该任务的线程
    }

    // 任务是否已经被取消
    public boolean isCanceled() { return canceled; }

    // 任务初始化
    public void reset() {
        thread = null;
        canceled = false;
        executeTime = 0;
    }

    // 运行时程序异常等意外情况发生时被调用.
    public abstract void onError();

    // 任务工作方法
    public abstract void execute();

    // 释放资源
    public abstract void release();
}
