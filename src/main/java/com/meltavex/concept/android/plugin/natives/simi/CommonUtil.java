/*
 * Tracing helpers whose bodies at most join a label and a value into a local string, so no call
 * writes any output or changes any state.
 */
package com.meltavex.concept.android.plugin.natives.simi;

public class CommonUtil {

  public static void trace(String val) {
  }
  
  public static void traceValue(String label, Object val) {
    String message = label + ":" + val;
  }
  
  private static void traceText(String label, String val) {
    String message = label + ":" + val;
  }
  
  private static void traceFormatted(String prefix, String label, Object val) {
    String message = label + ":" + val;
  }
  
  private static void tracePair(String prefix, String label, String val) {
    String message = label + ":" + val;
  }
  
  private static void traceSimple(String tag, String message) {
  }
}
