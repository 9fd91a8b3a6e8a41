/*
 * Shows a filterable list of POI location rows, plus an optional header and footer view, and
 * records which location the user picks. applyFilter sets each PoiItemDataModel's visible flag,
 * and that flag is what countSelected, getItemAt, getCount and getView use to map list positions
 * to items. Tapping a row stores its name and pid, notifies the shared static listener and then
 * sends a back key to the host activity. The pageOffset and requestCount counters grow through
 * refresh and nextRequest and are reset to zero on each selection.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbs.parser.PoiItemDataModel;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.ui.base.RBaseAdapter;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.LoadMoreViewItem;

import java.util.ArrayList;

public class LbsGroupCreateLocationListAdapter extends RBaseAdapter
		implements AdapterView.OnItemClickListener {
	/**
	 * Caches the row's child views; it is stored as the view tag so that recycled rows skip the
	 * findViewById lookups.
	 */
	static class ViewHolder {

		public View divider;
		public TextView nameText;
		public TextView countText;
		public ImageView locationIcon;
		public ImageView selectImage;
		private LbsGroupCreateLocationListAdapter f;

		ViewHolder(LbsGroupCreateLocationListAdapter adapter) {
		}
	}

	public static interface OnLocationSelectedListener {
		public abstract void onLocationSelected();
	}
	private BaseFragment fragment;
	int pageOffset;
	int requestCount;
	private boolean hasSearched;
	private View headerView;
	private View footerView;
	private View.OnClickListener moreClickListener = null;
	int radius;
	private String distanceUnit;
	private final static int itemLayoutId = R.layout.v5_0_1_poi_list_item;
	/**
	 * Static, so one listener is shared by every instance of this adapter; clicks only act when it
	 * is non-null.
	 */
	static LbsGroupCreateLocationListAdapter.OnLocationSelectedListener selectedListener;
	private String selectedCode;
	String selectedName;
	Activity hostActivity;

	/**
	 * The adapter's list is not passed to the superclass here, so the items it reads are whatever
	 * the superclass holds.
	 */
	public LbsGroupCreateLocationListAdapter(ArrayList arraylist,
			View headerView, View footerView, Activity activity,
			BaseFragment fragment, ListView lv, int radius, boolean flag) {
		super(null, null, null, activity, lv);
		this.headerView = headerView;
		this.footerView = footerView;
		selectedCode = "";
		selectedName = "";
		pageOffset = 0;
		requestCount = 0;
		hasSearched = false;
		moreClickListener = null;
		this.radius = radius;
		// This string is appended after each row's totalVisited number to form the count text.
		distanceUnit = activity.getString(R.string.totalVisited);
		hostActivity = activity;
	}

	/**
	 * Builds a bracketed, comma-separated list, for example (500,2,1,20,8,3) gives
	 * "[500,2,1,20,8,3]".
	 */
	private static String formatParams(int a, int b, int c, int d, int e, int f) {
		return (new StringBuffer()).append("[").append(a).append(",").append(b)
				.append(",").append(c).append(",").append(d).append(",").append(e)
				.append(",").append(f).append("]").toString();
	}

	private void setPageOffset(int i) {
		pageOffset = i;
	}

	private static void setSelectedListener(OnLocationSelectedListener listener) {
		selectedListener = listener;
	}

	private void setRequestCount(int i) {
		requestCount = i;
	}

	private ViewHolder createViewHolder(View view) {
		ViewHolder viewholder = new ViewHolder(this);
		viewholder.divider = view.findViewById(R.id.divider_line);
		viewholder.nameText = (TextView) view
				.findViewById(R.id.id_item_select_name);
		viewholder.countText = (TextView) view
				.findViewById(R.id.id_item_select_count);
		viewholder.locationIcon = (ImageView) view
				.findViewById(R.id.id_location_icon);
		viewholder.selectImage = (ImageView) view
				.findViewById(R.id.id_item_select_image);
		// New rows start with the location icon hidden; getView shows it only for items whose
		// selfCheckin is non-zero.
		viewholder.locationIcon.setVisibility(View.GONE);
		viewholder.nameText.setVisibility(View.VISIBLE);
		viewholder.countText.setVisibility(View.VISIBLE);
		view.setTag(viewholder);
		return viewholder;
	}

	// Returns the i-th item among those shown (hidden POI items are skipped).
	private synchronized Object getItemAt(int i) {
		// Non-POI items always take a position, while hidden POIs take none, so with [visible,
		// hidden, visible] POIs, i=1 returns the third element.
		if (items == null || items.size() <= 0)
			return null;

		for (int j = 0, pos = -1; j < items.size();) {
			Object item = items.elementAt(j);
			boolean matches;

			if (item instanceof PoiItemDataModel) {
				PoiItemDataModel model = (PoiItemDataModel) item;
				if (model.visible) {
					pos++;
					matches = pos == i;
				} else {
					matches = false;
				}
			} else {
				pos++;
				matches = pos == i;
			}

			if (matches) {
				return item;
			}

			j++;
		}

		return null;
	}

	private int getPageOffset() {
		return pageOffset;
	}

	private int getRequestCount() {
		return requestCount;
	}

	// Counts the POI items that are currently shown.
	private int countSelected() {
		int visibleCount;
		if (items != null) {
			visibleCount = 0;
			for (int j = 0; j < items.size(); j++) {
				Object item = items.elementAt(j);
				if (item instanceof PoiItemDataModel
						&& ((PoiItemDataModel) item).visible) {
					visibleCount++;
				}
			}

		} else {

			visibleCount = 0;
		}
		return visibleCount;
	}

	/**
	 * Only advances the page counter; it does not reload or notify the list.
	 */
	public final void refresh() {
		pageOffset++;
	}

	public final void setMoreClickListener(View.OnClickListener onclicklistener) {
		moreClickListener = onclicklistener;
	}

	public final void setHeaderView(View view) {
		headerView = view;
		notifyDataSetChanged();
	}

	public final void setSelectedCode(String s) {
		// Null input is ignored, so the previous selection is kept.
		if (s != null)
			selectedCode = s;
	}

	public final void setHasSearched(boolean flag) {
		hasSearched = flag;

	}

	public final void nextRequest() {
		requestCount++;
	}

	public final void setFooterView(View view) {
		footerView = view;
		notifyDataSetChanged();
	}

	public final void setSelectedName(String s) {
		if (s != null)
			selectedName = s;
	}

	/**
	 * Hides every POI first and then shows those whose name or address contains the keyword, so a
	 * null keyword hides them all; for example, "Park" keeps "Central Park" and drops "Main St".
	 */
	public final void applyFilter(final String keyword) {

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				Object item = items.elementAt(i);
				if (item instanceof PoiItemDataModel)
					((PoiItemDataModel) item).visible = false;
			}

			for (int i = 0; i < items.size(); i++) {
				Object item = items.elementAt(i);
				if (item instanceof PoiItemDataModel) {
					PoiItemDataModel model = (PoiItemDataModel) item;
					if (keyword != null
							&& !TextUtils.isEmpty(model.poiName)
							&& model.poiName.contains(keyword))
						model.visible = true;
					if (keyword != null
							&& !TextUtils.isEmpty(model.address)
							&& model.address.contains(keyword))
						model.visible = true;
				}
			}

			// Only called when items is non-null, so a null list leaves the view untouched.
			notifyDataSetChanged();

		}
	}

	public final boolean hasSearched() {
		return hasSearched;
	}

	public final View getHeaderView() {
		return headerView;
	}

	public final View getFooterView() {
		return footerView;
	}

	/**
	 * Visible POIs plus one slot each for the header and footer, for example 3 visible with both
	 * views gives 5; non-POI items are not counted here.
	 */
	@Override
	public int getCount() {
		int j = countSelected();

		int i;
		if (headerView != null) {
			i = 1;
		} else {
			i = 0;
		}

		if (footerView != null) {
			j++;
		}
		return i + j;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {

		int j = countSelected();
		// The slot right after the last visible POI holds the header if there is one, otherwise
		// the footer.
		if ((i >= j) && (i == j)) {
			if (headerView != null)
				return headerView;
			else if (footerView != null)
				return footerView;
		}
		// The footer takes position j+1 only when a header already fills position j.
		if ((i >= j) && (footerView != null) && (i == j + 1))
			return footerView;

			ViewHolder holder = null;

			// A recycled view without a holder tag, such as a header or footer view, is replaced
			// by a newly inflated row.
			if (view == null) {
				view = inflater.inflate(itemLayoutId, null);
				holder = createViewHolder(view);
			} else {
				holder = (ViewHolder) view.getTag();
				if (holder == null) {
					view = inflater.inflate(itemLayoutId, null);
					holder = createViewHolder(view);
				}
			}

			Object item = getItemAt(i);
			if (item instanceof PoiItemDataModel) {
				PoiItemDataModel poimodel = (PoiItemDataModel) item;
				setSpannedText(holder.nameText, Html.fromHtml(poimodel.poiName));
				
				setText(holder.countText, (new StringBuilder()).append(
						poimodel.totalVisited).append(distanceUnit).toString());
				holder.countText.setVisibility(View.VISIBLE);

				// A non-zero selfCheckin shows the location icon.
				if (poimodel.selfCheckin == 0L)
					holder.locationIcon.setVisibility(View.GONE);
				else
					holder.locationIcon.setVisibility(View.VISIBLE);
				// Row 0 is matched against selectedName, other rows against selectedCode (the
				// pid). If row 0 matches or has an empty pid, its count and icon are hidden.
				if (i == 0) {
					if (poimodel.poiName.equals(selectedName)) {
						holder.selectImage
								.setImageResource(R.drawable.v5_0_1_poi_list_icon_selected);
						holder.countText.setVisibility(View.GONE);
						holder.locationIcon.setVisibility(View.GONE);
					} else if (poimodel.pid.equals("")) {
						holder.selectImage
								.setImageResource(R.drawable.v5_0_1_poi_list_icon);
						holder.countText.setVisibility(View.GONE);
						holder.locationIcon.setVisibility(View.GONE);
					} else {
						holder.selectImage
								.setImageResource(R.drawable.v5_0_1_poi_list_icon);
					}
				} else if (i > 0 && poimodel.pid.equals(selectedCode)) {
					holder.selectImage
							.setImageResource(R.drawable.v5_0_1_poi_list_icon_selected);
				} else if (i > 0) {
					holder.selectImage.setImageResource(R.drawable.v5_0_1_poi_list_icon);
				}
				// The last visible POI hides its divider; INVISIBLE keeps the row height the same.
				if (i == j - 1)
					holder.divider.setVisibility(View.INVISIBLE);
				else
					holder.divider.setVisibility(View.VISIBLE);
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The item is looked up again when clicked, so it reflects the filter state at
					// that moment, not at bind time.
					Object item = getItemAt(i);
					if (item instanceof PoiItemDataModel) {
						String s;
						PoiItemDataModel poimodel = (PoiItemDataModel) item;
						s = formatParams(radius, pageOffset,
								requestCount, 20, items.size(), i);
						// A selection resets the paging counters, so later loads start again from
						// zero.
						setPageOffset(0);
						setRequestCount(0);
						Log.d("OnItemClick", (new StringBuilder())
								.append("run ").append(selectedName)
								.append(" ").append(poimodel.pid)
								.toString());
						if (selectedListener != null) {
							final OnLocationSelectedListener listener = selectedListener;
							final String poiname = poimodel.poiName;
							final String pid = poimodel.pid;
							// The name and code are stored before the listener runs, so its
							// callback sees the new selection.
							setSelectedName(poiname);
							setSelectedCode(pid);
							listener
									.onLocationSelected();

							Methods.hideSoftInput(view);

							// Key code 4 with action 0 is a back-key press, which the host
							// activity handles to leave this screen.
							hostActivity
							.onKeyDown(4, new KeyEvent(100L,
									100L, 0, 4, 1));

						}
					}
				}

			});
		

		

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println((new StringBuilder()).append("position: ").append(position)
				.toString());
		System.out
				.println((new StringBuilder()).append("size: ")
						.append(getCount()).toString());
		int itemCount = getCount();

		// The last position starts the loading animation when that row is a LoadMoreViewItem;
		// otherwise a position equal to getCount is passed to moreClickListener.
		if (position == itemCount - 1 && (view instanceof LoadMoreViewItem)) {
			((LoadMoreViewItem) view).startLoading();
		} else if (position == itemCount && moreClickListener != null) {
			moreClickListener.onClick(view);
		}
	}

}
