/*
 * Runs a search screen whose behaviour depends on an integer search mode taken from the launch
 * intent. Modes 0 and 1 filter a locally loaded friend list on each keystroke. Modes 2 to 6 switch
 * the action button between cancel and search, and Enter or the button asks the shared
 * SearchFriendManager for page 1 of searchNearby. The manager answers through the load-listener
 * callbacks, which post view work to the application handler; pageIndex and loadingMore decide
 * whether a reply replaces or extends the adapter. onCreate registers this screen as the listener,
 * and onDestroy resets the manager and clears the listener.
 */
package com.meltavex.concept.android.friends.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.FriendOnTouchListener;
import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbsgroup.create.LbsGroupCreateChooseTypeFragment;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.SearchEditText;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.http.HttpProviderWrapper;

import java.util.List;

/**
 * Search screen for friends, pages and nearby results, depending on the search mode.
 */
public class SearchFriendActivity extends BaseActivity implements
		SearchFriendManager$SearchFriendLoadListener,
		ScrollOverListView.OnPullDownListener {

	SearchEditText searchEditText;
	Button actionButton;
	View resultContainer;
	View refreshButton;
	TextView searchTipText;
	private FrameLayout overlayContainer;
	private View outsideArea;

	ScrollOverListView resultList;
	SearchFriendAdapter resultAdapter;

	View emptyStateView;
	private ImageView emptyIcon;
	private TextView emptyText;
	private Button emptyActionButton;

	View overlayView;

	String keyword;
	/**
	 * Overwritten in onCreate from the intent extra, which defaults to 0, so this 2 is used only
	 * if getIntent() returns null.
	 */
	int searchMode = 2;
	/**
	 * True means the action button and Enter close the screen or do nothing; false means they
	 * start a nearby search. updateSearchButton and the reply callback switch it.
	 */
	boolean cancelMode = true;
	/**
	 * Set for modes 0 and 1 once the friend list is available, either from ensureFriendsLoaded in
	 * onStart or from onFriendsLoaded. Filtering waits for it.
	 */
	boolean searchReady = false;
	/**
	 * Remembers that a non-empty keyword was typed before the friends loaded, so onFriendsLoaded
	 * can run the filter late.
	 */
	boolean hasKeyword = false;

	/**
	 * Page number sent to searchNearby: resetPaging sets it to 1 and each onLoadMore adds one, so
	 * two load-mores after a search ask for page 3.
	 */
	private int pageIndex = 1;
	/**
	 * Tells onHasMoreChanged to append the reply and finish the footer, rather than replace the
	 * list and scroll to the top.
	 */
	boolean loadingMore = false;

	private BaseLocationImpl locationHelper;
	/**
	 * Wraps the keyword in the empty-state tip text.
	 */
	private char quoteChar = '"';

	/**
	 * Marks a page as followed in the adapter when the broadcast carries a positive pageId. A
	 * missing extra reads as 0 and is ignored.
	 */
	private BroadcastReceiver becomePageFanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				long pageId = intent.getLongExtra("pageId", 0L);
				if (pageId > 0) {
					resultAdapter.addFriendId(pageId);
				}
			}
		}
	};

	/**
	 * Copies the manager's filtered results into the adapter, then refreshes the empty view, which
	 * shows only when the adapter holds no rows.
	 */
	final void refreshResults() {
		resultAdapter.setSearchResults(SearchFriendManager.getInstance().getSearchResults());
		updateEmptyState(false, false);
	}

	private void showOverlay() {
		if (overlayView != null) {
			overlayView.setVisibility(View.VISIBLE);
		}
	}

	final void hideOverlay() {
		if (overlayView != null) {
			overlayView.setVisibility(View.GONE);
		}
	}

	final boolean isOverlayShowing() {
		return hasOverlayView() && overlayView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Needs the inflated overlay and also a view with id search_overlay_root found in the
	 * activity's layout. isOverlayShowing and the reply callbacks check this before toggling the
	 * overlay.
	 */
	final boolean hasOverlayView() {
		return overlayView != null && findViewById(R.id.search_overlay_root) != null;
	}

	/**
	 * Launch activity with a location and search mode
	 */
	public static void launchWithLocation(Activity activity, int searchMode, double lat, double lon) {
		SearchFriendManager.getInstance().setSearchMode(searchMode);
		SearchFriendManager.getInstance().setLocation(lat, lon);
		Intent intent = new Intent(activity, SearchFriendActivity.class);
		intent.putExtra("searchMode", searchMode);
		activity.startActivity(intent);
	}

	/**
	 * Launch activity with preloaded friend list
	 */
	public static void launchWithResults(Activity activity, int searchMode, List friends) {
		// A null list leaves whatever friends the manager already holds.
		if (friends != null) {
			SearchFriendManager.getInstance().setFriends(friends);
		}
		SearchFriendManager.getInstance().setSearchMode(searchMode);
		Intent intent = new Intent(activity, SearchFriendActivity.class);
		intent.putExtra("searchMode", searchMode);
		activity.startActivity(intent);
	}

	/**
	 * Inflates the overlay once. Its touch listener returns true, so the list behind cannot be
	 * touched while a search runs. Its key listener, like onKeyDown, lets Back stop the HTTP
	 * provider and hide the overlay. The overlay always starts hidden.
	 */
	private void addOverlayView(ViewGroup parent) {
		if (overlayView == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			overlayView = inflater.inflate(R.layout.search_overlay_view, null);
			overlayView.setFocusable(true);
			overlayView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			overlayView.requestFocus();
			overlayView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							if (isOverlayShowing()) {
								HttpProviderWrapper.getInstance().shutdown();
								hideOverlay();
								return true;
							}
					}
					return false;
				}
			});
		}
		overlayView.setVisibility(View.GONE);
		parent.addView(overlayView);
	}

	/**
	 * Mode 0 picks the "search empty" strings and any other value the "result empty" strings. The
	 * text is first + quote + keyword + quote + last, so keyword abc gives first"abc"last.
	 */
	private void updateTipText(String prefix, int mode) {
		String prefixStr;
		String suffixStr;

		switch (mode) {
			case 0:
				prefixStr = getResources().getString(R.string.search_friend_search_empty_first);
				suffixStr = getResources().getString(R.string.search_friend_search_empty_last);
				break;
			default:
				prefixStr = getResources().getString(R.string.search_friend_result_empty_first);
				suffixStr = getResources().getString(R.string.search_friend_result_empty_last);
				break;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(prefixStr).append(quoteChar).append(prefix).append(quoteChar).append(suffixStr);
		emptyText.setText(sb.toString());
	}

	/**
	 * showEmpty true shows the no-network message and hides the result info bar. False shows the
	 * not-found tip: mode 4 adds the create-group button with the mode-0 wording, and modes 0 and
	 * 1 keep the icon only for server replies (fromAnalysis), not local filtering.
	 */
	private void updateEmptyState(boolean showEmpty, boolean fromAnalysis) {
		if (showEmpty) {
			emptyActionButton.setVisibility(View.GONE);
			emptyIcon.setVisibility(View.VISIBLE);
			emptyIcon.setImageResource(R.drawable.search_friend_tip_empty);
			emptyText.setText(R.string.search_friend_result_no_network);
			resultContainer.setVisibility(View.GONE);
		} else {
			emptyActionButton.setVisibility(View.GONE);
			emptyIcon.setVisibility(View.VISIBLE);
			emptyIcon.setImageResource(R.drawable.search_friend_tip_empty_found);
			updateTipText(keyword, 1);

			switch (searchMode) {
				case 4:
					emptyActionButton.setVisibility(View.VISIBLE);
					emptyActionButton.setText(R.string.search_friend_result_empty_create_lbsgroup);
					updateTipText(keyword, 0);
					break;
				case 0:
				case 1:
					if (fromAnalysis) {
						emptyIcon.setVisibility(View.VISIBLE);
					} else {
						emptyIcon.setVisibility(View.GONE);
					}
					break;
			}
		}

		// Whichever branch ran, the empty view shows only when the adapter is empty, so a failed
		// load-more over existing rows keeps the list visible.
		if (resultAdapter.getCount() > 0) {
			emptyStateView.setVisibility(View.GONE);
		} else {
			emptyStateView.setVisibility(View.VISIBLE);
		}
	}

	private void initSearchBox() {
		searchEditText.setHint(SearchFriendManager.getInstance().getSearchHintText());
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimmed, so a keyword of only spaces counts as empty and turns the button back
				// to cancel.
				keyword = s.toString().trim();
				// Modes 0 and 1 filter locally on every edit; modes 2 to 6 only update the button;
				// other values do nothing.
				switch (searchMode) {
					case 0:
					case 1:
						applySearchText();
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						updateSearchButton();
						break;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keep the input on a single line by removing the character that wrapped it
				if (searchEditText.getLineCount() > 1) {
					String text = s.toString();
					// With a plain caret strictly inside the text, the character just before it is
					// removed, so "abcd" with the caret at 2 becomes "acd". Otherwise the last
					// character is dropped. The caret then moves to the end.
					int cursorPos = searchEditText.getSelectionStart();
					if (cursorPos == searchEditText.getSelectionEnd()
							&& cursorPos < text.length() && cursorPos > 0) {
						text = text.substring(0, cursorPos - 1) + text.substring(cursorPos);
					} else {
						text = text.substring(0, s.length() - 1);
					}
					searchEditText.setText(text);
					searchEditText.setSelection(searchEditText.getText().length());
				}
			}
		});

		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// cancelMode is cleared only by updateSearchButton, which modes 2 to 6 run on each
				// edit. In modes 0 and 1, Enter never starts a nearby search. Only the key down
				// searches, so one press asks the server once.
				if (keyCode == KeyEvent.KEYCODE_ENTER && !cancelMode && event.getAction() == KeyEvent.ACTION_DOWN) {
					// Paging is reset so the reply replaces the list. The mode is pushed into the
					// adapter and the manager before page 1 is requested.
					onHideInfo();
					resetPaging();
					resultAdapter.setSearchMode(searchMode);
					SearchFriendManager.getInstance().setSearchMode(searchMode);
					SearchFriendManager.getInstance().searchNearby(keyword, 1);
					return true;
				}
				return false;
			}
		});
	}

	private void updateSearchHint() {
		searchEditText.setHint(SearchFriendManager.getInstance().getSearchHintText());
	}

	/**
	 * Finds the empty-state views, hides them, and wires the action button. In mode 4 that button
	 * opens group creation and finishes this screen 500 ms later.
	 */
	private void initEmptyViews() {
		emptyStateView = findViewById(R.id.search_empty_ll);
		emptyIcon = (ImageView) findViewById(R.id.search_empty_iv);
		emptyText = (TextView) findViewById(R.id.search_empty_tv);
		emptyActionButton = (Button) findViewById(R.id.search_actionbtn);

		emptyActionButton.setVisibility(View.GONE);
		emptyStateView.setVisibility(View.GONE);

		emptyActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (searchMode) {
					case 4:
						LbsGroupCreateChooseTypeFragment.show(SearchFriendActivity.this, null);
						RenrenApplication.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								SearchFriendActivity.this.finish();
							}
						}, 500L);
						AnimationManager.playActivityAnimation(
								SearchFriendActivity.this, true,
								AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
						break;
				}
			}
		});
	}

	/**
	 * Paging resets on every edit. An empty keyword hides the result area and the empty view.
	 * Otherwise the tip shows the prefix plus keyword, and filtering runs now only if searchReady;
	 * if not, onFriendsLoaded filters later through hasKeyword.
	 */
	private void applySearchText() {
		resetPaging();

		if (TextUtils.isEmpty(keyword)) {
			searchEditText.hideClearButton();
			resultContainer.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			emptyStateView.setVisibility(View.GONE);
			hasKeyword = false;
		} else {
			searchEditText.showClearButton();
			resultContainer.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.VISIBLE);
			// Re-enables the refresh button that its own click disables.
			refreshButton.setClickable(true);
			searchTipText.setText(getResources().getString(R.string.search_friend_text_first) + keyword);
			hasKeyword = true;

			if (searchReady) {
				SearchFriendManager.getInstance().filterFriends(keyword);
				refreshResults();
			}
		}
	}

	/**
	 * Empty keyword turns the button into cancel, which closes the screen; any text turns it into
	 * search.
	 */
	private void updateSearchButton() {
		if (TextUtils.isEmpty(keyword)) {
			searchEditText.hideClearButton();
			actionButton.setText(R.string.friends_cancel);
			cancelMode = true;
		} else {
			searchEditText.showClearButton();
			actionButton.setText(R.string.friend_search);
			cancelMode = false;
		}
	}

	/**
	 * Hides the footer so no load-more is offered until a reply reports more pages, and clears the
	 * manager's paging with the local counters.
	 */
	final void resetPaging() {
		pageIndex = 1;
		loadingMore = false;
		SearchFriendManager.getInstance().resetPaging();
		resultList.setHideFooter();
	}

	/**
	 * Hides the soft keyboard using the search box's window token; does nothing before the box is
	 * looked up.
	 */
	public final void onHideInfo() {
		if (searchEditText != null) {
			Binder token = (Binder) searchEditText.getWindowToken();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, 0);
		}
	}

	/**
	 * Posted to the application handler so all view changes run there. The button always returns
	 * to cancel and becomes clickable again, so a second search needs new input. In mode 5 the
	 * empty state is judged only once the manager reports everything loaded.
	 */
	@Override
	public final void onHasMoreChanged(final boolean hasMore) {
		String logMsg = "SearchFriendActivity onRenrenSearchSuccess hasMore = " + hasMore;

		RenrenApplication.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (hasOverlayView() && isOverlayShowing()) {
					hideOverlay();
				}

				resultList.setVisibility(View.VISIBLE);
				resultContainer.setVisibility(View.GONE);
				actionButton.setText(R.string.friends_cancel);
				actionButton.setClickable(true);
				cancelMode = true;

				if (loadingMore) {
					// A load-more reply is appended and the footer's loading state is ended; a
					// fresh search replaces the rows and scrolls to the top.
					resultAdapter.appendItems(SearchFriendManager.getInstance().getAccountResults());
					resultList.notifyLoadMoreComplete();
				} else {
					resultAdapter.setItems(SearchFriendManager.getInstance().getAccountResults());
					resultList.setSelection(0);
				}

				if (hasMore) {
					resultList.setShowFooter();
				} else {
					resultList.setHideFooter();
				}

				if (searchMode != 5
						|| SearchFriendManager.getInstance().isAllLoaded()) {
					updateEmptyState(false, true);
				}
			}
		});
	}

	/**
	 * Pull-down refresh does nothing; onCreate hides the header.
	 */
	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onFriendsLoaded() {
		// Set directly on the calling thread, while the filter itself is posted to the handler.
		searchReady = true;
		if (hasKeyword) {
			RenrenApplication.getHandler().post(new Runnable() {
				@Override
				public void run() {
					SearchFriendManager.getInstance().filterFriends(keyword);
					refreshResults();
				}
			});
		}
	}

	@Override
	public final void onNetworkError() {
		// Re-enables the button and closes any pending load-more. As with replies, mode 5 shows
		// the no-network state and toast only after the manager reports all loaded.
		RenrenApplication.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (hasOverlayView() && isOverlayShowing()) {
					hideOverlay();
				}

				actionButton.setClickable(true);
				if (loadingMore) {
					resultList.notifyLoadMoreComplete();
				}
				resultList.setHideFooter();

				if (searchMode != 5
						|| SearchFriendManager.getInstance().isAllLoaded()) {
					updateEmptyState(true, true);
					Methods.showDefaultNetError();
				}
			}
		});
	}

	@Override
	public final void onSearchStarted() {
		// Only a first-page search shows the overlay and locks the button; load-more keeps the
		// list usable. The overlay appears only if the manager is still in this screen's mode.
		RenrenApplication.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (!loadingMore) {
					if (hasOverlayView()
							&& searchMode == SearchFriendManager.getInstance().getSearchMode()) {
						showOverlay();
					}
					actionButton.setClickable(false);
				}
			}
		});
	}

	@Override
	public final void onLoadFailed() {
	}

	@Override
	public final void onLoadMore() {
		// Counts pages locally and asks the manager for the next one with the same keyword.
		loadingMore = true;
		pageIndex++;
		SearchFriendManager.getInstance().searchNearby(keyword, pageIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friend_layout);
		setAnimationEnabled(false);

		IntentFilter filter = new IntentFilter("com.meltavex.concept.android.ui.becomepagefan");
		registerReceiver(becomePageFanReceiver, filter);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives mode 0.
			searchMode = intent.getIntExtra("searchMode", 0);
		}

		searchEditText = (SearchEditText) findViewById(R.id.keywordEt);
		actionButton = (Button) findViewById(R.id.search_cancel_btn);
		resultContainer = findViewById(R.id.searchInfoLyLt);
		refreshButton = findViewById(R.id.search_close_btn);
		searchTipText = (TextView) findViewById(R.id.search_text_tv);
		overlayContainer = (FrameLayout) findViewById(R.id.search_friend_overlay);
		outsideArea = findViewById(R.id.search_friend_outside);
		resultList = (ScrollOverListView) findViewById(R.id.search_friend_listview);
		// The adapter gets the launch mode here; the search paths later push the current mode with
		// setSearchMode.
		resultAdapter = new SearchFriendAdapter(this, searchMode);
		resultList.setAdapter(resultAdapter);
		resultList.setHideHeader();
		resultList.enableAutoFetchMore(true, 1);
		resultList.setOnPullDownListener(this);
		resultList.setVerticalFadingEdgeEnabled(false);
		resultList.setScrollingCacheEnabled(false);
		resultList.setDividerHeight(0);
		resultList.setCacheColorHint(0);
		resultList.setDivider(null);
		resultList.setOnScrollListener(new ListViewScrollListener(resultAdapter));
		FriendOnTouchListener touchListener = new FriendOnTouchListener(searchEditText, this);
		resultList.setOnTouchListener(touchListener);

		emptyStateView = findViewById(R.id.search_empty_ll);
		emptyIcon = (ImageView) findViewById(R.id.search_empty_iv);
		emptyText = (TextView) findViewById(R.id.search_empty_tv);
		emptyActionButton = (Button) findViewById(R.id.search_actionbtn);

		emptyActionButton.setVisibility(View.GONE);
		emptyStateView.setVisibility(View.GONE);

		emptyActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (searchMode) {
					case 4:
						LbsGroupCreateChooseTypeFragment.show(SearchFriendActivity.this, null);
						RenrenApplication.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								SearchFriendActivity.this.finish();
							}
						}, 500L);
						AnimationManager.playActivityAnimation(
								SearchFriendActivity.this, true,
								AnimationManager.ActivityAnimationType.RENREN_DEFAULT);
						break;
				}
			}
		});

		// Must run before any search, because the callbacks test overlayView through
		// hasOverlayView.
		addOverlayView(overlayContainer);
		initSearchBox();

		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHideInfo();
				// Cancel sorts the manager's results before finishing; search starts again from
				// page 1, like Enter in the search box.
				if (cancelMode) {
					SearchFriendManager.getInstance().sortSearchResults();
					finish();
				} else {
					resetPaging();
					resultAdapter.setSearchMode(searchMode);
					SearchFriendManager.getInstance().setSearchMode(searchMode);
					SearchFriendManager.getInstance().searchNearby(keyword, 1);
				}
			}
		});

		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHideInfo();
				// Asks for page 1 without resetting paging and disables itself until the next
				// keystroke in modes 0 or 1 re-enables it.
				SearchFriendManager.getInstance().searchNearby(keyword, 1);
				searchTipText.setText(R.string.search_friend_loading);
				refreshButton.setClickable(false);
			}
		});

		outsideArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onHideInfo();
				SearchFriendManager.getInstance().sortSearchResults();
				finish();
				return true;
			}
		});

		SearchFriendManager.getInstance().setLoadListener(this);

		// Only modes 4 and 5 get a location helper, which is handed to the manager; onStart
		// refreshes it and onStop releases it.
		if (searchMode == 5 || searchMode == 4) {
			locationHelper = new BaseLocationImpl(this);
			locationHelper.loadPrefs();
			locationHelper.setLocateOptions(true, false);
			locationHelper.enableLocate(true);
			locationHelper.setCacheCheck(false);
			SearchFriendManager.getInstance().setLocator(locationHelper);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, then resets the shared manager and
		// drops this listener so no callback reaches a destroyed screen.
		if (becomePageFanReceiver != null) {
			unregisterReceiver(becomePageFanReceiver);
		}
		SearchFriendManager.getInstance().reset();
		SearchFriendManager.getInstance().clearLoadListener();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (isOverlayShowing()) {
					HttpProviderWrapper.getInstance().shutdown();
					hideOverlay();
				} else {
					SearchFriendManager.getInstance().sortSearchResults();
					finish();
				}
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart() {
		// Refreshes the location before super.onStart. For modes 0 and 1, searchReady takes
		// ensureFriendsLoaded's result; a false result waits for onFriendsLoaded.
		if (locationHelper != null) {
			locationHelper.refreshLocation();
		}
		super.onStart();
		if (searchMode == 0 || searchMode == 1) {
			searchReady = SearchFriendManager.getInstance().ensureFriendsLoaded();
		}
	}

	@Override
	protected void onStop() {
		if (locationHelper != null) {
			locationHelper.release();
		}
		super.onStop();
	}
}
