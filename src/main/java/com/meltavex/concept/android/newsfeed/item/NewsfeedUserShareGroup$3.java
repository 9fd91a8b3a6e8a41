/*
 * Click handler that opens a comment input on the group card for type 154. It passes the item's
 * source and actor ids, a null argument and the localized publisher_share string.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.R;

class NewsfeedUserShareGroup$3 implements View.OnClickListener {

    private NewsfeedUserShareGroup group;

    NewsfeedUserShareGroup$3(NewsfeedUserShareGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        NewsfeedUserShareGroup target = group;
        BaseActivity activity = VarComponent.getActivity();
        // startOffset and cursor hold the source and actor ids, passed in that order as the third
        // and fourth arguments of openCommentInput.
        long startOffset = group.item.getSourceId();
        long cursor = group.item.getActorId();
        RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedChewenNews_java_1);
        target.openCommentInput(activity, 154, startOffset, cursor, null, RenrenApplication.getApplication().getResources().getString(R.string.publisher_share));
    }
}
