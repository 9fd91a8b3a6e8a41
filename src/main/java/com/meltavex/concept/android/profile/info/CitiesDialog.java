/*
 * Shows a titleless dialog with an expandable list built from the groups list given to the
 * constructor, each group cast to CitiesDataHelper$FirstClass and its children taken from that
 * object's cities list of CitiesDataHelper$SecondClass. The inner CityAdapter and the child-click
 * handler read the same groups list by position, so the positions the list reports index straight
 * into it. A child tap looks up the group and the child and passes their names and cityNum to the
 * listener, if one was set.
 */
package com.meltavex.concept.android.profile.info;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;

import java.util.List;

/**
 * Two-level place picker: the groups are the provinces (or countries) of CitiesDataHelper, the
 * children their cities. Tapping a city reports province name, city name and the city's
 * city_num to the listener.
 */
public class CitiesDialog extends Dialog {

	public interface OnCitySelectedListener {
		void onCitySelected(String province, String city, long cityCode);
	}

	/**
	 * Stored as given; a null list shows no groups, since getGroupCount returns 0 for it.
	 */
	private final List groups;
	private OnCitySelectedListener listener;

	public CitiesDialog(Context context, List groups) {
		super(context);
		this.groups = groups;
	}

	public void setOnCitySelectedListener(OnCitySelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android refuses window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vc_0_0_1_profile_cities);
		ExpandableListView list = (ExpandableListView) findViewById(R.id.citylist);
		list.setAdapter(new CityAdapter());
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				CitiesDataHelper$FirstClass province = (CitiesDataHelper$FirstClass) groups.get(groupPosition);
				CitiesDataHelper$SecondClass city = (CitiesDataHelper$SecondClass) province.cities.get(childPosition);
				if (listener != null) {
					// The listener is optional; with none set the tap is still consumed.
					listener.onCitySelected(province.name, city.name, city.cityNum);
				}
				// Returning true marks the child click as handled.
				return true;
			}
		});
	}

	private class CityAdapter extends BaseExpandableListAdapter {

		/**
		 * Shared by the count, child and row methods, so every child lookup goes through the
		 * group's cities list.
		 */
		private List cities(int groupPosition) {
			return ((CitiesDataHelper$FirstClass) groups.get(groupPosition)).cities;
		}

		@Override
		public int getGroupCount() {
			return groups == null ? 0 : groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List cities = cities(groupPosition);
			return cities == null ? 0 : cities.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return cities(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are the positions themselves, so a child id is unique only within its group.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		private TextView row(View convertView, ViewGroup parent) {
			// Group and child rows use the same layout, so a recycled TextView of either kind can
			// be reused for the other.
			if (convertView instanceof TextView) {
				return (TextView) convertView;
			}
			return (TextView) View.inflate(getContext(), R.layout.vc_0_0_1_cities_item_01, null);
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TextView view = row(convertView, parent);
			view.setText(((CitiesDataHelper$FirstClass) groups.get(groupPosition)).name);
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			TextView view = row(convertView, parent);
			// The four leading spaces are the only thing that sets a city row apart from its
			// province row.
			view.setText("    " + ((CitiesDataHelper$SecondClass) cities(groupPosition).get(childPosition)).name);
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
