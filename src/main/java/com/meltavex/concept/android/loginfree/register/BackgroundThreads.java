package com.meltavex.concept.android.loginfree.register;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.lbs.BaseLocationImpl;

/**
 * 注册流程的后台任务: the location is looked up while the user types name and school, so that the
 * recommended groups step (RecommendGroupsFragment) already has coordinates.
 */
public enum BackgroundThreads {
    INSTANCE;

    /**
     * Runs on its own thread once startLocation is called; its result is a LocationResult.
     */
    public final LockThread locationTask = new LocationLoader(
            new BaseLocationImpl(RenrenApplication.getApplication()));

    /**
     * Starts the location lookup unless it is running or already has a result.
     */
    public final void startLocation() {
        if (!locationTask.isRunning() && !locationTask.isFinished()) {
            locationTask.startThread();
        }
    }
}
