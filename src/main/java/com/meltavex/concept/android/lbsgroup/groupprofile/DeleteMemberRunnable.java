/*
 * Applies a successful deletion locally after DeleteMemberResponse posts it: it drops the row,
 * redraws the list, broadcasts a refresh and shows a toast.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.content.Intent;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.android.R;

class DeleteMemberRunnable implements Runnable {
    private DeleteMemberResponse owner;
    private JsonObject result;

    DeleteMemberRunnable(DeleteMemberResponse deleteMemberResponse, JsonObject jsonObject) {
        this.owner = deleteMemberResponse;
        this.result = jsonObject;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Requires code 1 in the body in addition to the check already done in
        // DeleteMemberResponse; any other code leaves the list untouched.
        if (((int) this.result.getNum("code")) == 1) {
            // position is an int, so this removes by index in displayedMembers, the filtered list
            // the row was chosen from.
            this.owner.fragment.displayedMembers.remove(this.owner.position);
            this.owner.fragment.membersAdapter.notifyDataSetChanged();
            // The broadcast carries only the action string; any receiver registered for that
            // action can refresh its own view of the group.
            Intent intent = new Intent();
            intent.setAction("LbsGroupProfileFragment_refresh_action_tag");
            this.owner.fragment.getActivity().sendBroadcast(intent);
            Methods.showResToast(R.string.lbsgroup_groupprofile_remove_member_msg);
        }
    }
}
