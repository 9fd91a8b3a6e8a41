/*
 * Click handler that calls the group card's forward with type 154, the item's source and actor
 * ids, and two fixed label strings; it checks no disabled state.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.service.VarComponent;

class NewsfeedUserShareGroup$5 implements View.OnClickListener {

    private NewsfeedUserShareGroup group;

    NewsfeedUserShareGroup$5(NewsfeedUserShareGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.forward(VarComponent.getActivity(), 154, group.item.getSourceId(), group.item.getActorId(), "\u6536\u85cf\u65b0\u9c9c\u4e8b", "\u6536\u85cf");
    }
}
