/*
 * Runs submitted Runnables on worker threads that are started on demand up to maxThreads and
 * retire after staying idle for keepAliveMillis. execute queues each task, rejecting it if a
 * positive queue cap is reached, and starts a Worker only when no registered worker is idle.
 * Workers poll the shared taskQueue and count themselves in activeCount while running a task.
 * Every worker loop reads the shutdown flag and stops once its current task is done.
 */
package com.meltavex.concept.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 这是个大小可以动态变换的线程池，会在需要
 * 时逐步启动新线程来执行任务，直到线程池达到最大
 * 线程数，没有任务时空闲超过一定时间的线程会被回收。
 */

public class DynamicExecutor implements Executor {

   /**
    * 线程池中的线程回收时间，
    * 线程在没有任务可执行时最多存活的时间，
    * 空闲超过keepAliveMillis时会销毁自己。
    */
 public final long keepAliveMillis;

   /**
    * 下面这个队列是待执行的任务队列，
    * 这个队列内的任务会被不断的取出执行。
    */
 final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();

   /**
    * 如果把下面这个标志设为true，
    * 所有的线程会在当前任务做完
    * 后退出 
    */
 volatile boolean shutdown = false;

   /**
    * 工作线程集 
    */
 final List workers; 
 /**
  * Counts workers currently running a task; comparing it with workers.size() tells whether any
  * worker is idle.
  */
 final AtomicInteger activeCount = new AtomicInteger(0);
 
   /**
    * 工作线程数上限
    */
 private int maxThreads;

 /**
  * 队列深度上限 /queueCapacity <= 0 无限制/ 
  */
 private long queueCapacity;

 private DynamicExecutor(int maxThreads, long aliveTime, TimeUnit timeUnit){
  this.maxThreads = maxThreads;
  this.keepAliveMillis = timeUnit.toMillis(aliveTime);
  workers = new CopyOnWriteArrayList<Worker>();
  // A value of -1 means no depth limit, because execute checks the cap only when it is above zero.
  queueCapacity = -1;
 }

 private DynamicExecutor(int maxThreads, long aliveTime, TimeUnit timeUnit, int queueCapacity){
  this.maxThreads = maxThreads;
  this.keepAliveMillis = timeUnit.toMillis(aliveTime);
  workers = new CopyOnWriteArrayList<Worker>();
  this.queueCapacity = queueCapacity; 
 }

   /** 
    * 调用此方法后线程池中的线程会在
    * 当前任务做完后退出，调用此方法后，外部
    * 不能提交任务 
    */

 private void shutdown(){
  shutdown = true; 
 }

   /** 
    * 提交任务，队列已满时抛出RejectedExecutionException，
    * 没有空闲线程且未达上限时启动新线程
    */

 public void execute(Runnable command){
  assert command != null;
  assert (!shutdown);
  if ( queueCapacity > 0 && taskQueue.size() >= queueCapacity )
     throw new RejectedExecutionException("queue is full");
  taskQueue.add(command);
  // With 3 workers all busy and maxThreads 4, a fourth thread starts; with maxThreads 3, the task
  // waits in the queue.
  if (workers.size() == activeCount.get() && workers.size() < maxThreads)
  {
    Worker worker = new Worker(this);
    workers.add(worker);
    worker.start();
  }
 }

 /**
  * 工作线程
  */

 class Worker extends Thread {
   private Runnable task = null;
   private DynamicExecutor owner;
   Worker(DynamicExecutor owner){
	   super();
	   this.owner = owner;
   }
   public void run(){
    long idleTime = System.currentTimeMillis();
    while ( !owner.shutdown ) {
     long now = System.currentTimeMillis();
     long timeout = now - idleTime;
     try {
       // The wait covers only the rest of the keep-alive window: after 2000 ms idle with
       // keepAliveMillis 5000, poll waits up to 3000 ms.
       task = (Runnable)
        owner.taskQueue.poll(owner.keepAliveMillis - timeout, TimeUnit.MILLISECONDS);
     }catch(InterruptedException e){

     }
     if (task != null) {
      owner.activeCount.incrementAndGet();
      try {
        task.run();
      } catch (RuntimeException e) {
        getUncaughtExceptionHandler().uncaughtException(this, e);
      } finally {
        task = null;
        // Decrementing in finally restores the count even when the task throws.
        owner.activeCount.decrementAndGet();
      }
      idleTime = System.currentTimeMillis();
     }else if (timeout > owner.keepAliveMillis) {
      // Removing itself and then rechecking means queued tasks are not stranded while every other
      // worker is busy.
      owner.workers.remove(Worker.this);
      if (!owner.taskQueue.isEmpty() && owner.workers.size() == owner.activeCount.get()) {
        owner.workers.add(Worker.this);
        idleTime = System.currentTimeMillis();
        continue;
      }
      break;
     }
    }
   }
  }
}
