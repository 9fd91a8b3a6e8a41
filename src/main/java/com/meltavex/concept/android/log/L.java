/*
 * A static logging helper. Each method formats its message with String.format and passes it, with
 * an android.util.Log priority, to writeLine. Only the verbose variant is public.
 */
package com.meltavex.concept.android.log;

public final class L {

  private static String TAG = "cylog";

  /**
   * The private constructor keeps the class from being instantiated.
   */
  private L() {
  }

  private static void writeLine(int level, String msg) {
  }

  /**
   * Formatting runs before writeLine, so a bad format string or a missing argument throws
   * IllegalFormatException here.
   */
  public static void logMessage(String msg, Object... formatArgs) {
    writeLine(android.util.Log.VERBOSE, String.format(msg, formatArgs));
  }

  private static void logDebug(String msg, Object... formatArgs) {
    writeLine(android.util.Log.DEBUG, String.format(msg, formatArgs));
  }

  private static void logInfo(String msg, Object... formatArgs) {
    writeLine(android.util.Log.INFO, String.format(msg, formatArgs));
  }

  private static void logWarn(String msg, Object... formatArgs) {
    writeLine(android.util.Log.WARN, String.format(msg, formatArgs));
  }

  private static void logError(String msg, Object... formatArgs) {
    writeLine(android.util.Log.ERROR, String.format(msg, formatArgs));
  }

}
