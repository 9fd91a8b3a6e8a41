/*
 * Turns a tap on an action dialog item into owner.uiHandler message whose what is the item
 * position, sent 200 ms later.
 */
package com.meltavex.concept.android.photo;

import android.view.View;
import android.widget.AdapterView;

class PhotosNew$13$1
implements AdapterView.OnItemClickListener {
    private PhotosNew$13 parent;

    PhotosNew$13$1(PhotosNew$13 parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View itemView, int position, long id) {
        this.parent.owner.uiHandler.sendEmptyMessageDelayed(position, 200L);
    }
}
