/*
 * Shows a paged, pull-to-refresh list of a user's recent visitors. createContentView reads uid and
 * count from the arguments, builds the list with a loading footer and the visitor adapter, and
 * attaches the frame as the flipper view; onAnimationStart then sends the first request.
 * responseListener runs on the UI thread and either replaces or extends the shared visitors list,
 * depending on refreshing. It then advances pageIndex and updates the footer. onRefresh restarts
 * at page 1, and onLoadMore continues from the current page.
 */
package com.meltavex.concept.android.profile;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.profile.model.DetailVisitorAdapter;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.RenrenBaseListView;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProfileVisitorFragment extends BaseFragment implements
		ScrollOverListView.OnPullDownListener {
	private BaseActivity activity;
	private ListViewScrollListener scrollListener;
	private LinearLayout footerView;
	private FrameLayout rootFrame;
	ProfileDataHelper dataHelper;
	DetailVisitorAdapter adapter;
	private LayoutInflater layoutInflater;
	TextView emptyFooterText;
	TextView loadingText;
	EmptyErrorView emptyView;
	RenrenBaseListView listView;
	private long userId;
	private int totalCount = 0;
	/**
	 * True makes the next successful response clear visitors before appending. onRefresh and
	 * onAnimationStart set it, and onLoadMore clears it.
	 */
	AtomicBoolean refreshing = new AtomicBoolean(false);
	/**
	 * Set to true once a page returns fewer than pageSize items, and this class never resets it.
	 * While it is true, each response ends by calling loadData to pad the footer.
	 */
	AtomicBoolean hasMore = new AtomicBoolean(false);
	/**
	 * Next page to request, starting at 1. It is incremented only after a successful response, so
	 * a failed load-more asks for the same page again.
	 */
	int pageIndex = 1;
	/**
	 * Also the threshold for hasMoreVisitor: a page of 28 or more items means another page may
	 * exist.
	 */
	int pageSize = 28;
	ArrayList visitors = new ArrayList();
	private int listHeight = 0;

	public ProfileVisitorFragment() {
	}

	/**
	 * Example: heightPixels 1920 with rootFrame's top at y 240 gives listHeight 1680.
	 */
	private void measureListHeight() {
		int location[] = new int[2];
		this.rootFrame.getLocationOnScreen(location);

		this.listHeight = (this.getResources2().getDisplayMetrics().heightPixels - location[1]);
	}

	private void initData() {
		this.activity = this.getActivity();

		this.dataHelper = ProfileDataHelper.getInstance();
		this.userId = this.arguments.getLong("uid");
		this.totalCount = this.arguments.getInt("count");
	}

	/**
	 * Builds the list, adapter, scroll listener and footer as createContentView does, and makes
	 * the list rootFrame's only child. layoutInflater and rootFrame must be set before this runs.
	 */
	private void initListView() {
		this.listView = new RenrenBaseListView(this.activity);
		this.listView.setOnPullDownListener(this);
		this.listView.setItemsCanFocus(true);
		this.listView.setFocusable(false);
		this.listView.setAddStatesFromChildren(true);
		this.listView.setFocusableInTouchMode(false);
		this.listView.setVerticalFadingEdgeEnabled(false);
		this.listView.setDivider(null);
		this.listView.setHeaderDividersEnabled(false);
		this.listView.setFooterDividersEnabled(false);
		this.setLoadingState(false);

		this.adapter = new DetailVisitorAdapter(this.activity, this.userId);
		this.scrollListener = new ListViewScrollListener(this.adapter);
		this.listView.setOnScrollListener(this.scrollListener);
		this.listView.setScrollingCacheEnabled(false);

		this.footerView = (LinearLayout)this.layoutInflater
				.inflate(R.layout.profile_loading_more_layout, null);
		this.emptyFooterText = ((TextView) this.footerView
				.findViewById(R.id.empty_footer_view));
		this.loadingText = ((TextView) this.footerView
				.findViewById(R.id.loading_more_tip_tv));
		this.listView.addFooterView(this.footerView);
		this.listView.setAdapter(this.adapter);
		this.rootFrame.removeAllViews();
		this.rootFrame.addView(this.listView);
	}

	/**
	 * The reply arrives in responseListener, whether this is a refresh or a load-more.
	 */
	private void requestVisitors() {
		ServiceProvider.getVisitors(this.userId, this.pageIndex,
				this.pageSize, 4, this.responseListener, false);
	}

	private void hideFooterViews() {
		this.runOnUiThread2(new Runnable() {
			public void run() {
				ProfileVisitorFragment.this.loadingText.setVisibility(View.GONE);
				ProfileVisitorFragment.this.emptyFooterText.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Repeats the steps of initData and initListView inline, then attaches an EmptyErrorView to
	 * rootFrame so that responseListener can show the session error.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.layoutInflater = inflater;
		this.activity = this.getActivity();

		this.dataHelper = ProfileDataHelper.getInstance();
		this.userId = this.arguments.getLong("uid");
		this.totalCount = this.arguments.getInt("count");

		this.rootFrame = ((FrameLayout)inflater.inflate(
				R.layout.profile_visitor_ui, container, false));

		this.listView = new RenrenBaseListView(this.activity);
		this.listView.setOnPullDownListener(this);
		this.listView.setItemsCanFocus(true);
		this.listView.setFocusable(false);
		this.listView.setAddStatesFromChildren(true);
		this.listView.setFocusableInTouchMode(false);
		this.listView.setVerticalFadingEdgeEnabled(false);
		this.listView.setDivider(null);
		this.listView.setHeaderDividersEnabled(false);
		this.listView.setFooterDividersEnabled(false);
		this.setLoadingState(false);

		this.adapter = new DetailVisitorAdapter(this.activity, this.userId);
		this.scrollListener = new ListViewScrollListener(this.adapter);
		this.listView.setOnScrollListener(this.scrollListener);
		this.listView.setScrollingCacheEnabled(false);

		this.footerView = ((LinearLayout)this.layoutInflater
				.inflate(R.layout.profile_loading_more_layout, null));
		this.emptyFooterText = ((TextView) this.footerView
				.findViewById(R.id.empty_footer_view));
		this.loadingText = ((TextView) this.footerView
				.findViewById(R.id.loading_more_tip_tv));

		this.listView.addFooterView(this.footerView);

		this.listView.setAdapter(this.adapter);

		this.rootFrame.removeAllViews();
		this.rootFrame.addView(this.listView);

		this.emptyView = new EmptyErrorView(this.activity, this.rootFrame, this.listView);
		this.attachFlipperView(this.rootFrame);
		return this.rootFrame;
	}

	/**
	 * Drops emptyView, so a reply that arrives after this finds it null and skips the error
	 * display.
	 */
	@Override
	public final void onPause() {
		if (this.visitors != null) {
			this.visitors.clear();
		}

		if (this.emptyView != null) {
			this.emptyView = null;
		}

		super.onPause();
	}

	/**
	 * refreshing is set before the request so the first response replaces the list instead of
	 * appending to it. listHeight is measured here because it needs rootFrame's position on
	 * screen.
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
		this.refreshing.set(true);
		this.showFlipperView();

		int location[] = new int[2];
		this.rootFrame.getLocationOnScreen(location);

		this.listHeight = (this.getResources2().getDisplayMetrics().heightPixels - location[1]);

		this.requestVisitors();
	}

	/**
	 * Posted through runOnUiThread2 so callers do not have to be on the UI thread; true shows the
	 * list footer and false hides it.
	 */
	protected final void setLoadingState(final boolean show) {
		this.runOnUiThread2(new Runnable() {
			public void run() {
				if (show) {
					ProfileVisitorFragment.this.listView
							.setShowFooter();
				} else {
					ProfileVisitorFragment.this.listView
							.setHideFooter();
				}

			}
		});
	}

	public final void buildState() {
	}

	/**
	 * Resets to page 1 and hides both footer texts before requesting, and the response then clears
	 * the old list.
	 */
	@Override
	public final void onRefresh() {
		this.refreshing.set(true);
		this.pageIndex = 1;
		this.runOnUiThread2(new Runnable() {
			public void run() {
				ProfileVisitorFragment.this.loadingText.setVisibility(View.GONE);
				ProfileVisitorFragment.this.emptyFooterText.setVisibility(View.GONE);
			}
		});

		this.requestVisitors();
	}

	/**
	 * Keeps pageIndex, which the previous response already advanced, so the next page is fetched
	 * and appended.
	 */
	@Override
	public final void onLoadMore() {
		this.refreshing.set(false);
		this.requestVisitors();
	}


	/**
	 * Example: listHeight 1600, 10 items of 100 px each, and a 57 dp footer at density 2 (114 px)
	 * give blank = 1600 - 1000 - 114 = 486, so emptyFooterText becomes 486 px tall. When the items
	 * already fill the space, blankHeight is 0 or less and only loadingText is shown.
	 */
	protected final void loadData() {
		this.loadingText.setVisibility(View.VISIBLE);

		int count = this.adapter.getCount();
		int itemHeight = this.adapter.getCellHeight();
		int footerHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 57, this.activity.getResources()
				.getDisplayMetrics());
		int blankHeight = this.listHeight - count * itemHeight - footerHeight;

		// 列表未占满屏幕时，用空白footer补齐剩余高度
		if (blankHeight > 0) {
			ViewGroup.LayoutParams layoutParams = this.emptyFooterText.getLayoutParams();
			layoutParams.height = blankHeight;

			this.emptyFooterText.setLayoutParams(layoutParams);
			this.emptyFooterText.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public final String getTitleText() {
		// The title is the fixed prefix followed by totalCount in parentheses, so a count of 5
		// ends in (5). totalCount comes from the arguments, not from the loaded list.
		return "\u6700\u8fd1\u6765\u8bbf(" + this.totalCount + ")";
	}

	private INetResponse responseListener = new INetResponse() {
		public final void onResponse(final INetRequest request,
				final JsonValue response) {
			// A JsonValue that is not a JsonObject throws ClassCastException at this cast.
			final JsonObject object = (JsonObject) response;

			ProfileVisitorFragment.this.runOnUiThread2(new Runnable() {

				public void run() {
					boolean hasMoreVisitor = false;

					// On success the page is parsed and appended. On an expired session the footer
					// is hidden and the default error is shown. Any other failure changes no data,
					// but the refresh is still ended below.
					if (Methods.checkResponse(request, object)) {
						if (ProfileVisitorFragment.this.refreshing.get()) {
							ProfileVisitorFragment.this.visitors.clear();
						}

						ProfileVisitorFragment.this.pageIndex++;

						ArrayList visitorsFromResponse = ProfileVisitorFragment.this.dataHelper
								.parseVisitors(object);
						// A full page of 28 or more items sets hasMoreVisitor, which keeps the
						// loading footer shown. A shorter page hides the footer and sets hasMore.
						if (visitorsFromResponse.size() >= ProfileVisitorFragment.this.pageSize) {
							hasMoreVisitor = true;
						}

						if (!hasMoreVisitor) {
							ProfileVisitorFragment.this.hasMore.set(true);
						}

						ProfileVisitorFragment.this.visitors.addAll(visitorsFromResponse);

						ProfileVisitorFragment.this.setLoadingState(hasMoreVisitor);
						ProfileVisitorFragment.this.adapter
								.setItems(ProfileVisitorFragment.this.visitors);
					} else if (Methods.isSessionExpired(object)) {
						ProfileVisitorFragment.this.setLoadingState(false);
						if (ProfileVisitorFragment.this.emptyView != null) {
							ProfileVisitorFragment.this.emptyView.showDefaultError();
						}
					}

					// Both the refresh and the load-more indicators are ended whatever the
					// outcome, so a failed request also stops them.
					if (ProfileVisitorFragment.this.listView != null) {

						ProfileVisitorFragment.this.listView.refreshComplete();
						ProfileVisitorFragment.this.listView.notifyLoadMoreComplete();
						if (ProfileVisitorFragment.this.hasMore.get()) {
							ProfileVisitorFragment.this.loadData();
						}
					}

					// The flipper that onAnimationStart showed is hidden after every response.
					ProfileVisitorFragment.this.hideFlipperView();
				}
			});
		}
	};
}
