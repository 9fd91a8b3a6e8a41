/*
 * Lists one row per album update event, each showing a day, a month/year line, the album name and
 * a photo grid. getView inflates a row only when no recycled view is given. It keeps the row's
 * child views in a holder stored as the view's tag, then binds the event. The row's grid adapter
 * is created once and rebound for each event. setItems copies the fragment's list, so later
 * changes there show only after another setItems call.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.lbsgroup.album.parser.TimeAlbumInfo;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;

import java.util.ArrayList;
import java.util.List;
import com.meltavex.concept.android.R;

public class LbsGroupAlbumTimeFragment$MyAdapter extends BaseAdapter {
	final LbsGroupAlbumTimeFragment fragment;

	private TimeAlbumInfo getItemInfo(final int position) {
		return (TimeAlbumInfo) items.get(position);
	}

	/**
	 * Builds a row exactly as getView's inflate branch does, taking the column count from the
	 * fragment at inflation time.
	 */
	private View createItemView() {
		final LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder holder = new LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder(this, (byte) 0);
		View convertView = View.inflate(fragment.activity, R.layout.vc_0_0_1_lbs_group_album_time_item, null);
		holder.dayView = (TextView) convertView.findViewById(R.id.day);
		holder.monthYearView = (TextView) convertView.findViewById(R.id.date);
		holder.titleView = (TextView) convertView.findViewById(R.id.name);
		holder.gridView = (LbsGroupAlbumTimeGridView) convertView.findViewById(R.id.grid_photo);
		holder.gridView.setNumColumns(fragment.columnCount);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.gridView.setLayoutParams(param);
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Binds a row the same way as the second half of getView; the view must carry a holder tag
	 * from createItemView.
	 */
	private void bindItemView(final View convertView, final int position) {
		final LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder holder = (LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder) convertView
				.getTag();
		final TimeAlbumInfo info = getItemInfo(position);

		final String[] time = info.updateDate.split("-");
		// yyyy-MM-dd

		if (time.length == 3) {
			holder.dayView.setText(time[2]);
			holder.monthYearView.setText(time[0] + '/' + time[1]);
		} else {
			Log.d("yj", "下发数据有问题");
		}

		holder.titleView.setText(info.albumName);
		LbsGroupAlbumTimeFragment$MyAdapter$GridAdapter gridAdapter = (LbsGroupAlbumTimeFragment$MyAdapter$GridAdapter) holder.gridView
				.getAdapter();
		if (gridAdapter == null) {
			gridAdapter = new LbsGroupAlbumTimeFragment$MyAdapter$GridAdapter(this, (byte) 0);
			holder.gridView.setAdapter(gridAdapter);
		}
		gridAdapter.bindAlbums(info, position);

	}

	/**
	 * Copies rather than keeps the given list; passing the adapter's own list would empty it
	 * before the copy.
	 */
	public final void setItems(final List items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	public LbsGroupAlbumTimeFragment$MyAdapter(final LbsGroupAlbumTimeFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return getItemInfo(position);

	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {

			final LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder holder = new LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder(this, (byte) 0);
			convertView = View.inflate(fragment.activity, R.layout.vc_0_0_1_lbs_group_album_time_item, null);
			holder.dayView = (TextView) convertView.findViewById(R.id.day);
			holder.monthYearView = (TextView) convertView
					.findViewById(R.id.date);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.name);
			holder.gridView = (LbsGroupAlbumTimeGridView) convertView
					.findViewById(R.id.grid_photo);
			// The column count is applied only when a row is inflated, so recycled rows keep the
			// count they were made with.
			holder.gridView.setNumColumns(fragment.columnCount);
			final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.gridView.setLayoutParams(param);
			convertView.setTag(holder);
		}

		final LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder holder = (LbsGroupAlbumTimeFragment$MyAdapter$ViewHolder) convertView
				.getTag();
		final TimeAlbumInfo info = getItemInfo(position);

		// A date with three dash-separated parts A-B-C shows C as the day and A/B below it. Any
		// other shape only logs, and a recycled row keeps its earlier date text.
		final String[] time = info.updateDate.split("-");
		// yyyy-MM-dd

		if (time.length == 3) {
			holder.dayView.setText(time[2]);
			holder.monthYearView.setText(time[0] + '/' + time[1]);
		} else {
			Log.d("yj", "下发数据有问题");
		}

		holder.titleView.setText(info.albumName);
		LbsGroupAlbumTimeFragment$MyAdapter$GridAdapter gridAdapter = (LbsGroupAlbumTimeFragment$MyAdapter$GridAdapter) holder.gridView
				.getAdapter();
		// A recycled row reuses its grid adapter, and bindAlbums then swaps in this event's
		// photos.
		if (gridAdapter == null) {
			gridAdapter = new LbsGroupAlbumTimeFragment$MyAdapter$GridAdapter(this, (byte) 0);
			holder.gridView.setAdapter(gridAdapter);
		}
		gridAdapter.bindAlbums(info, position);
		return convertView;
	}

	private List items = new ArrayList();

}
