/*
 * Installs one shared handler as the process-wide default for uncaught exceptions. On a crash it
 * prints the stack trace, writes a crash report using the context passed to init, waits one second
 * and then kills its own process. init has to run before any crash so that the report has a
 * context.
 */
package com.meltavex.concept.android.base;

import android.content.Context;

import com.meltavex.concept.android.utils.Methods;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = null;

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private boolean handleException(Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
            Methods.writeCrashReport(context, ex);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
        return true;
    }


    /**
     * Keeps the context for later crash reports. It also records the default handler that was
     * installed before, then replaces that handler with this one.
     */
    public final void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        System.exit(16);
    }
}
