/*
 * Moves both result hooks of the wrapper onto the main thread. Each final override posts a
 * Runnable to a Handler bound to the main Looper, so subclass UI work in runOnUi happens there.
 */
package com.meltavex.concept.net;

import android.os.Handler;
import android.os.Looper;

import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public abstract class INetResponseUIWrapper extends INetResponseWrapper {

    public abstract void runOnUi();

    // 主线程的Handler
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public static void prepareUi() {}

    /**
     * Returns at once; the posted Runnable runs later on the main thread, in the order the posts
     * were made.
     */
    @Override
    public final void onJsonResponse(final INetRequest request,
            final JsonObject object) {
        mainHandler.post(new INetResponseUIWrapper$1(this, request, object));
    }

    @Override
    public final void onOtherResponse(final INetRequest request, final JsonValue value) {
        mainHandler.post(new INetResponseUIWrapper$2(this, request, value));
    }
}
