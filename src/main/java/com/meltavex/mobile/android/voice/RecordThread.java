/*
 * Runs a single microphone recording thread that hands 16-bit mono 8000 Hz PCM to
 * RecordEncoderPool and reports volume and start/stop events to a listener. startRecording sets
 * recording, starts the thread once and notifies lock, so that run leaves waitForStart. Each
 * session creates an AudioRecord and starts an encoder. The session then reads 160-sample chunks
 * into a 1600-short buffer and passes a copy of each full buffer to the pool. When stopRecording
 * clears recording, the loop flushes the partial buffer, finishes the encoder, releases the
 * recorder and waits for the next start.
 */
package com.meltavex.mobile.android.voice;

import android.media.AudioRecord;

import com.meltavex.concept.android.network.talk.utils.T;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import android.media.AudioFormat;
import android.media.MediaRecorder;

public final class RecordThread extends Thread
{
  /**
   * 1600 shorts is 0.2 s at 8000 Hz mono, filled by 160-sample (20 ms) reads.
   */
  private short[] pcmBuffer = new short[1600];
  /**
   * Monitor for the wait/notify handshake between startRecording and run.
   */
  private final byte[] lock = new byte[0];
  private AtomicBoolean stopped = new AtomicBoolean(false);
  private Pcm2OggEncoder encoder = null;
  private int bufferedSamples = 0;
  private String outputPath = null;
  /**
   * Passed to RecordEncoderPool.finish; stopRecording sets it from its argument, and a new session
   * resets it to true.
   */
  private AtomicBoolean completed = new AtomicBoolean(true);
  private AudioRecord recorder;
  private AudioRecord activeRecorder;
  private long lastTime;
  private volatile boolean recording = false;
  private RecordThread$OnRecordListenner listener = null;

  /**
   * Eager singleton; because a Thread can be started only once, start() guards against a second
   * start.
   */
  private static RecordThread INSTANCE = new RecordThread();

  private RecordThread()
  { }

  public static RecordThread getInstance()
  {
    return INSTANCE;
  }

  /** 让线程睡眠500毫秒 */
  private static void sleepHalfSecond(long millis)
  {
    try
    {
      // The argument is ignored, and an interrupt just ends the sleep early.
      Thread.sleep(500L);

      return;
    }
    catch (InterruptedException e)
    {
    }
  }

  /** 处理pcm */
  private void processPcm(short[] buff, int length)
  {
    int volumn = 0;
    if (length != 0)
    {
      // With length 0 the listener still receives volume 0, which is what happens while reading is
      // paused.
      volumn = PCMUtil.calculateVolume(buff, length);
    }
    if (listener != null)
      listener.onVolumeChanged(volumn);
  }




