/*
 * Uncaught-exception handler that prints the stack trace, passes the error to
 * Methods.printStackTraceToStdErr and ends the process with exit status 10.
 */
package com.meltavex.concept.android.gallery;

import com.meltavex.concept.android.utils.Methods;

public class GalleryActivity$UncaughtExceptionHandler
  implements Thread.UncaughtExceptionHandler
{
  private GalleryActivity activity;

  private GalleryActivity$UncaughtExceptionHandler(GalleryActivity activity)
  {
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable)
  {
    throwable.printStackTrace();
    Methods.printStackTraceToStdErr(throwable);
    System.exit(10);
  }
}
