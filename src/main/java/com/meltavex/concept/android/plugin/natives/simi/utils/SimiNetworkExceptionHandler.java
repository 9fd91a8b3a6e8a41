/*
 * Runs a one-shot 5 s watchdog for a network request and reports a timeout to a Handler.
 * startOvertimeMonitor stores the type and handler in static fields and schedules a TimerTask for
 * types 11, 12 and 13. cancelOvertimeMonitor stops it when the request ends in time. When the task
 * fires, it reads overtimeType and sends type-specific messages built by HandlerMessageBuilder.
 * All state is static, so only one monitor is tracked at a time.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class SimiNetworkExceptionHandler
{
  static Handler overtimeHandler = null;
  static int overtimeType;
  /**
   * Set true only by a type-11 start, and cleared both by cancel and by the type-11 timeout.
   */
  public static boolean overtimeFlag = false;
  private static final String TAG = "SimiNetworkExceptionHandler";
  private static final int TIMEOUT_11 = 5000;
  private static final int TIMEOUT_12 = 5000;
  private static final int TIMEOUT_13 = 5000;
  private static int pendingType;
  private static Timer timer = null;
  private static TimerTask timerTask;

  /**
   * Does nothing unless a monitor was started. Otherwise it clears the flag, cancels the timer
   * thread and the task, and nulls timer so a second call is a no-op.
   */
  public static void cancelOvertimeMonitor()
  {
    if (timer != null)
    {
      String str = "取消 监测网络请求超时异常, 代号：" + overtimeType;
      overtimeFlag = false;
      timer.cancel();
      timer = null;
      timerTask.cancel();
    }
  }

  public static void startOvertimeMonitor(int type, Handler handler)
  {
    String str = "开始 监测网络请求超时异常, 代号：" + type;
    overtimeType = type;
    overtimeHandler = handler;
    // Any other type still stores the type and handler but schedules nothing.
    switch (type)
    {
    case 11:
      timer = new Timer();
      timerTask = createTimerTask();
      overtimeFlag = true;
      timer.schedule(timerTask, 5000L);
      break;
    case 12:
      timer = new Timer();
      timerTask = createTimerTask();
      timer.schedule(timerTask, 5000L);
      break;
    case 13:
      timer = new Timer();
      timerTask = createTimerTask();
      timer.schedule(timerTask, 5000L);
      break;
    default:
      break;
    }
  }

  public static void sendNetworkErrorMessage(Handler handler)
  {
    handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 11, 21));
  }

  public static void sendOvertimeMessages(Handler handler)
  {
    handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 11, 12));
    handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 11, 31));
  }

  // true only when the network is neither absent nor 2G
  public static boolean isNetworkConnected()
  {
    // getSimiNetworkType returns 0 for none, 1 for the 2G-class types, 2 for other mobile types
    // and 3 for Wi-Fi, so only 2 and 3 give true.
    int networkType = SimiNetworkManager.getSimiNetworkType();
    return networkType != 0 && 1 != networkType;
  }

  private static void notifyFailure()
  {
    overtimeFlag = false;
    // overtimeHandler is set by startOvertimeMonitor before any timer exists, so this throws only
    // when null was passed there.
    if (overtimeHandler == null)
      throw new NullPointerException("mSimiNetworkExceptionHandler is null");
    overtimeHandler.sendMessage(HandlerMessageBuilder.buildMessage(1, 11, 22));
  }

  private static void notifyRetry()
  {
    if (overtimeHandler == null)
      throw new NullPointerException("mSimiNetworkExceptionHandler is null");
    overtimeHandler.sendMessage(HandlerMessageBuilder.buildMessage(1, 11, 12));
    overtimeHandler.sendMessage(HandlerMessageBuilder.buildMessage(1, 11, 32));
  }

  private static void onTimeout13()
  {
  }

  private static TimerTask createTimerTask()
  {
    return new TimerTask()
    {
      public final void run()
      {
        // Runs on the Timer's own thread and switches on overtimeType at firing time, not at
        // scheduling time; Handler.sendMessage hands the messages to the handler's thread.
        switch (SimiNetworkExceptionHandler.overtimeType)
        {
        case 11:
          SimiNetworkExceptionHandler.notifyFailure();
          break;
        case 12:
          SimiNetworkExceptionHandler.notifyRetry();
          break;
        case 13:
          SimiNetworkExceptionHandler.onTimeout13();
          break;
        default:
          break;
        }
      }
    };
  }

  /**
   * Names the three type codes that the switches handle.
   */
  public class SimiNetworkOvertimeType
  {
    private static final int TYPE_11 = 11;
    private static final int TYPE_12 = 12;
    private static final int TYPE_13 = 13;

    public SimiNetworkOvertimeType()
    {
    }
  }
}
