/*
 * Opens the photo viewer for the image at a fixed index in a feed event when that image view is
 * clicked, unless the event has clicks disabled. The bitmap shown in the clicked view is cached on
 * the application first. Then the owner id and owner name are chosen with fallbacks and passed to
 * RenrenPhotoActivity together with the photo id at this position.
 */
package com.meltavex.concept.android.newsfeed;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;

class NewsfeedAdapter$10 implements View.OnClickListener {
    private NewsfeedAdapter adapter;
    private NewsfeedEvent event;
    private int position;
    
    NewsfeedAdapter$10(final NewsfeedAdapter adapter, final NewsfeedEvent event, final int position) {
        super();
        this.event = event;
        this.position = position;
    }
    
    @Override
    public void onClick(final View view) {
        if (!this.event.clickDisabled) {
            ((RenrenApplication)VarComponent.getActivity().getApplication()).setCachedBitmap(Methods.getBitmapFromImageView(view));
            long n;
            // When the item's modify time is 0, the event's page id is passed in its place.
            if (this.event.item.getModifyTime() != 0L) {
                n = this.event.item.getModifyTime();
            }
            else {
                n = this.event.getPageId();
            }
            String modifyName;
            // A null or empty modify name falls back to the actor name.
            if (TextUtils.isEmpty((CharSequence)this.event.item.getModifyName())) {
                modifyName = this.event.item.getActorName();
            }
            else {
                modifyName = this.event.item.getModifyName();
            }
            // position indexes getIdList(), so it must be below that array's length or this call
            // throws.
            RenrenPhotoActivity.launchPhotoWithTitle(VarComponent.getActivity(), n, modifyName, this.event.getUserId(), this.event.getPageName(), this.event.getIdList()[this.position], 0, this.event.getItem().getOriginTitle(), view);
        }
    }
}
