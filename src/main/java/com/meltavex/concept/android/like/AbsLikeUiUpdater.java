/*
 * Couples like data with one view and a dispatcher that moves work onto the UI thread. Subclasses
 * override setLiked and hand their view updates to runOnUiThread. The public constructors choose
 * the dispatcher; the private one checks it and stores everything.
 */
package com.meltavex.concept.android.like;

import android.app.Activity;
import android.view.View;

import com.meltavex.concept.android.ui.base.fragment.AbstractFragment;

/**
 * 根据点赞数据更新 UI，该类使用 runOnUiThread 来更新 UI
 */

public abstract class AbsLikeUiUpdater extends AbsLikeDataWrapper {

    private AbsLikeUiUpdater.RunOnUiThreadHandler uiHandler;

    private View view;

    public AbsLikeUiUpdater(LikeData likeData, View view, Activity activity) {
        // Each runnable goes through Activity.runOnUiThread, which runs it at once when already on
        // the UI thread and otherwise posts it.
        this(likeData, view, new RunOnUiThreadHandler() {

            @Override
            public final void dispatch(Runnable r) {
                activity.runOnUiThread(r);
            }
        });
    }

    public AbsLikeUiUpdater(LikeData likeData, View view,
            final AbstractFragment fragment) {
        this(likeData, view, new RunOnUiThreadHandler() {
            @Override
            public final void dispatch(Runnable r) {
                // While the fragment is not active, the runnable is dropped rather than queued, so
                // no view update runs for an inactive fragment.
                if (fragment.isActive()) {
                    fragment.getActivity().runOnUiThread(r);
                }
            }
        });
    }

    private AbsLikeUiUpdater(LikeData likeData, View view,
            RunOnUiThreadHandler runOnUiThreadHandler) {
        super(likeData);
        if (runOnUiThreadHandler == null) {
            throw new IllegalArgumentException(
                    "runOnUiThreadHandler should not be null");
        }

        this.uiHandler = runOnUiThreadHandler;
        this.view = view;
    }

    public final void runOnUiThread(Runnable r) {
        uiHandler.dispatch(r);
    }

    public final View getView() {
        return view;
    }

    /**
     * Stops updating v, when it is the view this updater updates.
     */
    public final void unbindLikeView(View v) {
        // The view is compared by reference; after unbinding, getView returns null.
        if (view == v) {
            view = null;
        }
    }

    public interface RunOnUiThreadHandler {
        /**
         * dispatch runnable to UI thread
         */
        void dispatch(Runnable r);
    }

}
