/*
 * Merges one parsed page into the fragment on the UI thread. A refresh clears both lists first,
 * then the page is appended, the viewer's role is taken from their own entry, the filter is
 * applied again and the footer is shown or hidden by how full the page was.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.utils.Variables;

class LoadMembersRunnable implements Runnable {
    private LoadMembersResponse owner;
    private LbsGroupMembersFragment$FreshmanMembersResponseData response;

    LoadMembersRunnable(LoadMembersResponse response, LbsGroupMembersFragment$FreshmanMembersResponseData membersData) {
        this.owner = response;
        this.response = membersData;
    }

    @Override // java.lang.Runnable
    public void run() {
        // onRefresh and the admin responses set this flag before their request, and onLoadMore
        // clears it.
        if (this.owner.fragment.refreshing) {
            this.owner.fragment.displayedMembers.clear();
            this.owner.fragment.allMembers.clear();
        }
        if (this.response.members != null) {
            this.owner.fragment.displayedMembers.addAll(this.response.members);
            this.owner.fragment.allMembers.addAll(this.response.members);
            this.owner.fragment.membersAdapter.notifyDataSetChanged();
        }
        // The current user's own entry tells which actions are allowed.
        if (this.owner.fragment.displayedMembers != null && this.owner.fragment.displayedMembers.size() > 0) {
            for (Object item : this.owner.fragment.displayedMembers) {
                FreshmanMembersData member = (FreshmanMembersData) item;
                // If the viewer's entry is not among these rows, currentRole keeps its previous
                // value, which starts at 4.
                if (member != null && Variables.userId == member.userId) {
                    this.owner.fragment.currentRole = member.identity;
                    break;
                }
            }
        }
        // applyFilter rebuilds displayedMembers from allMembers, so the rows appended to
        // displayedMembers above are replaced by the filtered set.
        this.owner.fragment.applyFilter();
        this.owner.fragment.showProgress(this.owner.fragment.getFilterTitle());
        this.owner.fragment.mUserListView.refreshComplete();
        // A page shorter than pageSize is taken as the last: count 25 with pageSize 40 hides the
        // footer, while count 40 keeps it.
        if (this.owner.fragment.lastPageCount < this.owner.fragment.pageSize) {
            this.owner.fragment.mUserListView.setHideFooter();
        } else {
            this.owner.fragment.mUserListView.setShowFooter();
        }
    }
}
