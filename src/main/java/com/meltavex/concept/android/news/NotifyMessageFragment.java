/*
 * Shows the notify news list held by the LocalMessageHelper singleton in a ScrollOverListView,
 * with a clear button on the right of the title bar and an empty-state view when the list is
 * empty. onCreate installs a refresh listener on the helper and builds two broadcast receivers;
 * onResume registers them and onPause unregisters them. A sync broadcast and a push broadcast both
 * reload the helper from the database and cache, then call refreshNotifyList. refreshNotifyList
 * posts the adapter update, the empty state and the clear button's enabled state to the UI thread.
 * The list adapter is given messageHandler, which turns the message codes it handles into
 * updateNewsItem calls on the helper.
 */
package com.meltavex.concept.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;

public class NotifyMessageFragment extends BaseFragment implements ITitleBar {

	private NewsFrame newsFrame;
	private ScrollOverListView listView;
	private static String logTag = "NotifyMessageFragment";
	private BaseActivity activity;
	private BroadcastReceiver updateReceiver;
	private BroadcastReceiver pushReceiver;
	/**
	 * Built in onViewCreated and passed to the adapter, so it must exist before the adapter is
	 * created.
	 */
	private Handler messageHandler;
	EmptyErrorView emptyErrorView;
	private View titleBarLeftView2;
	View refreshButton;

	/**
	 * Throws NullPointerException for a null context; otherwise opens this fragment through
	 * TerminalIAcitvity with no arguments.
	 */
	public static void launch(Context context) {
		if (context == null) {
			throw new NullPointerException("Context must not be null!");
		}
		TerminalIAcitvity.startFragmentWithParams(context,
				NotifyMessageFragment.class, null, null);
	}

	/**
	 * Callbacks from LocalMessageHelper can arrive off the UI thread, so each one that reacts goes
	 * through setLoadingState or refreshNotifyList, and both post their work with runOnUiThread2.
	 * Common-list and item-changed events are ignored here.
	 */
	private LocalMessageHelper.RefreshListener refreshListener = new LocalMessageHelper.RefreshListener() {

		@Override
		public void onNewsListUpdated() {

			setLoadingState(isEmpty());
		}

		@Override
		public void onNotifyListUpdated() {

			refreshNotifyList();
		}

		@Override
		public void onCommonListUpdated() {

		}

		@Override
		public void onNewsItemChanged(NewsItem item) {

		}

		@Override
		public void onNewsItemUpdated(NewsItem item, boolean deleted) {

			refreshNotifyList();
		}

	};

	/**
	 * Every caller passes isEmpty(), so true means the list has no entries and shows the
	 * no-message error image and text, while false hides the empty view; the view work is posted
	 * through runOnUiThread2.
	 */
	private void setLoadingState(boolean loading) {
		final boolean newLoading = loading;
		runOnUiThread2(new Runnable() {

			@Override
			public void run() {
				if (newLoading) {
					emptyErrorView.showErrorRes(R.drawable.error_list_item,
							R.string.no_message_to_notify);
				} else {
					emptyErrorView.hide();
				}
			}
		});

	}

