package com.meltavex.concept.android.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.SearchEditText;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.LoadMoreViewItem;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 选择/签到地点：locates the user, lists the nearby places page by page and searches them by
 * keyword. Opened for a result (the publisher, the group-creation map) a tapped place goes back
 * as poiData; otherwise it opens the place page. The header row adds a new place
 * (CheckInNewFragment, request 256).
 *
 * Arguments: paramLat/paramLon (micro-degrees, 255000000 = unknown, then it locates), d, from
 * (the search type), poiData (a nearby list already fetched by the caller, shown without a
 * request), lbsData (the locate JSON), htf (statistics code), title, selectedPid, selectedPname.
 */
public class CheckInListFragment extends LbsBaseFragment {
	public static final String DEFAULT_SEARCH_TYPE = "checkin";
	/** The "from" argument of every caller. */
	public static final String FROM_TAG = DEFAULT_SEARCH_TYPE;
	static final int REQUEST_NEW_POI = 256;

	CheckInListAdapter adapter;
	SearchEditText searchInput;
	LoadMoreViewItem loadMoreView;
	LoadMoreViewItem loadMoreFooter;
	LoadMoreViewItem pullRefresh;
	ScrollOverListView resultList;
	Handler handler = new Handler(Looper.getMainLooper());
	String searchType = DEFAULT_SEARCH_TYPE;
	int locateStatus;
	long searchPage = 1;
	long searchPageSize;
	long searchTotalCount;
	long totalCount;
	long pageSize;
	long currentPage;
	ArrayList poiData = new ArrayList();
	boolean hasLoaded;
	View headerView;
	View emptyView;
	View topTipView;
	View bottomTipView;
	String errorText;
	String cachedJson;
	private boolean loading;
	private TextView headerText;

	@Override
	protected View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView2(inflater, container, savedInstanceState);
		resultList = listView;
		Bundle args = this.arguments != null ? this.arguments : new Bundle();
		long lat = args.getLong("paramLat", 255000000L);
		long lon = args.getLong("paramLon", 255000000L);
		int deflect = args.getInt("d", 1);
		if (args.getString("from") != null) {
			searchType = args.getString("from");
		}
		locateStatus = args.getInt("htf", 0);
		String listJson = args.getString("poiData");
		String locateJson = args.getString("lbsData");
		if (args.getString("title") != null) {
			setTitle2(args.getString("title"));
		}

		LinearLayout root = new LinearLayout(hostActivity);
		root.setOrientation(LinearLayout.VERTICAL);
		searchInput = new SearchEditText(hostActivity);
		searchInput.setSingleLine(true);
		searchInput.setHint(hostActivity.getResources().getString(R.string.lbs_checkin_search_hint));
		searchInput.setFilters(new InputFilter[] { new CheckInListFragment$11(this) });
		searchInput.addTextChangedListener(new CheckInListFragment$12(this));
		searchInput.setOnEditorActionListener(new CheckInListFragment$13(this));
		root.addView(searchInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		topTipView = new TextView(hostActivity);
		((TextView) topTipView).setText(R.string.lbs_checkin_near_tip);
		root.addView(topTipView);
		root.addView(listView);
		bottomTipView = new TextView(hostActivity);
		((TextView) bottomTipView).setText(R.string.lbs_checkin_not_found_tip);
		root.addView(bottomTipView);

		headerText = new TextView(hostActivity);
		headerView = headerText;
		headerView.setOnClickListener(new CheckInListFragment$10(this));
		emptyView = bottomTipView;
		loadMoreFooter = LoadMoreViewItem.create(hostActivity);
		pullRefresh = loadMoreFooter;
		pullRefresh.setOnLoadListener(new CheckInListFragment$9(this));
		loadMoreView = LoadMoreViewItem.create(hostActivity);
		loadMoreView.setOnLoadListener(new CheckInListFragment$14(this));

		adapter = new CheckInListAdapter(poiData, null, null, hostActivity, this, listView, locateStatus, true);
		adapter.setReturnResult(hostActivity.getCallingActivity() != null);
		adapter.setSelectedPid(args.getString("selectedPid"));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		JsonObject locateInfo = null;
		if (!TextUtils.isEmpty(locateJson)) {
			JsonValue value = JsonParser.parse(locateJson);
			if (value instanceof JsonObject) {
				locateInfo = (JsonObject) value;
			}
		}
		if (lat != 255000000L && lon != 255000000L) {
			setLocation(lat, lon, locateInfo, deflect, true);
			if (!TextUtils.isEmpty(listJson)) {
				// The caller's list is shown as the first page, parsed off the main thread.
				setLoading(this, true);
				new CheckInListFragment$5(this, listJson, new CheckInListFragment$4(this, false)).start();
			} else {
				loadPoiList(this, false, null, false, locateStatus);
			}
		} else {
			locationHelper.locate(true, new CheckInListFragment$16(this));
		}
		return root;
	}

