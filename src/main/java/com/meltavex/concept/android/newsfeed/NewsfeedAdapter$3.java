/*
 * Opens a name card for the item's modifier when the modifier link of a feed event is clicked. The
 * modify time value serves as the user id, both for the profile comparison and for the dialog. The
 * click is ignored when the event has clicks disabled.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.ProfileSubFragment;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.service.VarComponent;

class NewsfeedAdapter$3 implements View.OnClickListener {
    private NewsfeedAdapter adapter;
    private NewsfeedEvent event;
    
    NewsfeedAdapter$3(final NewsfeedAdapter adapter, final NewsfeedEvent event) {
        super();
        this.adapter = adapter;
        this.event = event;
    }
    
    @Override
    public void onClick(final View view) {
        if (!this.event.clickDisabled) {
            // The two nested checks skip the dialog when the adapter's UserFragment or
            // ProfileSubFragment already shows that same uid.
            if (!(this.adapter.fragment instanceof UserFragment) || ((UserFragment)this.adapter.fragment).getUid() != this.event.getItem().getModifyTime()) {
                if (!(this.adapter.fragment instanceof ProfileSubFragment) || ((ProfileSubFragment)this.adapter.fragment).getUid() != this.event.getItem().getModifyTime()) {
                    final long modifyTime = this.event.getItem().getModifyTime();
                    NameCardDialog.start(VarComponent.getActivity(), modifyTime, this.event.getItem().getModifyName(), 0);
                }
            }
        }
    }
}
