/*
 * List adapter that shows a room's activities, one row per item, with a refresh callback for its
 * owner. getView inflates a row layout once per recycled view, keeps an ItemHolder in the view's
 * tag, and calls bind with the item at that position. The holders and their click listeners read
 * context, room and refreshListener from this adapter through package access.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.activities.ActivityDataWapper;
import com.meltavex.concept.android.network.talk.db.module.Room;

import java.util.ArrayList;

public class LbsGroupActivitysAdapter extends BaseAdapter {
	Context context;
	Room room;
	private ArrayList items;
	LbsGroupActivitysAdapter$IRefreshView refreshListener;
	private int lastIndex;
	private int firstIndex;
	private int itemLimit;

	public LbsGroupActivitysAdapter(Context context, Room room, ArrayList data,
			LbsGroupActivitysAdapter$IRefreshView refreshListener) {
		this.context = context;
		this.room = room;
		// clone makes a shallow copy, so later adds or removals on the caller's list do not change
		// this adapter, though the items are shared.
		this.items = (ArrayList) data.clone();
		this.refreshListener = refreshListener;
	}

	private static void bindItem(ActivityDataWapper data, LbsGroupActivitysAdapter$ItemHolder holder,
			LbsGroupActivitysAdapter$HeadHolder headHolder) {
		holder.bind(data);
	}

	public final void setItems(ArrayList items_) {
		// Another shallow copy; no change notification is sent here.
		this.items = ((ArrayList) items_.clone());
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, not the activity at that position.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every position reports type 1, which stays inside the 0..1 range that a count of 2 allows.
	 */
	public int getItemViewType(int position) {
		Object item = null;
		if (items != null)
			item = items.get(position);
		return 1;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityDataWapper item = null;
		if (items != null)
			item = (ActivityDataWapper) items.get(position);

		int type = getItemViewType(position);
		switch (type) {
		// With a single type, every row goes through this default branch.
		default:
			LbsGroupActivitysAdapter$ItemHolder holder = null;
			if (null == convertView) {
				final LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.lbsgroup_activity_list_item, null);
				holder = new LbsGroupActivitysAdapter$ItemHolder(this, convertView);
				convertView.setTag(holder);
			} else {
				// A reused view carries the ItemHolder that was stored in its tag when it was
				// inflated.
				holder = (LbsGroupActivitysAdapter$ItemHolder) convertView.getTag();
			}
			// A null list leaves item null, so the row is returned without being bound.
			if (item != null)
				holder.bind(item);
			break;
		}
		return convertView;
	}
}
