/*
 * Backs the group list: each row is one room, filled through a ViewMapUtil holder, and a tap on a
 * row acts according to the owning fragment's action and the fields it read from its arguments.
 * Rooms arrive through setRooms, which reverses them. Head URLs and member counts arrive later and
 * separately through setHeadsAndCounts, and bindView uses them only when their size matches the
 * room count. The fragment reference is shared state: the click handler reads its action, payload
 * fields and activity at tap time, not when the row was bound.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.thirdapp.share.ThirdAppShare;
import com.meltavex.concept.utils.ViewMapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows are rooms; heads and counts come separately from loadRoomHeadsAndCounts and are used only when their
 * size matches the room count.
 */
class AllGroupFragment$AllGroupAdapter extends BaseAdapter {

    /**
     * Owning fragment; its fields are read inside onClick, so values it sets after a row is bound
     * still take effect on the next tap.
     */
    final AllGroupFragment fragment;
    /**
     * One list of portrait URLs per room, in the same order as rooms; it starts empty, so rows
     * take the name-only branch until loading finishes.
     */
    private List<List<String>> heads = new ArrayList<List<String>>();
    private List<Room> rooms = new ArrayList<Room>();
    /**
     * Member count per room, in the same order as heads because loadRoomHeadsAndCounts fills both
     * lists in one loop.
     */
    private List<Integer> counts = new ArrayList<Integer>();

    public AllGroupFragment$AllGroupAdapter(AllGroupFragment fragment) {
        this.fragment = fragment;
    }

