/*
 * Holds the View.postOnAnimation call, added in API 16, which runs the Runnable on the next
 * animation frame.
 */
package com.meltavex.concept.android.photo;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16
{
    static void postOnAnimation(View view, Runnable runnable)
    {
        view.postOnAnimation(runnable);
    }
}
