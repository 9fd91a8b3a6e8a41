/*
 * Process-wide countdown that ticks every registered id once per second on its own worker thread.
 * It passes the seconds left to each listener and drops entries once they report 0. register adds
 * or rebinds an entry under the write lock and wakes the worker. run waits while the map is empty;
 * otherwise it calls updateTimers and sleeps one second. Listeners are called on the worker thread
 * while the write lock is held.
 */
package com.meltavex.concept.android.chat.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;


public class SecretMessageTimer implements Runnable {
    private static final String TAG = "SecretMessageTimer";

    private static SecretMessageTimer instance;

    private boolean running = false;

    public static synchronized SecretMessageTimer getInstance() {
        if (instance == null) {
            instance = new SecretMessageTimer();
        }
        return instance;
    }

    /**
     * Maps each id to its countdown entry; shared between the threads calling register and the
     * worker thread.
     */
    private HashMap secrets = new HashMap();

    /**
     * Ids found expired during a tick, emptied in the second locked step of updateTimers.
     */
    private ArrayList expired = new ArrayList();

    private ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock writeLock = rwLock.writeLock();

    /**
     * Started in the constructor, so every SecretMessageTimer created, including the getInstance
     * one, runs its own worker.
     */
    private Thread worker = new Thread(this);

    public SecretMessageTimer() {
        worker.start();
    }

    /**
     * Example: an entry registered with 2 reports 2, 1 and then 0 on three ticks, and is removed
     * at the end of the third.
     */
    private void updateTimers() {
        writeLock.lock();
        try {
        for (String id : (Set<String>) secrets.keySet()) {
            if (id != null) {
                SecretMessageTimer$Secret secret = (SecretMessageTimer$Secret) secrets.get(id);
                // Entries with a null listener are skipped entirely, so they are neither lowered
                // nor expired.
                if (secret != null && secret.listener != null) {
                    String logMsg = "looping " + id + " time " + secret.remainingTime;
                    if (secret.remainingTime <= 0) {
                        expired.add(id);
                        secret.listener.onTick(0, id);
                    } else {
                        secret.listener.onTick(secret.remainingTime, id);
                    }
                    secret.remainingTime--;
                }
            }

        }
        } finally {
            writeLock.unlock();
        }
        writeLock.lock();
        try {
            while (!expired.isEmpty()) {
                String logMsg = "remove " + expired.get(0);
                secrets.remove(expired.remove(0));
            }
        } catch (Exception e) {
            String errMsg = "Error : " + e;
        } finally {
            writeLock.unlock();
        }

    }

    /**
     * For an id already present only the listener is replaced and the remaining time is kept, so
     * registering again does not restart the countdown.
     */
    public final void register(String id, int remainingTime, SecretMessageTimer$TimeUpdateListener timeUpdateListener) {
        String logMsg = "add " + id + " time " + remainingTime + " l " + timeUpdateListener;
        writeLock.lock();
        try {
            if (this.contains(id)) {
                ((SecretMessageTimer$Secret) secrets.get(id)).listener = timeUpdateListener;
            } else {
                secrets.put(id, new SecretMessageTimer$Secret(this, remainingTime, timeUpdateListener));
            }
        } finally {
            writeLock.unlock();
        }
        // running is tested under the same monitor the worker waits on, so a register after the
        // worker has set it false does wake the worker.
        synchronized (this) {
            if (!running) {
                running = true;
                // Wake the worker thread waiting in run()
                notifyAll();
            }

        }
    }

    public final boolean contains(String id) {
        return secrets.containsKey(id);
    }

    /**
     * Returns -1 for ids not in the map.
     */
    public final int getRemainingTime(String id) {
        if (secrets != null && secrets.get(id) != null) {
            return ((SecretMessageTimer$Secret) secrets.get(id)).remainingTime;
        }
        return -1;

    }

    @Override
    public void run() {
        String logMsg = "run " + secrets.size();
        while (true) {
            if (secrets.size() == 0) {
                synchronized (this) {
                    running = false;
                    try {
                        // The size is checked again inside the monitor, so an entry added just
                        // before does not leave the worker waiting on a non-empty map.
                        if (secrets.size() == 0) {
                            this.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                running = true;
                updateTimers();
                // One tick per second
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt during the sleep ends the worker for good, while one during the
                    // wait only logs and loops again.
                    return;
                }
            }
        }
    }
}
