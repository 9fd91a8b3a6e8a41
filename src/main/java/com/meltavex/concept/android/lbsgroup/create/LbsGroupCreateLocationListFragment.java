/*
 * Place picker that builds a search box, a list, a header row and two load-more footers. It then
 * shows the caller's list, loads the first nearby page, or locates first when no coordinates were
 * passed. Each text change resets the search to page 1. Non-blank text clears the list, switches
 * the footer to searchLoadMore and searches; blank text switches back to localLoadMore and reloads
 * nearby page 1. The loading flag kept by setLoading limits loadData to one nearby request at a
 * time, while searches do not check it. The header opens CheckInNewFragment with the typed name,
 * and its result comes back through onActivityResult.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbs.CheckInListFragment;
import com.meltavex.concept.android.lbs.CheckInNewFragment;
import com.meltavex.concept.android.lbs.LbsUtils;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.SearchEditText;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.LoadMoreViewItem;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.Vector;

/**
 * Place picker of group creation, the twin of CheckInListFragment on the group-creation base:
 * nearby places page by page, keyword search, and a place already chosen (savedPoiJson) shown
 * first. Arguments: paramLat/paramLon (micro-degrees, 255000000 = locate first), d, htf (the
 * statistics code, kept in errorCode), poiData (a list already fetched, shown without a request),
 * lbsData (the locate JSON), savedPoi (the chosen place as JSON), selectedPid/selectedPname.
 */
public class LbsGroupCreateLocationListFragment extends LbsGroupCreateLocationListBaseFragment {
	/**
	 * Same request code as CheckInListFragment; onActivityResult acts only on this code together
	 * with RESULT_OK and non-null data.
	 */
	static final int REQUEST_NEW_POI = 256;

	LbsGroupCreateLocationListAdapter adapter;
	LoadMoreViewItem searchLoadMore;
	LoadMoreViewItem localLoadMore;
	SearchEditText searchInput;
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Despite its name, holds the htf statistics code, which is passed to the adapter and to every
	 * list request.
	 */
	int errorCode;
	View emptyView;
	View headerView;
	View footerView;
	/**
	 * Sent to the server as is, starting at 1, unlike localPage, which is incremented before
	 * sending.
	 */
	long searchPage = 1;
	long searchPageSize;
	long searchTotalCount;
	/**
	 * The last nearby page requested: loadData asks for localPage + 1, so resetting it to 0
	 * fetches page 1.
	 */
	long localPage;
	long localPageSize;
	long localTotalCount;
	Vector searchResults = new Vector();
	String savedPoiJson;
	boolean hasMore;
	private boolean loading;
	private TextView headerText;

