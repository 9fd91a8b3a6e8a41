/*
 * Defers adding the activity's web view fragment: doInBackground does nothing, so the task only
 * passes control to onPostExecute. That runs on the main thread after the activity's onCreate has
 * returned, and hands the fragment to the activity's fragment manager.
 */
package com.meltavex.concept.android.webview;

import android.os.AsyncTask;
import android.view.animation.Animation;

class StartAppWebViewActivity$PushAsyncTask extends AsyncTask
{
    private StartAppWebViewActivity activity;

    private StartAppWebViewActivity$PushAsyncTask(StartAppWebViewActivity hostActivity)
    {
        activity = hostActivity;
    }

    /**
     * The byte argument is ignored; it gives the activity a non-private way to build the task.
     */
    StartAppWebViewActivity$PushAsyncTask(StartAppWebViewActivity hostActivity, byte unused)
    {
        this(hostActivity);
    }

    private Void pushData()
    {
        // Reads the activity's package-private fields, which onCreate sets before it starts this
        // task.
        activity.fragmentManager3.acquireLock();
        activity.fragmentManager3.addFragment(activity.fragmentContainerId, activity.webViewFragment);
        activity.fragmentManager3.flushPendingOperations();
        return null;
    }

    private void clearAnimation()
    {
        activity.webViewFragment.onAnimationStart((Animation) null);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return null;
	}

    /** The fragment builds its views, so it is added on the main thread. */
    @Override
    protected void onPostExecute(Object result)
    {
        pushData();
        clearAnimation();
	}
}
