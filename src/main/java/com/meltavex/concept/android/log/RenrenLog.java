/*
 * Holds a class-wide debug flag that defaults to on, plus a per-instance log name.
 */
package com.meltavex.concept.android.log;

public class RenrenLog {

  private static boolean debugEnabled = true;

  private String logName;

}
