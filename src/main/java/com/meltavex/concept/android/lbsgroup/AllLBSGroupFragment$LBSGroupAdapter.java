/*
 * List adapter over the rooms shown by the fragment. setRooms adopts the caller's list and
 * reverses it in place before notifying. getView binds each room's head image, name and member
 * count into a reused or new row holder, and attaches a click listener for that room.
 */
package com.meltavex.concept.android.lbsgroup;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.utils.ViewMapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AllLBSGroupFragment$LBSGroupAdapter extends BaseAdapter
{
    final AllLBSGroupFragment fragment;
    /**
     * Starts empty, so getCount is 0 until the first setRooms.
     */
    private List rooms = new ArrayList();
    
    public AllLBSGroupFragment$LBSGroupAdapter(final AllLBSGroupFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    private List getRooms() {
        return this.rooms;
    }

    private void bindRoom(AllLBSGroupFragment$ViewHolder holder, Room room) {
        if (room != null) {
            if (room.groupHeadUrl != null) {
                this.fragment.loadImage(holder.groupHead, room.groupHeadUrl);
            }
            else {
                holder.groupHead.setImageResource(R.drawable.common_default_head);
            }
            holder.groupName.setText(room.roomName);
            holder.groupMemCount.setText(room.groupMemberCount + "/" + room.maxMemberCount);
        }
        holder.groupItemLayout.setOnClickListener(new AllLBSGroupFragment$LBSGroupAdapter$1(this, room));
    }
    
    /**
     * rooms must be non-null. The caller's list is kept, not copied, and then reversed, so [A, B,
     * C] shows C, B, A and the caller now sees that order too.
     */
    public final void setRooms(final List rooms) {
        this.rooms = rooms;
        Collections.reverse(this.rooms);
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return this.rooms.size();
    }
    
    @Override
    public Object getItem(final int n) {
        return this.rooms.get(n);
    }
    
    @Override
    public long getItemId(final int n) {
        // The id is the position, so it changes when the list is reordered.
        return n;
    }
    
    @Override
    public View getView(int i, final View view, final ViewGroup viewGroup) {
        final Room room = (Room) this.rooms.get(i);
        final Pair<AllLBSGroupFragment$ViewHolder, View> pair = ViewMapUtil.getViewHolder(AllLBSGroupFragment$ViewHolder.class, view);
        final AllLBSGroupFragment$ViewHolder holder = pair.first;
        // A null room leaves a reused row's old text and image but still gets a listener.
        if (room != null) {
            // A null or empty URL shows the default head, since loadImage returns
            // without touching the view for an empty URL.
            if (room.groupHeadUrl != null && !room.groupHeadUrl.isEmpty()) {
                this.fragment.loadImage(holder.groupHead, room.groupHeadUrl);
            }
            else {
                // Clearing the tag means a late bitmap for the row's previous url fails the key
                // check and cannot replace the default head.
                holder.groupHead.setTag(R.id.group_head, null);
                holder.groupHead.setImageResource(R.drawable.common_default_head);
            }
            holder.groupName.setText(room.roomName);
            // Shows current over maximum members, for example 12/50.
            holder.groupMemCount.setText(room.groupMemberCount + "/" + room.maxMemberCount);
        }
        holder.groupItemLayout.setOnClickListener(new AllLBSGroupFragment$LBSGroupAdapter$1(this, room));
        return pair.second;
    }
}
