/*
 * Runs compute on a worker thread that startThread creates, while callers block in getResult or
 * awaitResult until run sets finished under lock and notifies. finished and running are atomic, so
 * the quick checks need no lock. run resets finished when it starts, which lets the same instance
 * be run again.
 */
package com.meltavex.concept.android.loginfree.register;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在内部新建一个线程执行计算，调用者所在的线程进行阻塞等候;
 * 任务对象本身可循环使用
 */
public abstract class LockThread implements Runnable {
    private final AtomicBoolean finished = new AtomicBoolean(false);

    private final AtomicBoolean running = new AtomicBoolean(false);

    private final Object lock = new Object();

    private Object result;

    /**
     * 在指定時間內等待結果
     */
    public final Object awaitResult(long timeoutMs) {
        // Fast path once finished is set: the stored result comes back without taking the lock.
        if (finished.get()) {
            return result; //执行完毕，立即返回
        }

        synchronized (lock) {
            try {
                // Example: timeoutMs 500 puts the deadline 500 ms ahead; a wakeup after 300 ms
                // with finished still false waits 200 ms more, and at zero the loop stops with
                // whatever result holds, which may be null or a previous run's value.
                long deadline = System.currentTimeMillis() + timeoutMs;
                while (!finished.get()) {
                    // A timeout of zero or less waits with no limit; getResult passes -1.
                    if (timeoutMs > 0) {
                        long remaining = deadline - System.currentTimeMillis();
                        if (remaining <= 0) {
                            break;
                        }
                        lock.wait(remaining);
                    } else {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                // ignored
            }
        }

        // Cleared on return whether or not the result arrived.
        running.set(false);
        return result;
    }

    /**
     * 计算结果
     */
    public abstract Object compute(Object lock);

    /**
     * 阻塞调用者所在的线程，直到任务执行结果
     */
    public final Object getResult() {
        return awaitResult(-1L);
    }

    /**
     * 是否已经完成任务
     */
    public final boolean isFinished() {
        return finished.get();
    }

    /**
     * 判断是否处于执行态
     */
    public final boolean isRunning() {
        return running.get();
    }

    /**
     * 在新线程中执行任务
     */
    final void startThread() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Reset and notify at the start; any waiter that wakes finds finished false and waits
        // again for this run.
        finished.set(false);
        synchronized (lock) {
            lock.notifyAll();
        }
        running.set(true);

        // compute runs outside the lock, which stays free for the waiting callers and for the
        // notify that follows.
        result = compute(lock);

        synchronized (lock) {
            finished.set(true);
            lock.notifyAll();
        }
    }
}
