/*
 * Menu item click listener: it looks up the clicked label from items in
 * RenrenPhotoActivity.menuItemIds and sends the mapped id as an empty message to the activity's
 * refreshHandler.
 */
package com.meltavex.concept.android.photo;

import android.view.View;
import android.widget.AdapterView;

class RenrenPhotoActivity$47 implements AdapterView.OnItemClickListener
{
    private RenrenPhotoActivity activity;
    /**
     * Must line up with the adapter rows, because the click position indexes this array directly.
     */
    private String[] items;

    RenrenPhotoActivity$47(RenrenPhotoActivity activity, String[] items){
        this.activity = activity;
        this.items = items;
    }
        
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        this.activity.refreshHandler.sendEmptyMessage(RenrenPhotoActivity.menuItemIds.get(items[position]));
    }
}
