/*
 * Adapter for the grid of initial letters inside a section header. It maps Integer keys to label
 * text and keeps the keys in a list in the map's iteration order. For each cell, getView sets the
 * label and asks CommonFriendListAdapter.bindNameHolder to attach a click handler that scrolls the
 * main friend list. setData must run before the grid is shown.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import com.meltavex.concept.android.R;

/**
 * 分组首字母列表的适配器
 */
public class CommonFirstNameAdapter extends BaseAdapter {
	// Adapter内容
	private Map textMap = new TreeMap();
	/**
	 * Grid positions index this list, so it must match textMap's keys whenever getCount or getView
	 * run.
	 */
	private List keys = new ArrayList();
	private Context context;
	private int firstIndex;
	private int lastIndex;

	// 工具类
	private LayoutInflater inflater;
	/**
	 * Receives each cell's holder with its key, so clicks can move the main friend list.
	 */
	private CommonFriendListAdapter friendAdapter;

	public CommonFirstNameAdapter(Context context,
			CommonFriendListAdapter friendAdapter) {
		// The context must be a BaseActivity or this cast throws; only the inflater is taken from
		// it.
		inflater = ((BaseActivity) context).getLayoutInflater();
		this.friendAdapter = friendAdapter;
	}

	private void refreshKeys() {
		keys.clear();
		keys.addAll(textMap.keySet());
	}

	private void bindName(CommonFirstNameAdapter$NameViewHolder holder,
			int position) {
		holder.nameText.setText((CharSequence) textMap.get(keys.get(position)));
		friendAdapter.bindNameHolder(holder,
				((Integer) keys.get(position)).intValue());
	}

	@SuppressWarnings("unchecked")
	public final void setData(Map textMap) {
		// A null or empty map keeps the previous textMap and only empties keys, so getCount
		// returns 0 and no cells are drawn.
		if (textMap == null || textMap.size() == 0) {
			keys.clear();
			return;
		} else {
			this.textMap = textMap;
			for (Object entry : this.textMap.entrySet()) {
			}
			keys.clear();
			keys.addAll(this.textMap.keySet());
		}
	}

	@Override
	public int getCount() {

		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		// Rebuilds keys from textMap on every call before indexing it.
		keys = new ArrayList(textMap.keySet());
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	private void onPositionsChanged(int firstIndex, int lastIndex) {
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup list) {
		CommonFirstNameAdapter$NameViewHolder holder;
		// New views are inflated and their holder stored as the tag; recycled views reuse that
		// tag, so the layout must contain both ids.
		if (convertView == null) {
			holder = new CommonFirstNameAdapter$NameViewHolder(this);

			convertView = inflater.inflate(R.layout.v5_0_1_friend_name_grid_item, null);

			holder.container = (LinearLayout) convertView
					.findViewById(R.id.name_grid_item_layout);

			holder.nameText = (TextView) convertView.findViewById(R.id.name_grid_item);

			convertView.setTag(holder);
		} else {
			holder = (CommonFirstNameAdapter$NameViewHolder) convertView.getTag();

		}

		// 列表旁边的字母
		holder.nameText.setText((CharSequence) textMap.get(keys.get(position)));

		// Keys are cast to Integer, so the map given to setData must use Integer keys; the key is
		// passed on as a position in the main list.
		friendAdapter.bindNameHolder(holder,
				((Integer) keys.get(position)).intValue());
		return convertView;
	}
}
