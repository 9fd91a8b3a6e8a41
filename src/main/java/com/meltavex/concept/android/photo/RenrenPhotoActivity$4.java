/*
 * Runnable that applies a finished photo-page load to the activity, choosing its branch from the
 * request type fixed at construction. Type -1 fades out a visible progress bar, schedules the info
 * panel and shows the current page. Type 0 appends photos from startIndex and clears the
 * previous-page loading flag, and type 1 appends from index 0 and clears the next-page loading
 * flag. Any other type does nothing.
 */
package com.meltavex.concept.android.photo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltavex.concept.android.R;

import java.util.List;

// Applies a loaded page of photos according to the request type
/*package */class RenrenPhotoActivity$4 implements Runnable
{	

	/**
	 * Selects the switch branch; only -1, 0 and 1 have any effect.
	 */
	private int requestType;
	private List loadedItems;
	private List pendingItems;
	/**
	 * Read only for head loads; tail loads always pass 0 to appendPhotos.
	 */
	private int startIndex;

	final RenrenPhotoActivity activity;
	

	RenrenPhotoActivity$4( RenrenPhotoActivity activity,int requestType,List loadedItems,List pendingItems,int startIndex )
    {
        this.activity = activity;
    	this.requestType = requestType;
    	this.loadedItems = loadedItems;
    	this.pendingItems = pendingItems;
    	this.startIndex = startIndex;
    }

	
	public void run()
	{
		switch (this.requestType)
		{
		case -1: //loading the current position
			// The null and visibility checks keep the fade-out from running on a bar that is
			// absent or already hidden.
			if (activity.progressBar != null && activity.progressBar.getVisibility() == View.VISIBLE)
			{
				Animation animation = AnimationUtils.loadAnimation(activity , R.anim.fade_out);
				activity.progressBar.startAnimation(animation);
				activity.progressBar.setVisibility(View.GONE);
			}
			// The info panel appears half a second later, after the page shown below.
			activity.infoPanel.postDelayed(new Runnable() {						
				@Override
				public void run() {
					activity.showInfoPanel();
				}
			}, 500);
			activity.showCurrentPhotoPage();
			
			String prm = "request current success, currentHead="+this.activity.picsData.firstPage+",currentTail="+this.activity.picsData.lastPage;
			break;
			
		case 0: //loading from the head
			this.activity.appendPhotos(this.startIndex, loadedItems, pendingItems, this.requestType);
			activity.setPrevPageLoading(false);
			
			String msg = "request Head success, currentHead="+this.activity.picsData.firstPage;
			break;
			
		case 1: //loading from the tail
			this.activity.appendPhotos(0, loadedItems, pendingItems, this.requestType);
			activity.setNextPageLoading(false);
			
			String msgT = "request Tail success, currentTail="+this.activity.picsData.lastPage;
			break;
			
		default:
			break;
		}	
	}
}