	private void registerReceivers() {
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				new UpdateNewsStatusThread(NotifyMessageFragment.this).start();
			}
		};

		pushReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String object = bundle.getString("from");
					if ("news_push_service".equals(object)) {
						setLoadingState(isEmpty());
						LocalMessageHelper.getInstance().loadNewsFromDb();
						LocalMessageHelper.getInstance().loadNewsCache();
						refreshNotifyList();
					}
				}

			}

		};
		IntentFilter startFilter = new IntentFilter(
		        MessageFragment.SYNC_NEWS_STATUS_ACTION);
		activity.registerReceiver(updateReceiver, startFilter);
		IntentFilter pushFilter = new IntentFilter(
		        "com.meltavex.concept.android.concept.desktop.newspush");
		activity.registerReceiver(pushReceiver, pushFilter);
	}

	private void initListAdapter() {
		adapter = new NewsListAdapter(null, null, null, activity, listView, 0,
				messageHandler);
		listView.setAdapter(adapter);
		if (Methods.isNetworkAvailable(NotifyMessageFragment.this.getActivity(),
		        false)) {
			adapter.setListView(listView);
			newsFrame.requestLayout();
		} else {
			if (LocalMessageHelper.getInstance().getNotifyNews() != null
			        && LocalMessageHelper.getInstance().getNotifyNews().size() == 0) {

				emptyErrorView.showDefaultError();
			}
		}
	}

	/**
	 * Loads the helper's current notify list into the adapter, then reapplies the empty state and
	 * the clear button's enabled state. All of this happens inside one runOnUiThread2 task, so
	 * views are touched on the UI thread. The adapter check skips the list update until
	 * onViewCreated has built the adapter.
	 */
	final void refreshNotifyList() {
		runOnUiThread2(new Runnable() {
			@Override
			public void run() {
				if (adapter != null && LocalMessageHelper.getInstance() != null) {
					adapter.setNewsList(LocalMessageHelper.getInstance()
					        .getNotifyNews());
				}
				setLoadingState(isEmpty());
				updateRefreshEnabled();
			}
		});
	}

	/**
	 * Treats a null list and a list of size zero alike as empty; the lock is on the fragment,
	 * while the list itself belongs to the helper.
	 */
	final synchronized boolean isEmpty() {
		return (LocalMessageHelper.getInstance().getNotifyNews() == null || LocalMessageHelper
		        .getInstance().getNotifyNews().size() <= 0);
	}

	/**
	 * Needs createRightView to have created refreshButton first; with 0 entries isEmpty is true,
	 * so the clear button gets setEnabled(false).
	 */
	private void updateRefreshEnabled() {
		refreshButton.setEnabled(!isEmpty());
	}

	/**
	 * The back button sets the helper's cancel-all-news flag before going back, so the flag is
	 * already set when the activity leaves this screen.
	 */
	@Override
	public final View createTitleView(Context context, ViewGroup container) {
		titleBarLeftView2 = TitleBarUtils.createBackView(context);

		titleBarLeftView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalMessageHelper.getInstance().setCancelAllNews(true);
				getActivity().goBack();

			}
		});

		return titleBarLeftView2;
	}

	/**
	 * Runs the two helper loads off the UI thread, database first and then cache, and lets
	 * refreshNotifyList post the view update back; it holds a strong reference to the fragment
	 * until run ends.
	 */
	final static class UpdateNewsStatusThread extends Thread {

		private NotifyMessageFragment fragment;

		private UpdateNewsStatusThread(NotifyMessageFragment fragment) {

			this.fragment = fragment;
		}

		@Override
		public void run() {
			LocalMessageHelper.getInstance().loadNewsFromDb();
			LocalMessageHelper.getInstance().loadNewsCache();
			fragment.refreshNotifyList();
		}
	}

	@Override
	protected final View createContentView(LayoutInflater inflater,
	        ViewGroup container, Bundle savedInstanceState) {

		newsFrame = (NewsFrame) inflater.inflate(R.layout.news_frame_layout,
		        container, false);
		return newsFrame;
	}

	/**
	 * Each unregister has its own try, so an exception from the first one, such as for a receiver
	 * that is not registered, does not keep the second from running; the exception is only
	 * printed.
	 */
	@Override
	public final void onPause() {
		try {
			activity.unregisterReceiver(updateReceiver);
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {

			activity.unregisterReceiver(pushReceiver);
		} catch (Exception e) {

			e.printStackTrace();
		}

		if (hasFlipperView()) {
			removeFlipperView();
		}
		super.onPause();

	}

	/**
	 * Caches the host activity for receiver registration and installs this fragment's listener on
	 * the helper singleton; the receivers are only built here, and onResume registers them.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		LocalMessageHelper.getInstance().setRefreshListener(refreshListener);
		// On a news-status sync broadcast the reload goes to a new UpdateNewsStatusThread, so the
		// database work leaves the receiving thread.
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				new UpdateNewsStatusThread(NotifyMessageFragment.this).start();
			}
		};

		pushReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String object = bundle.getString("from");
					// Only a push whose extras carry from=news_push_service is handled, and a
					// missing bundle or any other sender is ignored. Unlike the sync receiver,
					// this one runs both loads directly inside onReceive. setLoadingState here
					// still reflects the list as it was before the reload.
					if ("news_push_service".equals(object)) {
						setLoadingState(isEmpty());
						LocalMessageHelper.getInstance().loadNewsFromDb();
						LocalMessageHelper.getInstance().loadNewsCache();
						refreshNotifyList();
					}
				}

			}

		};

	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ScrollOverListView) newsFrame.findViewById(R.id.list);
		listView.setOnPullDownListener(null);
		listView.setHideHeader();
		listView.setItemsCanFocus(true);
		listView.setFadingEdgeLength(0);
		listView.setVerticalFadingEdgeEnabled(false);

		emptyErrorView = new EmptyErrorView(activity, newsFrame, listView);
		// Created with the no-argument Handler constructor, so messages are handled on the looper
		// of the thread running onViewCreated. cancel_news_state and code 2 update the carried
		// item with false, and new_cancel_news_state updates it with true. Each case casts msg.obj
		// to NotificationInfo, and any other code is ignored.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case R.id.cancel_news_state:
						NotificationInfo info = (NotificationInfo) msg.obj;
						LocalMessageHelper.getInstance().updateNewsItem(
						        info.getItem(), false);
						break;
					case R.id.new_cancel_news_state:
						info = (NotificationInfo) msg.obj;
						LocalMessageHelper.getInstance().updateNewsItem(
						        info.getItem(), true);
						break;
					case 2:
						Methods.trace(logTag, " handleMessage    READ_NEWS");
						info = (NotificationInfo) msg.obj;
						LocalMessageHelper.getInstance().updateNewsItem(
						        info.getItem(), false);
						break;
				}

			};
		};

		// Built with no lists; the real list arrives later through setNewsList in
		// refreshNotifyList.
		adapter = new NewsListAdapter(null, null, null, activity, listView, 0,
		        messageHandler);
		listView.setAdapter(adapter);
		// When offline with a non-null, empty list, the default error is shown. refreshNotifyList
		// below then applies the empty state again on the UI thread.
		if (Methods.isNetworkAvailable(NotifyMessageFragment.this.getActivity(),
		        false)) {
			adapter.setListView(listView);
			newsFrame.requestLayout();
		} else {
			if (LocalMessageHelper.getInstance().getNotifyNews() != null
			        && LocalMessageHelper.getInstance().getNotifyNews().size() == 0) {

				emptyErrorView.showDefaultError();
			}
		}

		// Also loads the helper's current list into the freshly created adapter.
		refreshNotifyList();
	}

	/**
	 * The clear button only empties the helper's notify list and shows a short toast; it does not
	 * touch the adapter itself.
	 */
	@Override
	public final View createRightView(Context context, ViewGroup container) {
		refreshButton = TitleBarUtils.createTextButton(context,
		        getActivity().getResources().getString(R.string.clear));
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LocalMessageHelper.getInstance().clearNotifyNews();

				Toast.makeText(RenrenApplication.getApplication(), "操作成功",
				        Toast.LENGTH_SHORT).show();
			}
		});
		return refreshButton;
	}

	NewsListAdapter adapter;

	/**
	 * Registers the same two receivers that onPause removes, so broadcasts are received only
	 * between resume and pause. notifyDataSetChanged redraws rows from whatever list the adapter
	 * already holds.
	 */
	@Override
	public final void onResume() {
		IntentFilter startFilter = new IntentFilter(
		        MessageFragment.SYNC_NEWS_STATUS_ACTION);
		activity.registerReceiver(updateReceiver, startFilter);
		IntentFilter pushFilter = new IntentFilter(
		        "com.meltavex.concept.android.concept.desktop.newspush");
		activity.registerReceiver(pushReceiver, pushFilter);

		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
		NewsItem.sEnabled = true;
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// The adapter is detached and the view references are dropped when the view is destroyed.
		if (listView != null) {
			listView.setAdapter(null);

			listView = null;
		}
		if (newsFrame != null) {
			newsFrame = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Another screen may have set its own listener meanwhile; only this one's is cleared.
		LocalMessageHelper helper = LocalMessageHelper.getInstance();
		if (helper.refreshListener == refreshListener) {
			helper.setRefreshListener(null);
		}
		super.onDestroy();
	}

	@Override
	public final String getTitleText() {
		return "通知";
	}

}
