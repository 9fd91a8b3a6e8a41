/*
 * A consumer thread that loops forever, taking the next queued string from its LogPool and
 * printing it through that pool's println. It prints any Throwable and keeps running.
 */
package com.meltavex.concept.android.log4tester;

class LogPoolWorker extends Thread {

    private LogPool pool;

    LogPoolWorker(LogPool pool) {
        super();
        this.pool = pool;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            try {
                pool.println(pool.queue.take());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
