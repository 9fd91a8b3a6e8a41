/*
 * Shows a paged list of banned friends fetched with ServiceProvider.loadBanFriends, with pull-down
 * refresh and load-more. The first request fires when the fragment's animation starts, pull-down
 * restarts from offset 0, and load-more continues from the current offset. Each response is
 * handled on the UI thread, which parses the banFriends array into ShiledFriendMode rows, appends
 * them to friendList and hands that list to the adapter. The handler also shows the footer, empty
 * layout or error layout to match the result. The shared state that ties these calls together is
 * friendList, offset and refreshing.
 */
package com.meltavex.concept.android.friends;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.newsfeed.FeedRecModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;

@BackTop("returnTopScroll")
public class ShiledFriendFragement extends BaseFragment implements ScrollOverListView.OnPullDownListener  {

	/**
	 * Server start index of the next page; reset to 0 by onRefresh and advanced by the page size
	 * only when a response has hasMore equal to 1, e.g. a first page of 20 rows moves it to 20.
	 */
	public int offset = 0;
	private FrameLayout rootView;
	ScrollOverListView listView;
	ShiledFriendAdapter adapter;

	@ProguardKeep
	private FeedRecModel[] feedRecModel;
	private ListViewScrollListener scrollListener;
	private Activity activity;
	RelativeLayout errorLayout;
	RelativeLayout emptyLayout;
	RelativeLayout bannedLayout;
	
	/**
	 * The adapter calls this when it checks for emptiness, so the empty layout follows friendList.
	 */
	private ShiledFriendAdapter$CheckEmptyListener emptyListener = new ShiledFriendAdapter$CheckEmptyListener() {

		@Override
		public final void onCheckEmpty() {
			updateEmptyState();
		}
	};
	
	/**
	 * Row list shared with the adapter: addFriends appends to it, while loadData and buildState
	 * clear it.
	 */
	protected ArrayList friendList = new ArrayList();
	/**
	 * True when the next response should replace the rows rather than append to them;
	 * onViewCreated and onRefresh set it, onLoadMore clears it.
	 */
	boolean refreshing;

	/**
	 * Opens this fragment inside TerminalIndependenceActivity with an empty bundle and fixed
	 * launch flags.
	 */
	public static void start(Context mContext, boolean needZipAnim, int groupId) {
		Class modelClass = ShiledFriendFragement.class;
		Bundle bundle = new Bundle();
		TerminalIndependenceActivity.launch(mContext, modelClass, null, bundle,
				-1, true, false, 0);
	}
	/**
	 * Reads name, uid and tinyurl from one JSON entry; a null entry gives a null row.
	 */
	private static ShiledFriendMode parseFriend(JsonObject bj) {
		if (bj == null)
			return null;

		ShiledFriendMode out = new ShiledFriendMode();
		out.setName(bj.getString("name"));
		out.setUid(bj.getNum("uid"));
		out.setTinyUrl(bj.getString("tinyurl"));
		return out;
	}
	/**
	 * 加入完数据之后更新adapter
	 */