  /** 设置completed值（原子操作） */
  private void setCompleted(boolean flag)
  {
    this.completed.set(flag);
  }

  
  private void createRecorder()
  {
    // Microphone source, 8000 Hz, mono, 16-bit, with a buffer size that AudioParams computes for
    // 8000 Hz.
    this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioParams.getBufferSize(8000));
  }

  private void releaseRecorder(){
    // activeRecorder is set only after recording has started; either branch releases the current
    // recorder, and recorder is then cleared for the next session.
    if (activeRecorder != null)
    {
      activeRecorder.release();
      activeRecorder = null;
    }
    else if (recorder != null)
      recorder.release();
    recorder = null;
  }
    /** 等待开始 */
  private void waitForStart()
  {
    synchronized (this.lock)
    {
      try
      {
        // Checking recording first avoids a wait that would miss a notify sent before this point.
        // The volatile field is read directly: isRecording() locks this thread object, which
        // startRecording holds while it waits for this.lock.
        if (!this.recording)
          this.lock.wait();
        // Returns after one wake-up or an interrupt; run then rechecks stopped itself.
        return;
      }
      catch (InterruptedException e)
      {
      }
    }
  }
  /** 通知开始 */
  private void notifyStart(){
    synchronized (this.lock){
      this.lock.notify();
    }
  }

      /** 重要-判断flag是否为true */
  private boolean isStopped(){
    return stopped.get();
  }
  /** 判断监听器是否允许继续读取录音数据（无监听器时允许） */
  private boolean listenerAllows()
  {
    return this.listener == null || this.listener.shouldContinue();
  }

  /** 重要-重要-开启编码器 */
  private void startEncoder()
  {
    // The encoder is registered in the pool before PCM flows, since addPcm and finish go through
    // the pool.
    this.encoder = new Pcm2OggEncoder(this.outputPath);


    RecordEncoderPool.getInstance().addEncoder(this.encoder);
    this.encoder.startEncoding();
    this.encoder.setListener(this.listener);
    if (this.listener != null)
      this.listener.onRecordStart(this.outputPath); //回调监听器（监听器通知监听录音状态）
  }

  /** 重要-重要-结束编码器 */
  private void finishEncoder()
  {
    // Clearing recording here ends the session state, and onRecordStop receives the path the
    // encoder reports.
    RecordEncoderPool.getInstance().finish(this.completed.get());
    this.recording = false;
    if (this.listener != null)
      this.listener.onRecordStop(this.encoder.getOutputPath());
  }

  /** 监听器（监听录音状态） */
  public final void setListener(RecordThread$OnRecordListenner recordListener)
  {
    this.listener = recordListener;
  }

  /** 开始录音-调用这个方法 */
  public final synchronized void startRecording(String path)
  {
    System.currentTimeMillis();
    this.recording = true;
    this.stopped.set(false);
    this.outputPath = path;
    // Starts the thread only the first time; later sessions rely on the notify below to wake a run
    // loop blocked in waitForStart.
    start();

    synchronized (this.lock){//通知开始录音了
      this.lock.notify();
    }
    // Each new session begins with completed set to true.
    setCompleted(true);
  }

  /** 底层-结束录音 */
  public final void stopRecording(boolean complete){
    setCompleted(complete);
    // With complete true, recording stays set for another 500 ms, so the loop keeps reading before
    // it stops.
    if (complete)
      sleepHalfSecond(0L);
    // Makes the run loop throw into its cleanup path, which flushes the remainder and finishes the
    // encoder.
    this.recording = false;
  }

  /** 重要-重要-（synchronized非常重要）线程不停的检查该值来判断是否继续录音 */
  public final synchronized boolean isRecording()
  {
    return this.recording;
  }

  public final void run()
  {
    Object[] logArgs = { this.stopped.get() };
    T.log();

    while (!isStopped())  //不断判断stopped值，为true时跳出循环
    {

      waitForStart();//等待开始录音

      logArgs = new Object[] { this.stopped.get() };
      T.log();
        if (isStopped())
          return;

      createRecorder();

      logArgs = new Object[] { recorder.getState() };
      T.log();
      // An uninitialized recorder still starts and finishes an encoder, so the listener gets
      // onRecordStart and onRecordStop; the loop then waits for the next start.
      if (recorder.getState() != AudioRecord.STATE_INITIALIZED)//录音实例未初始化
      {
        startEncoder();
        finishEncoder();
        releaseRecorder();

        continue;
      }

      startEncoder();   //开启编码器

      recorder.startRecording();//开始录音
      // Marks a recorder that actually started, so releaseRecorder releases it.
      this.activeRecorder = this.recorder;

      try
      {

        this.bufferedSamples = 0;//缓冲区数据
        logArgs = new Object[] { isRecording() };
        T.log();


        while (true)
        {
          if (isRecording())
          {
            logArgs = new Object[] { isRecording(), listenerAllows() };
            T.log();

            if (listenerAllows())
            {
              // Reads up to 160 samples at offset bufferedSamples; ten full reads of 160 fill the
              // buffer exactly to 1600.
              int count = this.recorder.read(this.pcmBuffer, this.bufferedSamples, 160);//录音pcmData拼接
              this.bufferedSamples += count;

              if (this.bufferedSamples >= 1600)//>=1600时进行添加数据
              {   //计算音量通知监听者，并把数据交给编码器
                processPcm(this.pcmBuffer, this.bufferedSamples);
                // Cloned because pcmBuffer is reused for the next reads.
                RecordEncoderPool.getInstance().addPcm(this.pcmBuffer.clone());

                this.bufferedSamples = 0;
              }

            }
            else
            {
              // While the listener refuses, nothing is read and volume 0 is reported on each pass.
              processPcm(this.pcmBuffer, 0);
            }
          }else
            throw new Exception();//录音已停止，转入收尾处理
        }
      } catch (Exception e){
          if (this.bufferedSamples > 0)
          {
            processPcm(this.pcmBuffer, this.bufferedSamples);
            // Only the filled part is copied; for example, 480 buffered samples give a 480-short
            // array.
            RecordEncoderPool.getInstance().addPcm(Arrays.copyOf(this.pcmBuffer, this.bufferedSamples));
          }
          finishEncoder();
          releaseRecorder();
          setCompleted(true);
      }

    }


  }

  public final void start()
  {
    // Any state other than NEW skips super.start, leaving the existing thread to pick up the next
    // session.
    if (getState() == Thread.State.NEW)//新线程
      super.start();
  }
}
