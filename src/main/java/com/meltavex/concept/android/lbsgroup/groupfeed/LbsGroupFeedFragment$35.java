/*
 * Click handler for the join button that branches on the fragment's joinStatus. It either opens
 * the join-reason screen or sends the join request directly.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.lbsgroup.groupprofile.LbsGroupJoinReasonFragment;

class LbsGroupFeedFragment$35 implements View.OnClickListener {
    private LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$35(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // Statuses 1, 2 and 3 open the reason screen with the group id, the group type and the
        // click type's enum name. Status 0 turns on the loading state and calls applyToGroup. Any
        // other status does nothing.
        if (this.fragment.joinStatus == 1 || this.fragment.joinStatus == 2 || this.fragment.joinStatus == 3) {
            Bundle bundle = new Bundle();
            String groupIdgroupInfo = this.fragment.groupInfo.groupId + "=mGroupInfo.groupId";
            bundle.putLong("group_id", this.fragment.groupInfo.groupId);
            bundle.putInt("group_type", this.fragment.groupInfo.groupType);
            // click_type is left out of the bundle when no click type was recorded.
            if (this.fragment.clickTypeApplyToGroup != null) {
                bundle.putString("click_type", this.fragment.clickTypeApplyToGroup.name());
            }
            LbsGroupJoinReasonFragment.launch(this.fragment.activity, bundle);
        } else if (this.fragment.joinStatus == 0) {
            this.fragment.setLoadingState(true);
            this.fragment.applyToGroup();
        }
    }
}
