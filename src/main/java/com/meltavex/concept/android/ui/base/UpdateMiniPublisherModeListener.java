/*
 * Declares one no-argument callback, onPublisherModeUpdate, for implementers to receive publisher
 * mode updates.
 */
package com.meltavex.concept.android.ui.base;

public abstract interface UpdateMiniPublisherModeListener
{
    public static final String TAG = "UpdateMiniPublishModeListener";
    
    public abstract void onPublisherModeUpdate();
}