	private void addFriends(final JsonArray jsonArray) {
		if (null == jsonArray)
			return;

		// Copies the array out, parses and appends each entry, then gives the adapter the whole
		// accumulated list, not just the new page.
		JsonObject[] jsonFriendList = new JsonObject[jsonArray.size()];
		jsonArray.copyInto(jsonFriendList);
		
		for (JsonObject jsonFriend : jsonFriendList) {
			friendList.add(parseFriend(jsonFriend));
		}
		adapter.setItems(friendList);

	}
	private void scrollListToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}
	
	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		rootView = (FrameLayout) inflater.inflate(R.layout.layout_common_pulllistview,
				container, false);

		listView = (ScrollOverListView) rootView.findViewById(R.id.pull_listview);
		listView.setHideHeader();
		listView.setOnPullDownListener(this);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setItemsCanFocus(true);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(null);

		// The adapter gets this fragment and the empty-check listener, and the scroll listener
		// wraps that same adapter.
		adapter = new ShiledFriendAdapter(activity, this, emptyListener);
		scrollListener = new ListViewScrollListener(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setAdapter(adapter);
		
		// All three state layouts start hidden; each response decides which one to show.
		attachFlipperView(rootView);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.empty_error_layout_text);
		errorLayout.setVisibility(View.GONE);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
		emptyLayout.setVisibility(View.GONE);
		bannedLayout = (RelativeLayout) rootView.findViewById(R.id.banned_friend_list);
		bannedLayout.setVisibility(View.GONE);
		
		// compact is false in landscape and true in any other orientation at creation time.
		int orientation = activity.getResources().getConfiguration()
				.orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			adapter.compact = false;
		} else {
			// 竖屏
			adapter.compact = true;
		}
		
		setTitleRes(R.string.manage_shiled_friend);
		
		return rootView;
	}

	@Override
	public final void onDestroy() {
		// Clears all rows and detaches the adapter once the screen is left for good; a pause keeps
		// them, since nothing reloads them on resume.
		this.buildState();
		super.onDestroy();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape and portrait change compact; any other orientation keeps the previous
		// value.
		adapter.notifyDataSetChanged();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adapter.compact = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			adapter.compact = true;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Marks the first response as a refresh so it clears rows before adding; the request
		// itself is sent from onAnimationStart.
		refreshing = true;
		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				if (hasFlipperView()) {
					showFlipperView();
				}
			}
		});
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		// The first load waits for the fragment's animation to start.
		loadBannedFriends();
	}
	private void loadBannedFriends() {
		ServiceProvider.loadBanFriends(new INetResponse() {
			@Override
			public void onResponse(final INetRequest request,
					final JsonValue response) {

				runOnUiThread2(new Runnable() {
					@Override
					public void run() {
						
						// Every response first hides all three layouts and drops the empty view,
						// then shows only the one that fits the result.
						errorLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.GONE);
						bannedLayout.setVisibility(View.GONE);
						listView.setEmptyView(null);
						if (response instanceof JsonObject) {
							JsonObject jsonObject = (JsonObject) response;
							if (Methods.checkResponse(request, jsonObject)) {
								// On a refresh the old rows are cleared before the new page is
								// appended, so a pull-down replaces the rows instead of
								// duplicating them.
								if (refreshing) {
									loadData();
								}
								listView.refreshComplete();
								
								// The load-more footer shows only while the server reports hasMore
								// as 1.
								setLoadingState(jsonObject.getNum("hasMore") == 1);
								JsonArray jsonArray = jsonObject
										.getJsonArray("banFriends");
								if (jsonArray != null && jsonArray.size() > 0) {
									// An earlier empty result detaches the adapter, so it is
									// attached again before the first rows arrive.
									if (friendList != null && friendList.size() == 0) {
										listView.setAdapter(adapter);
									}
									addFriends(jsonArray);
									bannedLayout.setVisibility(View.VISIBLE);
								} 

								// Only a page that reports more data moves the offset, e.g. offset
								// 20 plus a page of 20 gives 40 for the next load-more.
								if (jsonObject.getNum("hasMore") == 1) {
									offset += jsonArray
											.size();
								}
								
								// Still no rows after this page, so the adapter is detached and
								// the empty layout is shown.
								if (friendList!=null &&friendList.size() == 0) {
									listView.setAdapter(null);
									emptyLayout.setVisibility(View.VISIBLE);
									bannedLayout.setVisibility(View.GONE);
								}
							} else if (Methods.isSessionExpired(jsonObject)) {
								// Session expiry shows the error layout only when there are no
								// rows to keep on screen.
								if (friendList!=null && friendList.size() == 0) {
									errorLayout.setVisibility(View.VISIBLE);
									bannedLayout.setVisibility(View.GONE);
								}
								setLoadingState(false);
							} else {
								// Any other failed check shows the empty layout even when rows are
								// already loaded.
								bannedLayout.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
								setLoadingState(false);
							}
						}
						// The loading flipper is hidden after every response, including ones that
						// are not JSON objects.
						if (isFlipperShowing()) {
							hideFlipperView();
						}
					}
				});
			}
		}, offset,false);
	}
	/**
	 * Posts to the UI thread, so it can be called from any thread; true shows the load-more footer
	 * and false hides it.
	 */
	protected final void setLoadingState(final boolean state) {
		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				if (state) {
					listView.setShowFooter();
				} else {
					listView.setHideFooter();
				}
			}
		});
	}

	/**
	 * Every step checks for null, so this also runs before createContentView; after detaching the
	 * adapter it clears the tag of each row still on screen.
	 */
	public final void buildState() {
		setLoadingState(false);
		if (friendList != null) {
			friendList.clear();
		}
		if (adapter != null) {
			adapter.clear();
		}

		
		if (listView != null) {
			listView.setAdapter(null);
			int childCount = listView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				listView.getChildAt(i).setTag(null);
			}
		}
	}

	// 下拉刷新
	@Override
	public final void onRefresh() {
		// Restarts paging from the first page and marks the response as a replacement.
		refreshing = true;
		offset = 0;
		loadBannedFriends();
	}

	// 滚动到底部加载更多
	@Override
	public final void onLoadMore() {
		// Keeps offset so the request fetches the page after the rows already shown.
		refreshing = false;
		loadBannedFriends();
	}
	
	protected final void updateEmptyState() {
		// The empty layout is visible exactly when friendList has no rows.
		if (friendList != null && friendList.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
		} else
			emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Empties friendList and gives the empty list to the adapter; runs only on refresh responses,
	 * just before the new page is added.
	 */
	protected final void loadData() {
		if (friendList != null) {
			friendList.clear();
		}
		if (friendList != null && adapter != null) {
			adapter.setItems(friendList);
		}
	}

	/**
	 * The class-level BackTop annotation names this method by string, so a rename must change
	 * both.
	 */
	@ProguardKeep
	public void returnTopScroll() {
		if (listView != null) {
			listView.scrollToTop();
		}
	}
	
	@Override
	public final String getTitleText() {
		return "新鲜事屏蔽名单";
	}
}
