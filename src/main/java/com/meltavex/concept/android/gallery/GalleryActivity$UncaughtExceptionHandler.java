package com.meltavex.concept.android.gallery;

import com.meltavex.concept.android.utils.Methods;

public class GalleryActivity$UncaughtExceptionHandler
  implements Thread.UncaughtExceptionHandler
{
  private GalleryActivity activity;

  private GalleryActivity$UncaughtExceptionHandler(GalleryActivity paramGalleryActivity)
  {
  }

  /**
   * Prints the trace and ends the process with exit status 10.
   */
  @Override
  public void uncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    paramThrowable.printStackTrace();
    Methods.printStackTraceToStdErr(paramThrowable);
    System.exit(10);
  }
}