	@Override
	protected View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView2(inflater, container, savedInstanceState);
		Bundle args = this.arguments != null ? this.arguments : new Bundle();
		long lat = args.getLong("paramLat", 255000000L);
		long lon = args.getLong("paramLon", 255000000L);
		int deflect = args.getInt("d", 1);
		errorCode = args.getInt("htf", 0);
		savedPoiJson = args.getString("savedPoi");
		String listJson = args.getString("poiData");
		String locateJson = args.getString("lbsData");

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		searchInput = new SearchEditText(activity);
		searchInput.setSingleLine(true);
		searchInput.setHint(activity.getResources().getString(R.string.lbs_checkin_search_hint));
		// Keywords are capped at 28 characters.
		searchInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(28) });
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text counts as blank, which hides the clear icon and leaves the
				// list for the nearby reload.
				boolean blank = s.toString().trim().length() == 0;
				searchInput.setClearIconVisible(!blank);
				searchPage = 1;
				searchResults.clear();
				if (!blank) {
					adapter.clearItems();
					adapter.setHasSearched(true);
					adapter.setFooterView(searchLoadMore);
					updateHeader();
					handler.post(new LbsGroupCreateLocationListFragment$8(LbsGroupCreateLocationListFragment.this));
				}
				// Called for blank text too, where searchKeyword brings the nearby list back.
				searchKeyword(LbsGroupCreateLocationListFragment.this, s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchInput.setOnEditorActionListener(new LbsGroupCreateLocationListFragment$13(this));
		root.addView(searchInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(listView);
		TextView bottomTip = new TextView(activity);
		bottomTip.setText(R.string.lbs_checkin_not_found_tip);
		root.addView(bottomTip);
		emptyView = bottomTip;

		headerText = new TextView(activity);
		headerView = headerText;
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = searchInput.getText().toString();
				// Hides the keyboard before leaving. The untrimmed text goes as the proposed name,
				// along with the current coordinates and deflect flag.
				LbsUtils.hideSoftInput(activity, searchInput);
				CheckInNewFragment.open(activity, latGps, lonGps, need2deflect, CheckInListFragment.FROM_TAG, keyword,
						REQUEST_NEW_POI);
			}
		});
		footerView = new TextView(activity);
		((TextView) footerView).setText(R.string.lbs_checkin_not_found_tip);
		localLoadMore = LoadMoreViewItem.create(activity);
		localLoadMore.setOnLoadListener(new LbsGroupCreateLocationListFragment$9(this));
		searchLoadMore = LoadMoreViewItem.create(activity);
		searchLoadMore.setOnLoadListener(new LbsGroupCreateLocationListFragment$14(this));

		// Starts with no items; pages reach the adapter through the load callbacks.
		adapter = new LbsGroupCreateLocationListAdapter(null, null, null, activity, this, listView, errorCode, true);
		adapter.setSelectedCode(args.getString("selectedPid"));
		adapter.setSelectedName(args.getString("selectedPname"));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		JsonObject locateInfo = null;
		if (!TextUtils.isEmpty(locateJson)) {
			JsonValue value = JsonParser.parse(locateJson);
			if (value instanceof JsonObject) {
				locateInfo = (JsonObject) value;
			}
		}
		// If either coordinate is 255000000, the position is unknown and the screen locates first.
		if (lat != 255000000L && lon != 255000000L) {
			setLocation(lat, lon, locateInfo, deflect, true);
			if (!TextUtils.isEmpty(listJson)) {
				// The flag is set before the parsing thread starts, so any loadData call made
				// while the caller's list is parsed returns at once.
				setLoading(this, true);
				new LbsGroupCreateLocationListFragment$5(this, listJson, new LbsGroupCreateLocationListFragment$4(this, false)).start();
			} else {
				loadData(this, false, null, false, errorCode);
			}
		} else {
			locationHelper.locate(true, new LbsGroupCreateLocationListFragment$16(this));
		}
		return root;
	}

	@Override
	public void onRefresh() {
		locationHelper.locate(true, new LbsGroupCreateLocationListFragment$3(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_NEW_POI && resultCode == android.app.Activity.RESULT_OK && data != null) {
			// Posted to the main-looper handler rather than run inside onActivityResult.
			handler.post(new LbsGroupCreateLocationListFragment$2(this, data));
		}
	}

	void updateHeader() {
		String keyword = searchInput == null ? "" : searchInput.getText().toString().trim();
		String label = activity.getResources().getString(R.string.lbs_checkin_add_place);
		headerText.setText(TextUtils.isEmpty(keyword) ? label : label + "\"" + keyword + "\"");
	}

	/**
	 * With more false, localPage resets and page 1 is requested, replacing the list. For example,
	 * after page 3 has loaded, a call with more true requests page 4.
	 */
	static void loadData(LbsGroupCreateLocationListFragment f, boolean more, String key, boolean cacheLocation, int htf) {
		if (f.loading) {
			return;
		}
		if (!more) {
			f.localPage = 0;
		}
		setLoading(f, true);
		ServiceProvider.getPlacePoiList(f.localPage + 1, f.latGps, f.lonGps, f.need2deflect, f.jsonData, key,
				new LbsGroupCreateLocationListFragment$4(f, more), f.activity, cacheLocation, false, htf);
	}

	/**
	 * Fetches searchPage of the keyword's results (the text watcher resets it to the first page);
	 * blank text goes back to the nearby list.
	 */
	static void searchKeyword(LbsGroupCreateLocationListFragment f, String keyword) {
		// Blank text puts the nearby footer back and reloads nearby page 1, ignoring the current
		// searchPage.
		if (keyword == null || keyword.trim().length() == 0) {
			f.adapter.setFooterView(f.localLoadMore);
			loadData(f, false, null, false, f.errorCode);
			return;
		}
		// The request uses the trimmed keyword, while the callback receives the keyword as typed.
		ServiceProvider.getPlacePoiList(f.searchPage, f.latGps, f.lonGps, f.need2deflect, f.jsonData, keyword.trim(),
				new LbsGroupCreateLocationListFragment$15(f, keyword), f.activity, false, false, f.errorCode);
	}

	static void handleLoadFailure(LbsGroupCreateLocationListFragment f, JsonObject json, boolean loadMore) {
		String message = json == null ? null : json.getString("error_msg");
		Methods.trace(null, "group poi list error " + message);
		// The error message is only logged here; the follow-up runs on the main thread through
		// handler.
		f.handler.post(new LbsGroupCreateLocationListFragment$7(f, loadMore));
	}

	static void setLoading(LbsGroupCreateLocationListFragment f, boolean loading) {
		// Setting the flag posts nothing; only clearing it posts the follow-up to the main thread.
		f.loading = loading;
		if (!loading) {
			f.handler.post(new LbsGroupCreateLocationListFragment$6(f));
		}
	}
}
