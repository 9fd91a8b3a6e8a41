/*
 * Shows the pending new-friend news entries, loads them from a local store and refreshes them from
 * the network, and lets the user delete entries one at a time, by selection or all at once. The
 * entries live in static lists shared by every instance: loadNewsFriends refills them from the
 * DAO, and fetchNewsFriends requests fresh data whose callback rebinds the adapter on the UI
 * thread. Each delete path updates the in-memory list and the adapter first, then sends the
 * network requests and deletes the local rows. pushReceiver is registered in onResume and
 * unregistered in onPause; it cancels system notifications for pushed entries. Level-581 entries
 * found while loading are queued in recommendItems and sent for removal after each fetch finishes.
 */
package com.meltavex.concept.android.friends;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.NewsFriendDAO;
import com.meltavex.concept.android.dao.PullUpdateTimeDAO;
import com.meltavex.concept.android.dao.UnReadNewsFriendDAO;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.news.NewsConstant;
import com.meltavex.concept.android.news.NewsFriendItem;
import com.meltavex.concept.android.news.ProcessFriendsNewsDataHelper;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import com.meltavex.concept.android.R;

/**
 * Serves as its adapter's selection listener and as the list view's pull-down listener; onRefresh
 * starts a network fetch, while onLoadMore does nothing.
 */
