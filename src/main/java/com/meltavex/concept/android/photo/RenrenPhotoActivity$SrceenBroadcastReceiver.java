/*
 * Screen-state receiver for the photo activity. A screen-on broadcast calls the static
 * RenrenPhotoActivity.initAppState, a screen-off broadcast calls the activity's onNetworkError,
 * and any other action is ignored.
 */
package com.meltavex.concept.android.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RenrenPhotoActivity$SrceenBroadcastReceiver extends BroadcastReceiver
{
    private RenrenPhotoActivity activity;
    
    
    private RenrenPhotoActivity$SrceenBroadcastReceiver(RenrenPhotoActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    RenrenPhotoActivity$SrceenBroadcastReceiver(RenrenPhotoActivity activity, byte unused)
    {
        this(activity);
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction(); 
        
        // Calling equals on the constant keeps a null action from throwing.
        if (Intent.ACTION_SCREEN_ON.equals(action))
        {   
        	RenrenPhotoActivity.initAppState();
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(action))
        {   
        	activity.onNetworkError();
        }
    }
}