    private void bindView(AllGroupFragment$ViewHolder holder, final Room room,
            int position) {
        // If heads and rooms differ in size, e.g. before loadRoomHeadsAndCounts finishes, the row shows
        // only the name with no portrait or count.
        if (heads != null && heads.size() == getCount()) {
            // The cast holds because loadRoomHeadsAndCounts builds each entry as an ArrayList.
            holder.groupHead.setUrls((ArrayList<String>) heads
                    .get(position));
            holder.groupName.setText(room.roomName);
            String baseStr = fragment.getResources2()
                    .getString(R.string.common_room_info);
            // counts is not size-checked itself; it has one entry per head list, so a position
            // valid for heads is valid here too, and the count fills the format argument of
            // common_room_info.
            holder.groupCount.setText(String.format(baseStr,
                    counts.get(position)));
        } else {
            // Every view is reset here, so a holder that was bound before keeps no portrait or
            // count from its previous room.
            holder.groupHead.setUrls(null);
            holder.groupName.setText(room.roomName);
            holder.groupCount.setText("");
        }

        // A new listener is set on every bind, so it always refers to the room of the current
        // binding.
        holder.groupItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A FORWARD_MESSAGE action with a null forwardMessage fails this test and every
                // later one and lands in the last branch, which opens a plain chat; FEED_TO_TALK
                // with a null message does the same.
                if (fragment.action == ChatAction.FORWARD_MESSAGE
                        && fragment.forwardMessage != null) {
                    // Long.parseLong throws NumberFormatException when roomId is not a decimal
                    // number, so tapping a room needs a numeric roomId here and in the last
                    // branch.
                    ChatContentFragment.startChat(fragment.activity,
                            Long.parseLong(room.roomId), room.roomName,
                            MessageSource.GROUP, ChatAction.FORWARD_MESSAGE,
                            fragment.forwardMessage);
                    // Each branch that hands the room on broadcasts this action and then finishes
                    // the activity; the app-share branch does neither, so the picker stays open
                    // while its dialog shows.
                    fragment.activity.sendBroadcast(new Intent(
                            "chatcontact_finish_self_action"));
                    fragment.activity.finish();
                } else if (fragment.action == ChatAction.FEED_TO_TALK
                        && fragment.forwardMessage != null) {
                    // The broadcast goes to whatever action the caller passed as source_filter,
                    // carrying the room and the feed payload read in onCreate.
                    Intent intent = new Intent(fragment.sourceFilter);
                    intent.putExtra("feed_id", fragment.feedId);
                    intent.putExtra("target_type", "room");
                    intent.putExtra("room", room);
                    intent.putExtra("feed_message", fragment.forwardMessage);
                    intent.putExtra("model", fragment.model);
                    intent.putExtra("hash_code", fragment.hashCode);
                    fragment.activity.sendBroadcast(intent);
                    fragment.activity.sendBroadcast(new Intent(
                            "chatcontact_finish_self_action"));
                    fragment.activity.finish();
                } else if (fragment.action == ChatAction.APPSHARE_TO_TALK) {
                    // A tap does nothing when shareBundle is null or no message history can be
                    // parsed from the bundle built from it.
                    if (fragment.shareBundle != null) {

                        Bundle commonDataBundle = ThirdAppShare
                                .buildShareBundle(fragment.shareBundle);

                        MessageHistory chatHistory = CommonShareDialogDataModel
                                .parseHistoryFromBundle(commonDataBundle);
                        if (chatHistory != null) {
                            CommonShareDialog dialog = new CommonShareDialog(
                                    fragment.activity, fragment.shareBundle);
                            dialog.setDataFromRoom(chatHistory, room);
                            dialog.show();
                        }

                    }
                } else if (fragment.action == ChatAction.GROUP_CARD) {
                    Intent intent = new Intent(
                            "com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment.group.card.dialog.action");
                    intent.putExtra("room", room);
                    intent.putExtra("group_info", fragment.groupInfo);
                    intent.putExtra("receiver_type", "chatGroup");
                    intent.putExtra("is_from_chat", fragment.isFromChat);

                    fragment.activity.sendBroadcast(intent);
                    fragment.activity.sendBroadcast(new Intent(
                            "chatcontact_finish_self_action"));
                    fragment.activity.finish();
                } else if (fragment.action == ChatAction.PUBLIC_ACCOUNT) {
                    Intent intent = new Intent(
                            PublicAccountFocusFragment.RECOMMEND_ACTION);
                    intent.putExtra("account_name", fragment.accountName);
                    intent.putExtra("account_intro", fragment.accountIntro);
                    intent.putExtra("account_head_url", fragment.accountHeadUrl);
                    intent.putExtra("account_uid", fragment.accountUid);
                    intent.putExtra("receiver_type", "chatGroup");
                    intent.putExtra("room", room);
                    fragment.activity.sendBroadcast(intent);
                    fragment.activity.sendBroadcast(new Intent(
                            "chatcontact_finish_self_action"));
                    fragment.activity.finish();
                } else {
                    // Also reached when action is null, that is, when the fragment got no
                    // actionType argument.
                    ChatContentFragment.startChat(fragment.activity,
                            Long.parseLong(room.roomId), room.roomName,
                            MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
                    fragment.activity.sendBroadcast(new Intent(
                            "chatcontact_finish_self_action"));
                    fragment.activity.finish();
                }
            }
        });
    }

    public final List<Room> getRooms() {
        return rooms;
    }

    /**
     * Reverses the passed list in place, so the caller's list is reordered too;
     * loadRoomHeadsAndCounts reverses its own database read the same way, so heads line up with
     * rows as long as both reads return rooms in the same order.
     */
    public final void setRooms(List<Room> roomss) {
        this.rooms = roomss;
        Collections.reverse(this.rooms);
        notifyDataSetChanged();
    }

    /**
     * Both lists are kept as given; bindView compares only heads with the room count. Example: 3
     * head lists that arrive while rooms is still empty are stored, and they start showing once
     * setRooms brings 3 rooms.
     */
    public final void setHeadsAndCounts(List<List<String>> heads,
            List<Integer> counts) {
        this.heads = heads;
        this.counts = counts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs follow positions, not rooms, so the same room gets a different ID after the list is
        // reversed or replaced.
        return position;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Room room = rooms.get(position);
        // obtainHolder returns the holder as first and the row view as second; the two casts below
        // rely on that order.
        Pair result = ViewMapUtil.obtainHolder(
                AllGroupFragment$ViewHolder.class, convertView);
        AllGroupFragment$ViewHolder holder = (AllGroupFragment$ViewHolder) result.first;
        bindView(holder, room, position);
        return (View) result.second;
    }
}