	/** Pull-to-refresh: locates again and reloads the first page. */
	@Override
	public void refresh() {
		locationHelper.locate(true, new CheckInListFragment$3(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_NEW_POI && resultCode == android.app.Activity.RESULT_OK && data != null) {
			// The new place opens like a tapped one.
			handler.post(new CheckInListFragment$2(this, data));
		}
	}

	EditText getInputView() {
		return searchInput;
	}

	/** The header offers to add the typed name as a new place. */
	void updateHeader() {
		String keyword = searchInput == null ? "" : searchInput.getText().toString().trim();
		String label = hostActivity.getResources().getString(R.string.lbs_checkin_add_place);
		headerText.setText(TextUtils.isEmpty(keyword) ? label : label + "\"" + keyword + "\"");
	}

	/**
	 * Requests a page of nearby places: the first one (replacing the list) or the next one. Only one
	 * load runs at a time.
	 */
	static void loadPoiList(CheckInListFragment f, boolean more, String key, boolean cacheLocation, int htf) {
		if (f.loading) {
			return;
		}
		if (!more) {
			f.currentPage = 0;
		}
		setLoading(f, true);
		ServiceProvider.getPoiList(f.currentPage + 1, f.latitude, f.longitude, f.needDeflect, f.locationData,
				key, new CheckInListFragment$4(f, more), f.hostActivity, cacheLocation, false, htf);
	}

	/**
	 * Starts a keyword search from its first page; blank text goes back to the nearby list.
	 */
	static void searchByKeyword(CheckInListFragment f, String keyword) {
		f.searchPage = 1;
		f.searchTotalCount = 0;
		f.poiData.clear();
		if (keyword == null || keyword.trim().length() == 0) {
			f.adapter.setFooterView(f.pullRefresh);
			loadPoiList(f, false, null, false, f.locateStatus);
			return;
		}
		f.adapter.clearItems();
		f.loadMoreView.reset();
		f.loadMoreView.setOnLoadListener(new CheckInListFragment$14(f));
		f.adapter.setFooterView(f.loadMoreView);
		f.updateHeader();
		f.handler.post(new CheckInListFragment$8(f));
		requestSearchPage(f, keyword);
	}

	static void loadMoreSearchResult(CheckInListFragment f, String keyword) {
		if (keyword == null || keyword.trim().length() == 0) {
			return;
		}
		requestSearchPage(f, keyword);
	}

	private static void requestSearchPage(CheckInListFragment f, String keyword) {
		ServiceProvider.getPoiList(f.searchPage, f.latitude, f.longitude, f.needDeflect, f.locationData,
				keyword.trim(), new CheckInListFragment$15(f, keyword), f.hostActivity, false, false, f.locateStatus);
	}

	static void handleResponseError(CheckInListFragment f, JsonObject json, boolean refresh) {
		String message = json == null ? null : json.getString("error_msg");
		f.errorText = TextUtils.isEmpty(message) ? "网络错误,请稍后重试" : message;
		Methods.trace(null, "poi list error " + f.errorText);
		f.handler.post(new CheckInListFragment$7(f, refresh));
	}

	static void setLoading(CheckInListFragment f, boolean loading) {
		f.loading = loading;
		if (!loading) {
			f.handler.post(new CheckInListFragment$6(f));
		}
	}
}
