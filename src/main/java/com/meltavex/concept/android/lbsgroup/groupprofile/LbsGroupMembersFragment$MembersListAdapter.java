/*
 * Feeds the members list view straight from the fragment's displayedMembers, so every change to
 * that list must be followed by notifyDataSetChanged. getView gets the holder and row from
 * ViewMapUtil.mapView and fills in the avatar, name, gender icon, school text and identity badge;
 * bindMemberView does the same filling for a given holder.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.lbsgroup.util.FreshmanMembersUtils;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.android.R;

class LbsGroupMembersFragment$MembersListAdapter extends BaseAdapter {
    private LbsGroupMembersFragment fragment;

    public LbsGroupMembersFragment$MembersListAdapter(LbsGroupMembersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Avatar loads are sized to the head-size dimension resource in pixels and show the default
     * head both while loading and on failure.
     */
    private void bindMemberView(LbsGroupMembersFragment$FreshmanMembersItemHolder holder, FreshmanMembersData data, int position) {
        holder.position = position;
        LoadOptions options = new LoadOptions();
        int avatarSize = this.fragment.getResources2().getDimensionPixelSize(R.dimen.vc_0_0_1_HEAD_SIZE_40);
        options.setTargetSize(avatarSize, avatarSize);
        options.loadingResId = R.drawable.common_default_head;
        options.failResId = R.drawable.common_default_head;
        holder.headImage.loadImage(data.headUrl, options, null);
        holder.name.setText(data.userName);
        FreshmanMembersUtils.setStateIcon(holder.gender, data.gender);
        holder.school.setText(data.universityName + " " + data.institutionName);
        // Identity 1 and identity 2 get different badge images; every other value hides the badge.
        if (data.identity == 1) {
            holder.distance.setImageResource(R.drawable.lbsgroup_member_group);
            holder.distance.setVisibility(View.VISIBLE);
        } else if (data.identity == 2) {
            holder.distance.setImageResource(R.drawable.lbsgroup_member_manager);
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE here, and VISIBLE in the other branches, on every bind matters because
            // a recycled row keeps the badge state of the member it showed before.
            holder.distance.setVisibility(View.GONE);
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // Counts only the filtered rows, so the positions passed to getView and to the click
        // listeners index displayedMembers, not allMembers.
        return this.fragment.displayedMembers.size();
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The member's userId serves as the row id, so the id argument in list click callbacks is
        // the user id.
        return ((FreshmanMembersData) this.fragment.displayedMembers.get(position)).userId;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.fragment.displayedMembers.get(position);
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // mapView is given convertView and returns the holder as first and the row view to return
        // as second.
        Pair viewAndHolder = ViewMapUtil.mapView(LbsGroupMembersFragment$FreshmanMembersItemHolder.class, convertView);
        LbsGroupMembersFragment$FreshmanMembersItemHolder holder = (LbsGroupMembersFragment$FreshmanMembersItemHolder) viewAndHolder.first;
        FreshmanMembersData membersData = (FreshmanMembersData) this.fragment.displayedMembers.get(position);
        holder.position = position;
        LoadOptions loadOptions = new LoadOptions();
        int drawableSize = this.fragment.getResources2().getDimensionPixelSize(R.dimen.vc_0_0_1_HEAD_SIZE_40);
        loadOptions.setTargetSize(drawableSize, drawableSize);
        loadOptions.loadingResId = R.drawable.common_default_head;
        loadOptions.failResId = R.drawable.common_default_head;
        holder.headImage.loadImage(membersData.headUrl, loadOptions, null);
        holder.name.setText(membersData.userName);
        FreshmanMembersUtils.setStateIcon(holder.gender, membersData.gender);
        holder.school.setText(membersData.universityName + " " + membersData.institutionName);
        if (membersData.identity == 1) {
            holder.distance.setImageResource(R.drawable.lbsgroup_member_group);
            holder.distance.setVisibility(View.VISIBLE);
        } else if (membersData.identity == 2) {
            holder.distance.setImageResource(R.drawable.lbsgroup_member_manager);
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            holder.distance.setVisibility(View.GONE);
        }
        return (View) viewAndHolder.second;
    }
}