public class NewFriendsFragment extends BaseFragment implements NewFriendsAdapter$OnItemSelectedListener,
		ScrollOverListView.OnPullDownListener {

	private BaseActivity activity;
	/**
	 * Static, so the list outlives any one fragment instance; loadNewsFriends clears and refills
	 * it, and the delete paths change it directly on the UI thread.
	 */
	public static ArrayList<NewsFriendItem> newsFriendItems = new ArrayList<NewsFriendItem>();
	/**
	 * Owner ids of the loaded entries, rebuilt in loadNewsFriends; the single-item delete and the
	 * delete-all path also remove ids from this set.
	 */
	public static HashSet<Long> newsFriendIds = new HashSet<Long>();
	/**
	 * Stays true until the first refreshNewsFriends has read the local store; later refreshes go
	 * straight to the network.
	 */
	private boolean needsInit = true;
	private ScrollOverListView listView;
	private NewFriendsAdapter adapter;
	private boolean editMode = false;
	private View bottomBar;
	private Button selectAllButton;
	private Button extraButton;
	private Button deleteButton;
	/**
	 * Records what the select-all button does on its next click; both the click handler and
	 * onSelectionChanged update it.
	 */
	private boolean allSelected = false;
	/**
	 * Filled in loadNewsFriends with level-581 entries whose state is not -1, drained by
	 * processRecommendItems and cleared in onPause; every access locks the list because a worker
	 * thread drains it.
	 */
	public static ArrayList<NewsFriendItem> recommendItems = new ArrayList<NewsFriendItem>();
	private NotificationManager notificationManager;
	private EmptyErrorView emptyView;

	/**
	 * Reloads the static list from the local store, rebinds the adapter, and shows the no-friends
	 * state when nothing is left.
	 */
	private BroadcastReceiver mReceiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadNewsFriends();
			adapter.setItems(newsFriendItems);
			boolean isEmpty = (adapter.getCount() == 0);
			showEmptyState(isEmpty, false);
		}
	};
	/**
	 * Handles only broadcasts whose "from" extra is "news_push_service", so this fragment's own
	 * broadcasts on the same action are ignored here.
	 */
	private BroadcastReceiver pushReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			Bundle b = intent.getExtras();
			if (b != null && "news_push_service".equals(b.getString("from"))) {
				// The adapter is rebound before the payload is read, so the list refreshes even
				// when the payload is missing or not a JSON array.
				adapter.setItems(newsFriendItems);
				boolean isEmpty = (adapter.getCount() == 0);
				showEmptyState(isEmpty, false);

				String listJson = b.getString("news_push_list_data");
				if (listJson == null) {
					return;
				}
				// A payload that is not an array ends processing, and elements that are not
				// objects are skipped, so bad push data cannot stop the loop.
				JsonValue parsed = JsonParser.parse(listJson);
				if (!(parsed instanceof JsonArray)) {
					return;
				}
				JsonArray ja = (JsonArray) parsed;
				int length = ja.size();
				for (int i = 0; i < length; ++i) {
					Object element = ja.get(i);
					if (!(element instanceof JsonObject)) {
						continue;
					}
					JsonObject jo = (JsonObject) element;
					int type = (int) jo.getNum("type");

					// Only entries of these two types have their notifications cancelled.
					if (type == 256 || type == 581) {

						String userId = jo.getString("user_id");
						if (userId == null) {
							continue;
						}

						int id;
						try {
							// A RuntimeException, for example a NumberFormatException, skips the
							// entry. The cast to int keeps only the low 32 bits, so 4294967297
							// becomes notification id 1.
							String fakeNumber = FriendFactory.toFakeNumber(userId);
							id = (int) Long.parseLong(fakeNumber);
						} catch (RuntimeException e) {
							continue;
						}

						boolean isTopActivity = false;

						ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

						// the notification stays only while another app's task is in front
						List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(5);
						// When the task list is null or empty, isTopActivity stays false and the
						// notification is cancelled.
						if (runningTaskInfo != null && runningTaskInfo.size() > 0
								&& !runningTaskInfo.get(0).baseActivity.getPackageName().equals("com.meltavex.concept.android")) {
							isTopActivity = true;
						}
						if (!isTopActivity) {
							notificationManager.cancel(id);
						}
					}
				}
			}
		}

	};

	/**
	 * For each item, a deny request is sent unless the item's level is 581, and a remove-news
	 * request is sent for its user id; the owner ids are joined with commas for a single local
	 * delete, so owners 11 and 22 give "11,22".
	 */
	private void removeNewsList(ArrayList<NewsFriendItem> newsList) {
		StringBuffer buffer = new StringBuffer("");
		for (final NewsFriendItem item : newsList) {
			if (581 != item.getLevel()) {
				denyFriendRequest(item.getOwnerId());
			}
			removeNewsById(item.getUserId());
			buffer.append(item.getOwnerId()).append(",");
		}
		try {
			// Drops the trailing comma. With an empty list the length is 0, deleteCharAt(-1)
			// throws, the catch prints the exception, and no local delete is made.
			buffer.deleteCharAt(buffer.length() - 1);
			((NewsFriendDAO) (DAOFactory.getInstance()).getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND))
					.deleteNewsFriendById(getActivity(), buffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs removeNewsList on a new thread so the network dispatch and the database delete stay off
	 * the UI thread; callers must already have taken the items out of the in-memory list.
	 */
	private void deleteNewsInBackground(final ArrayList newsList) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				removeNewsList(newsList);
			}
		}).start();
	}

	/**
	 * Sends a remove-news request by news id; the caller gets no result back, and the callback
	 * only reads error_code.
	 */
	private void removeNewsById(long newsId) {

		INetResponse renrenConceptResponse2 = new INetResponse() {

			@Override
			public void onResponse(INetRequest request, JsonValue response) {

				if (response instanceof JsonObject) {
					JsonObject obj = (JsonObject) response;
					int result = (int) obj.getNum("error_code");
				}
			}
		};
		ServiceProvider.removeNews(renrenConceptResponse2, newsId);
	}

	/**
	 * Sends a friend-request deny for the given owner id, passing false as the third argument as
	 * it stands; the caller gets no result back.
	 */
	private void denyFriendRequest(long userId) {
		INetResponse denyResponse = new INetResponse() {

			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				if (response instanceof JsonObject) {
					JsonObject obj = (JsonObject) response;
					int result = (int) obj.getNum("error_code");
				}
			}
		};
		ServiceProvider.denyFriendRequest(userId, denyResponse, false);
	}

	/**
	 * Inflates the layout and sets up the bottom toolbar: the first button toggles select-all, the
	 * second is hidden, and the third deletes the selected entries.
	 */
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.vc_0_0_1_news_friends_layout, container, false);
		bottomBar = root.findViewById(R.id.toolbar);

		selectAllButton = (Button) bottomBar.findViewById(R.id.toolbar_btn1);
		extraButton = (Button) bottomBar.findViewById(R.id.toolbar_btn2);
		deleteButton = (Button) bottomBar.findViewById(R.id.toolbar_btn3);

		selectAllButton.setVisibility(View.VISIBLE);
		selectAllButton.setText(getResources2().getString(R.string.news_acceptAll));

		selectAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The label matches the one set in onSelectionChanged: news_denyAll while every
				// item is selected, news_acceptAll otherwise.
				if (allSelected) {
					selectAllButton.setText(getResources2().getString(R.string.news_acceptAll));
					adapter.clearSelection();
					allSelected = false;
				} else {
					selectAllButton.setText(getResources2().getString(R.string.news_denyAll));
					adapter.selectAll();
					allSelected = true;
				}
			}
		});

		extraButton.setVisibility(View.GONE);

		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setText(getResources2().getString(R.string.news_del));
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Selected items leave the static list and the adapter before the background
				// delete starts, so the screen updates at once while the requests run.
				final ArrayList selectList = adapter.getSelectedItems();
				if (selectList != null && selectList.size() > 0) {
					newsFriendItems.removeAll(selectList);
					adapter.setItems(newsFriendItems);
					if (newsFriendItems.size() == 0) {
						showEmptyState(true, false);
						toggleEditMode();
					}
					deleteNewsInBackground(selectList);

				}
			}
		});

		attachFlipperView(root);

		return root;
	}

	@Override
	public final void onPause() {
		// Broadcasts friends_news_all_cancel on the shared newspush action; pushReceiver ignores
		// it because its "from" value differs.
		Intent intent = new Intent();
		intent.putExtra("from", "friends_news_all_cancel");
		intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
		this.activity.sendBroadcast(intent);
		// This must stay paired with registerReceiver in onResume. Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered.
		this.activity.unregisterReceiver(this.pushReceiver);
		// Entries that processRecommendItems has not yet drained are dropped here and are queued
		// again only by the next loadNewsFriends.
		if (recommendItems != null) {
			synchronized (recommendItems) {
				recommendItems.clear();
			}
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listens on the same action this fragment broadcasts on; only pushes marked
		// news_push_service are acted on.
		IntentFilter intentFilter = new IntentFilter("com.meltavex.concept.android.concept.desktop.newspush");
		this.activity.registerReceiver(this.pushReceiver, intentFilter);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pushReceiver and onPause use the cached activity and notification manager, so both must
		// be set before onResume registers the receiver.
		this.activity = getActivity();
		this.notificationManager = (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.listView = (ScrollOverListView) view.findViewById(R.id.news_friend_list);
		this.listView.setHideFooter();
		this.listView.setOnPullDownListener(this);
		this.listView.setVerticalFadingEdgeEnabled(false);
		this.listView.setItemsCanFocus(true);
		this.listView.setFooterDividersEnabled(false);
		this.listView.setDivider(null);
		showFlipperView();
		adapter = new NewFriendsAdapter(getActivity(), listView);
		adapter.setOnItemSelectedListener(this);
		this.listView.setAdapter(adapter);
		// showEmptyState posts work that reads emptyView, so the view has to exist before any
		// refresh can finish.
		emptyView = new EmptyErrorView(getActivity(), (ViewGroup) listView.getParent(), listView);

		StatisticsManager.logNotify(1);
		// Clears the unread friend-news records on a worker thread; the result of getDAO is not
		// kept, and a NotFoundDAOException from it skips the clear.
		new Thread(new Runnable() {
			public void run() {
				try {
					DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.UNREAD_NEWS_FRIEND);
					UnReadNewsFriendDAO.clearUnReadNewsFriends(RenrenApplication.getApplication());
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		cancelNotifications();
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		sendClearRedPoint();
		if (hasFlipperView()) {
			showFlipperView();
		}

		refreshNewsFriends();
	}

	/**
	 * Stores the time under the key "news_friends"; it is called from a worker thread, and a
	 * failure is only printed.
	 */
	private void saveUpdateTime(long updateTime) {
		try {
			PullUpdateTimeDAO pullUpdateTimeDAO = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
			pullUpdateTimeDAO.setUpdateTime(getActivity(), "news_friends", updateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onItemLongSelected(final NewsFriendItem item) {
		new RenrenConceptDialog.Builder(getActivity())
				.setItems(new String[] { getResources2().getString(R.string.user_action_delete) }, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView parent, View view, int position, long id) {
						newsFriendItems.remove(item);
						newsFriendIds.remove(item.getOwnerId());
						adapter.setItems(newsFriendItems);
						// When the last entry is gone, the empty state is shown and edit mode is
						// turned off if it was on.
						if (adapter.getCount() == 0) {
							showEmptyState(true, false);
							if (editMode) {
								toggleEditMode();
							}
						}
						denyFriendRequest(item.getOwnerId());
						removeNewsById(item.getUserId());
						new Thread(new Runnable() {
							public void run() {
								try {
									NewsFriendDAO newsFriendDAO = (NewsFriendDAO) DAOFactory.getInstance().getDAO(
											DAOFactory.DAOTYPE.NEWS_FRIEND);
									newsFriendDAO.deleteNewsFriendByNewsId(getActivity(), item.getUserId());

								} catch (NotFoundDAOException e) {
									e.printStackTrace();
								}
							}
						}).start();

					}
				}, new int[] { 0 }).create().show();
	}

	@Override
	public final void onSelectionChanged(ArrayList selectedList) {
		// Compares counts only: 3 of 3 selected gives news_denyAll and allSelected true, 2 of 3
		// gives news_acceptAll. An empty list with nothing selected also counts as all selected,
		// since 0 equals 0.
		if (selectedList.size() == this.newsFriendItems.size()) {
			selectAllButton.setText(getResources2().getString(R.string.news_denyAll));
			this.allSelected = true;
		} else {
			selectAllButton.setText(getResources2().getString(R.string.news_acceptAll));
			this.allSelected = false;
		}
	}

	/**
	 * Posts to the UI thread so worker callbacks can call it. The exception flag picks the default
	 * error over the no-new-friend image and text, and a list that is not empty hides the view.
	 */
	protected final void showEmptyState(final boolean isEmpty, final boolean exception) {
		runOnUiThread2(new Runnable() {
			public void run() {
				if (isEmpty) {
					if (exception) {
						emptyView.showDefaultError();
					} else {
						emptyView.showErrorRes(R.drawable.common_ic_wuhaoyou, R.string.news_no_new_friend);
					}
				} else {
					emptyView.hide();
				}
			}
		});
	}

	@Override
	public final void buildState() {
	}

	@Override
	public final View createRightView(Context context, ViewGroup root) {
		// Title-bar button that opens the delete-all dialog, but only while the adapter has items.
		TextView allButton = TitleBarUtils.createTextButton(context, getResources2().getString(R.string.news_btn_text_ingnore_all_message));
		allButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter.getCount() > 0) {
					showDeleteAllDialog();
				}
			}
		});
		return allButton;
	}

	@Override
	public final void onRefresh() {
		refreshNewsFriends();
	}

	@Override
	public final void onLoadMore() {
	}

	/**
	 * Clears and refills the static list from the DAO, rebuilds the id set, and adds qualifying
	 * entries to recommendItems without clearing that list first. If the DAO lookup throws, the
	 * list is left empty and the exception is printed.
	 */
	protected final synchronized void loadNewsFriends() {
		try {
			newsFriendItems.clear();

			NewsFriendDAO newsFriendDAO = (NewsFriendDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.NEWS_FRIEND);
			ArrayList<NewsFriendItem> newsFriends = newsFriendDAO.getNewsFriends(getActivity());

			if (newsFriends != null) {
				newsFriendItems.addAll(newsFriends);
			}
			newsFriendIds.clear();
			if (newsFriendItems != null && newsFriendItems.size() > 0) {
				Iterator<NewsFriendItem> iterator = newsFriendItems.iterator();
				while (iterator.hasNext()) {
					NewsFriendItem item = iterator.next();
					newsFriendIds.add(item.getOwnerId());
					// Entries with state -1 are skipped; removeRecommendItem sets that state after
					// the server confirms, so a confirmed entry is not queued again.
					if (item.getLevel() == 581 && item.getState() != -1) {
						synchronized (recommendItems) {
							recommendItems.add(item);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String getTitleText() {
		return getResources2().getString(R.string.news_tab_friends);
	}

	/**
	 * Sets up the same toolbar wiring as createContentView; bottomBar must already be assigned.
	 */
	private void initBottomButtons() {
		this.selectAllButton = (Button) this.bottomBar.findViewById(R.id.toolbar_btn1);
		this.extraButton = (Button) this.bottomBar.findViewById(R.id.toolbar_btn2);
		this.deleteButton = (Button) this.bottomBar.findViewById(R.id.toolbar_btn3);
		selectAllButton.setVisibility(View.VISIBLE);
		selectAllButton.setText(getResources2().getString(R.string.news_acceptAll));
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (allSelected) {
					selectAllButton.setText(getResources2().getString(R.string.news_acceptAll));
					adapter.clearSelection();
					allSelected = false;
				} else {
					selectAllButton.setText(getResources2().getString(R.string.news_denyAll));
					adapter.selectAll();
					allSelected = true;
				}
			}
		});
		extraButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setText(getResources2().getString(R.string.news_del));
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList selectList = adapter.getSelectedItems();
				if (selectList != null && selectList.size() > 0) {
					newsFriendItems.removeAll(selectList);
					adapter.setItems(newsFriendItems);
					if (newsFriendItems.size() == 0) {
						showEmptyState(true, false);
						toggleEditMode();
					}
					deleteNewsInBackground(selectList);
				}
			}
		});
	}

	/**
	 * Does what onAnimationStart does, without clearing the red point.
	 */
	private void showFlipperAndRefresh() {
		if (hasFlipperView()) {
			showFlipperView();
		}
		refreshNewsFriends();

	}

	private void refreshNewsFriends() {

		// The first call fills the list from the local store, so cached entries can show while the
		// network request runs.
		if (this.needsInit) {
			loadNewsFriends();
			this.needsInit = false;
		}
		fetchNewsFriends();
	}

	/**
	 * Cancels each stored friend-notification id, then empties the shared vector so the same ids
	 * are not cancelled again.
	 */
	private void cancelNotifications() {
		NotificationManager manager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (NewsConstant.friendsNotificationIds != null && manager != null) {
			int i = 0;
			for (i = 0; i < NewsConstant.friendsNotificationIds.size(); ++i) {
				manager.cancel(((Integer) NewsConstant.friendsNotificationIds.get(i)).intValue());
			}
			NewsConstant.friendsNotificationIds.removeAllElements();
		}
	}

	/**
	 * Starts the same unread-clearing worker that onViewCreated starts.
	 */
	private void loadUnreadCount() {
		new Thread(new Runnable() {
			public void run() {
				try {
					DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.UNREAD_NEWS_FRIEND);
					UnReadNewsFriendDAO.clearUnReadNewsFriends(RenrenApplication.getApplication());
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private synchronized void fetchNewsFriends() {
		INetResponse responseListener = new INetResponse() {
			// Kept on the listener so the final UI step can see the outcome; a response that is
			// not a JsonObject leaves it at its previous value, false at first.
			boolean hasError = false;

			@Override
			public final void onResponse(INetRequest request, JsonValue response) {

				if (response instanceof JsonObject) {
					final JsonObject obj = (JsonObject) response;
					if (Methods.checkResponse(request, obj)) {
						hasError = false;

						// On a valid response the helper saves the data, and the update time is
						// stored on a separate worker thread.
						ProcessFriendsNewsDataHelper.getInstance().saveFriendsNews(obj);

						final long updateTime = new Date().getTime();
						new Thread() {
							public void run() {
								saveUpdateTime(updateTime);
							}
						}.start();
					} else {
						hasError = true;
						runOnUiThread2(new Runnable() {
							public void run() {
								adapter.setItems(newsFriendItems);
								if (Methods.isSessionExpired(obj)) {
									listView.refreshError(getActivity().getResources().getString(R.string.network_exception));
								}
							}
						});
					}
				}
				// Runs for every response. It rebinds from newsFriendItems as it stands, since
				// this callback does not reload the list from the store, then ends the pull
				// refresh and sends the queued recommend entries.
				runOnUiThread2(new Runnable() {
					public void run() {
						if (isFlipperShowing()) {
							hideFlipperView();
						}
						adapter.setItems(newsFriendItems);
						boolean isEmpty = (adapter.getCount() == 0);
						showEmptyState(isEmpty, hasError);
						listView.refreshComplete();

						processRecommendItems();
					}
				});
			}
		};

		long userId = SettingManager.getInstance().getUserId();
		if (SettingManager.getInstance().isRecommendEnabled()) {
			// Requests both types when the recommend setting is on and only type 256 otherwise,
			// from Variables.syncEndTime; 4 and false are passed as they stand.
			ServiceProvider.loadNewsList(responseListener, "256,581", 4, userId, Variables.syncEndTime, false);
		} else {
			ServiceProvider.loadNewsList(responseListener, "256", 4, userId, Variables.syncEndTime, false);
		}
	}

	private void toggleEditMode() {
		if (editMode) {
			((TextView) null).setText(R.string.news_tittle_edit);
			editMode = false;
			bottomBar.setVisibility(View.GONE);
		} else {
			// Entering edit mode on an empty list is refused with a toast, and the adapter's mode
			// is left unchanged.
			if (newsFriendItems.size() == 0) {
				Methods.showToastId(R.string.news_null_showToast, false);
				return;
			}
			((TextView) null).setText(R.string.news_tittle_complete);
			editMode = true;
			bottomBar.setVisibility(View.VISIBLE);
		}
		adapter.setEditMode(editMode);
	}

	/**
	 * Cancels the local notifications and broadcasts clear_red_point with
	 * clear_friends_notification set on the shared newspush action.
	 */
	private void sendClearRedPoint() {
		cancelNotifications();
		Intent intent = new Intent();
		intent.putExtra("from", "clear_red_point");
		intent.putExtra("clear_friends_notification", true);
		intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
		this.activity.sendBroadcast(intent);
	}

	/**
	 * Sends the same broadcast that onPause sends first.
	 */
	private void sendCancelAll() {
		Intent intent = new Intent();
		intent.putExtra("from", "friends_news_all_cancel");
		intent.setAction("com.meltavex.concept.android.concept.desktop.newspush");
		this.activity.sendBroadcast(intent);
	}

	private void showDeleteAllDialog() {
		new RenrenConceptDialog.Builder(activity).setMessage(R.string.friend_new_friends_clear_dialog_message).setPositiveButton(R.string.dialog_positive, new View.OnClickListener() {
			public void onClick(View v) {
				// Copies the list before clearing it, because the list is static and the
				// background delete would otherwise receive an empty list.
				final ArrayList arrayList = new ArrayList(newsFriendItems);
				newsFriendItems.clear();
				newsFriendIds.clear();
				adapter.setItems(newsFriendItems);
				showEmptyState(true, false);
				deleteNewsInBackground(arrayList);

			}
		}).create().show();
	}

	private void processRecommendItems() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Only level-581 entries are sent. The list is copied and emptied before the
				// requests are issued, and their results arrive later through removeRecommendItem.
				if (recommendItems != null) {
					ArrayList<NewsFriendItem> pending;
					// The copy is made under the lock, so loadNewsFriends and onPause can use the
					// list while the requests go out.
					synchronized (recommendItems) {
						pending = new ArrayList<NewsFriendItem>(recommendItems);
						recommendItems.clear();
					}
					for (NewsFriendItem item : pending) {
						if (item.getLevel() == 581) {
							removeRecommendItem(item);
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * When the server's result is 1, the entry's state becomes -1 and is saved through
	 * updateStatusById, so later loads skip it. Any other result leaves the entry unchanged, and
	 * it is queued again only on the next local load.
	 */
	private void removeRecommendItem(final NewsFriendItem item) {

		INetResponse renrenConceptResponse = new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue response) {

				if (response instanceof JsonObject) {
					JsonObject obj = (JsonObject) response;
					int result = (int) obj.getNum("result");
					if (result == 1) {
						item.setState(-1);
						try {
							NewsFriendDAO newsFriendDAO = (NewsFriendDAO) DAOFactory.getInstance().getDAO(
									DAOFactory.DAOTYPE.NEWS_FRIEND);
							newsFriendDAO.updateStatusById(activity, item);
						} catch (NotFoundDAOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		ServiceProvider.removeNews(renrenConceptResponse, item.getUserId());
	}
}
