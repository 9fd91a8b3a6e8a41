/*
 * Shows the user's friends as a lettered, searchable list; tapping one opens a single chat with
 * that friend and leaves this screen. Loads go through MyFriendsDataManager: onLoaded copies the
 * list into the shared CommonFriendListDataHolder, then a UI-thread step clears the search box,
 * reloads the FriendSelectAdapter, hides the flipper loading view and updates the letter index.
 * Search text filters the same data holder, hides the letter index while a query is present and
 * shows the empty view when nothing matches. Loading starts in onViewCreated when friends are
 * cached, otherwise on the entry animation, and pull-down forces a request. While resumed, a
 * finish-action broadcast closes the host activity.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.friends.FriendSelectAdapter$OnFriendItemSelectListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.friends.BaseCommonFriendListFragment;
import com.meltavex.concept.android.friends.CommonFriendListAdapter;
import com.meltavex.concept.android.friends.CommonFriendListDataHolder;
import com.meltavex.concept.android.friends.CommonFriendListLayoutHolder;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.friends.FriendSelectAdapter;
import com.meltavex.concept.android.friends.MyFriendsDataManager;
import com.meltavex.concept.android.friends.MyFriendsDataManager$ILoadFriendListRequest;
import com.meltavex.concept.android.ui.SearchEditText;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChatContactCardFragment extends BaseCommonFriendListFragment
		implements FriendSelectAdapter$OnFriendItemSelectListener,
		ScrollOverListView.OnPullDownListener {

	protected SearchEditText searchEdit;
	View emptyView;

	CommonFriendListLayoutHolder layoutHolder;
	CommonFriendListDataHolder dataHolder;
	FriendSelectAdapter adapter;
	TextView emptyText;
	private String title;
	private boolean loaded;
	/**
	 * True only from onRefresh until a listener callback ends the load; it picks requestFriendList
	 * over getFriendList and keeps the flipper loading view hidden during a pull-down.
	 */
	boolean isPullRefresh = false;
	private List friendList = new ArrayList();
	/**
	 * Set to false in onViewCreated when friends are already cached, so onAnimationStart does not
	 * start a second load.
	 */
	private boolean needLoad = true;
	private ImageView emptyIcon;
	private ViewGroup rootView;
	private static Handler handler = new Handler();
	/**
	 * Action string that finishReceiver is registered for in onResume; any broadcast with it, sent
	 * while this fragment is resumed, finishes the host activity.
	 */
	private static String finishAction = "chatcontact_finish_self_action";

	/**
	 * Navigates only when the context is a BaseActivity; for any other context the empty bundle is
	 * dropped and nothing opens.
	 */
	private static void startChatContacts(Context context) {
		Bundle bundle = new Bundle();
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateTo(ChatContactCardFragment.class,
					bundle, null);
		}

	}

	/**
	 * Parses the array through the data holder with list type 13, clears the search box on the UI
	 * thread, then traces how many milliseconds parsing and posting took.
	 */
	private void setListItem(JsonArray array) {
		long stime = System.currentTimeMillis();
		friendList = dataHolder.parseFriends(array, 13);
		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				searchEdit.setText("");
			}
		});

		Methods.trace("", "----setListItem time== "
				+ (System.currentTimeMillis() - stime));
	}

	private void setEmptyVisible(boolean isEmpty) {
		if (isEmpty) {
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setText(R.string.common_no_have_friend);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void resetSearchAndReload() {
		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				searchEdit.setText("");
				adapter.reload();
				if (isFlipperShowing()) {
					hideFlipperView();
				}
				updateLetters();
			}
		});
	}

	/**
	 * The three callbacks run on every edit; the clear button is hidden whenever the box is empty,
	 * and whitespace-only text counts as empty before and during a change.
	 */
	private void addSearchWatcher() {
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				if (searchEdit.getText().toString().equals("")) {
					searchEdit.hideClearButton();
				}

				// drop a trailing line break typed into the search box
				if (editable.length() > 0) {
					int selectIndex = editable.length() - 1;
					char lastCharacter = editable.charAt(selectIndex);
					// Deleting the break edits the Editable again and re-enters this watcher, but
					// the second pass finds no trailing break and stops, so "ann\n" settles as
					// "ann".
					if (lastCharacter == '\n') {
						editable.delete(selectIndex, selectIndex + 1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (searchEdit.getText().toString().trim().equals("")) {
					searchEdit.hideClearButton();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty or whitespace-only query: restore the pull header, the letter index and
				// sticky header, clear the filter with "" and reload the full list.
				if (searchEdit.getText().toString().trim().equals("")) {
					layoutHolder.friendListView.setShowHeader();
					searchEdit.hideClearButton();
					if ((layoutHolder.letterListView != null)
							&& (layoutHolder.letterListView.getVisibility() == View.GONE)) {
						layoutHolder.letterListView
								.setVisibility(View.VISIBLE);
						layoutHolder.stickyHeaderLayout
								.setVisibility(View.VISIBLE);

					}
					dataHolder.searchFriend("");
					adapter.reload();
					emptyView.setVisibility(View.GONE);
				} else {
					// Non-empty query: hide the header, end any pull refresh, hide the letter
					// index, filter by the untrimmed text s, and show the empty view only when the
					// filtered adapter has no rows.
					layoutHolder.friendListView.setHideHeader();

					searchEdit.showClearButton();
					layoutHolder.friendListView.refreshComplete();

					if (null != layoutHolder.letterListView
							&& layoutHolder.letterListView.getVisibility() != View.GONE) {
						layoutHolder.letterListView.setVisibility(View.GONE);
						layoutHolder.stickyHeaderLayout
								.setVisibility(View.GONE);

					}
					dataHolder.searchFriend(s);
					adapter.reload();
					layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
					if (adapter.getCount() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						emptyText.setText(R.string.common_no_have_friend);
					} else {
						emptyView.setVisibility(View.GONE);
					}

				}
				// Scrolls back to the first row after every text change, so results are seen from
				// the top.
				loadData();

			}
		});

	}

	/**
	 * Must run before the first search edit, because the text watcher and setEmptyVisible write to
	 * emptyView and emptyText.
	 */
	private void findEmptyViews() {
		emptyView = rootView.findViewById(R.id.empty_tips);
		emptyIcon = (ImageView) rootView.findViewById(R.id.empty_tips_icon);
		emptyText = (TextView) rootView.findViewById(R.id.empty_tips_text);
		emptyView.setVisibility(View.GONE);
		emptyIcon.setVisibility(View.GONE);
	}

	private void loadFriends() {
		// The flipper loading view is shown only for a first, non-pull load of a fragment that had
		// no cached friends.
		if (hasFlipperView() && !isPullRefresh && needLoad) {
			showFlipperView();
			setLoadingState(false);
			layoutHolder.letterListView.setVisibility(View.GONE);
		}

		MyFriendsDataManager$ILoadFriendListRequest listener = new MyFriendsDataManager$ILoadFriendListRequest() {

			@Override
			public final void onFailed() {
				resetList();
				runOnUiThread2(new Runnable() {
					@Override
					public void run() {
						searchEdit.setText("");
						adapter.reload();
						if (isFlipperShowing()) {
							hideFlipperView();
						}
						updateLetters();
					}
				});

				layoutHolder.friendListView.refreshComplete();
				isPullRefresh = false;

			}

			@Override
			public final void onError(final JsonObject errorMsg) {

				onLoadError(errorMsg);
				runOnUiThread2(new Runnable() {

					@Override
					public void run() {
						searchEdit.setText("");
						adapter.reload();
						if (isFlipperShowing()) {
							hideFlipperView();
						}
						updateLetters();
					}
				});
				isPullRefresh = false;

			}

			@Override
			public final void onLoaded(List slist) {
				setLoadingState(false);
				setFriendList(slist);
				runOnUiThread2(new Runnable() {

					@Override
					public void run() {
						searchEdit.setText("");
						adapter.reload();

						if (isFlipperShowing()) {
							hideFlipperView();
						}

						updateLetters();
					}
				});
				layoutHolder.friendListView.refreshComplete();
				isPullRefresh = false;
			}

		};

		if (isPullRefresh)
			MyFriendsDataManager.getInstance().requestFriendList(listener,
					false);
		else {
			MyFriendsDataManager.getInstance().getFriendList(listener);
		}

	}

	/**
	 * Every listener outcome posts the same UI step (clear search, reload adapter, hide flipper,
	 * update letters) and clears isPullRefresh; onFailed also empties the section keys through
	 * resetList.
	 */
	private void reloadFriends() {
		if (hasFlipperView() && !isPullRefresh && needLoad) {
			showFlipperView();
			setLoadingState(false);
			layoutHolder.letterListView.setVisibility(View.GONE);
		}
		MyFriendsDataManager$ILoadFriendListRequest listener = new MyFriendsDataManager$ILoadFriendListRequest() {

			@Override
			public final void onFailed() {
				resetList();
				runOnUiThread2(new Runnable() {
					@Override
					public void run() {
						searchEdit.setText("");
						adapter.reload();
						if (isFlipperShowing()) {
							hideFlipperView();
						}
						updateLetters();
					}
				});

				layoutHolder.friendListView.refreshComplete();
				isPullRefresh = false;

			}

			@Override
			public final void onError(final JsonObject errorMsg) {

				// onLoadError ends or marks the pull refresh itself, which is why this branch has
				// no refreshComplete call.
				onLoadError(errorMsg);
				runOnUiThread2(new Runnable() {

					@Override
					public void run() {
						searchEdit.setText("");
						adapter.reload();
						if (isFlipperShowing()) {
							hideFlipperView();
						}
						updateLetters();
					}
				});
				isPullRefresh = false;

			}

			@Override
			public final void onLoaded(List slist) {
				setLoadingState(false);
				// Stored before the UI step is posted, so adapter.reload sees the new friends.
				setFriendList(slist);
				runOnUiThread2(new Runnable() {

					@Override
					public void run() {
						searchEdit.setText("");
						adapter.reload();

						if (isFlipperShowing()) {
							hideFlipperView();
						}

						updateLetters();
					}
				});
				layoutHolder.friendListView.refreshComplete();
				isPullRefresh = false;
			}

		};

		// A pull-down asks requestFriendList with false; every other load goes through
		// getFriendList.
		if (isPullRefresh)
			MyFriendsDataManager.getInstance().requestFriendList(listener,
					false);
		else {
			MyFriendsDataManager.getInstance().getFriendList(listener);
		}

	}

	/**
	 * Inflates without a parent, hides the search stub, keeps the search box for later wiring and
	 * reads the title shown by getTitleText.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.chat_contact_card,
				null);
		View stub = rootView.findViewById(R.id.search_friend_stub);
		stub.setVisibility(View.GONE);
		searchEdit = (SearchEditText) rootView
				.findViewById(R.id.search_friend_edit);
		title = activity.getResources().getString(R.string.chat_contact_title);

		attachFlipperView(rootView);
		return rootView;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters: views are bound and the data holder created before getFriendAdapter,
		// because the adapter constructor reads layoutHolder.friendListView and dataHolder.
		getLayoutHolder().bindViews(view);
		getDataHolder();
		getLayoutHolder().setupAdapters(activity, getFriendAdapter());
		layoutHolder.friendListView.setOnPullDownListener(this);
		initOverlay();
		registerLetterIndexListener();
		addSearchWatcher();
		layoutHolder.searchEditText = searchEdit;
		searchEdit.setHint(R.string.search_friend_select_friend_hint);
		ErrorMessageUtils.init(activity, rootView, layoutHolder.friendListView);
		findEmptyViews();
		// friends are already cached, load them right away
		if (MyFriendsDataManager.getInstance().hasCachedFriends(null)) {
			needLoad = false;
			reloadFriends();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		activity.unregisterReceiver(finishReceiver);
		if (hasFlipperView()) {
			hideFlipperView();
		}
		dataHolder.clearSearch();
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (needLoad) {
			reloadFriends();
		}
	}

	@Override
	public final void onFriendItemSelected(FriendItem item) {
		long userId = item.getUserId();

		String title = item.getTitle2();

		ChatContentFragment.startChat(activity, userId, title,
				MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
		activity.goBack();
	}

	/**
	 * The message is read before posting; an expired session turns the list footer into a retry
	 * message, other errors show a toast, and the default error view appears only when the adapter
	 * has no rows.
	 */
	public final void onLoadError(final JsonObject errorData) {
		final String errorMsg = errorData.getString("error_msg");
		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				if (Methods.isSessionExpired(errorData)) {
					layoutHolder.friendListView
							.refreshError(getResources2()
									.getString(
											R.string.common_load_more_failed_retry_session_expired));
				} else {
					Methods.showToast(errorMsg, false);
					layoutHolder.friendListView.refreshComplete();
				}

				if (!isPullRefresh) {
					Methods.isSessionExpired(errorData);
				}

				if (adapter.getCount() == 0)
					ErrorMessageUtils.showDefault(true);
			}

		});
	}

	public final void setFriendList(List slist) {
		// Copies slist into a new ArrayList before handing it to the data holder, so later changes
		// to the caller's list do not reach this screen.
		dataHolder.setListType(13);
		friendList = new ArrayList(slist);

		dataHolder.refreshFriends(friendList);
	}

	public final void setLoadingState(boolean isLoading) {
		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				ErrorMessageUtils.showErrorType(false, 9);
			}
		});
	}

	@Override
	public final CommonFriendListAdapter getFriendAdapter() {
		if (adapter == null) {
			adapter = new FriendSelectAdapter(activity, dataHolder,
					layoutHolder.friendListView, layoutHolder);
			adapter.setItemSelectListener(this);
		}
		return adapter;
	}

	@Override
	public final void onLoadMore() {

	}

	@Override
	public final void onRefresh() {
		isPullRefresh = true;
		reloadFriends();
	}

	@Override
	public final int sectionPosition(int key) {
		return 0;
	}

	@Override
	public final CommonFriendListLayoutHolder getLayoutHolder() {
		if (layoutHolder == null) {
			layoutHolder = new CommonFriendListLayoutHolder();
		}

		return layoutHolder;
	}

	/**
	 * Finishes the host activity when the finish action arrives, skipping it if the fragment has
	 * no activity.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity != null)
				activity.finish();
		}
	};

	@Override
	public final void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(finishAction);
		activity.registerReceiver(finishReceiver, filter);
	}

	@Override
	public final CommonFriendListDataHolder getDataHolder() {
		if (dataHolder == null) {
			dataHolder = new CommonFriendListDataHolder();
		}

		return dataHolder;
	}

	public final void loadData() {
		if (layoutHolder.friendListView != null)
			layoutHolder.friendListView.setSelection(0);
	}

	@Override
	public final void onLowMemory() {
		Methods.hideSoftInput(searchEdit);
		super.onLowMemory();
	}

	public final void resetList() {
		// Clears the adapter's section and extra keys on the calling thread; only the error-view
		// change is posted to the UI thread.
		adapter.sectionKeys.clear();
		adapter.extraKeys.clear();
		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				ErrorMessageUtils.setViewVisible(false);
				ErrorMessageUtils.showErrorType(true, 9);
			}
		});
	}

	@Override
	public final String getTitleText() {
		return title;
	}
}
