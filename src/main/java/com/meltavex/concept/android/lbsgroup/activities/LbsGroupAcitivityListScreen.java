/*
 * Shows a group's activities as a paged list with two tabs, one for all of the group's activities
 * and one for the user's own, and both tabs share one list view, adapter and offset. The
 * constructor inflates the layout, registers an alarm broadcast receiver and starts loading the
 * group tab. Footer clicks, pull-down refresh, refresh() and tab switches all lead into
 * loadGroupActivities or loadMyActivities. Their network callbacks parse the JSON into
 * ActivityDataWapper items, append them to that tab's list, then call updateList, which on the UI
 * thread passes the list to the adapter and sets the footer from the item count versus the server
 * total.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.lbsgroup.adapter.LbsGroupActivitysAdapter;
import com.meltavex.concept.android.lbsgroup.adapter.LbsGroupActivitysAdapter$IRefreshView;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 活动列表
 * 
 */
public class LbsGroupAcitivityListScreen implements LbsGroupActivitysAdapter$IRefreshView, OnPullDownListener
{

	private static final String	LOG_TAG		= "LbsGroupScreen";

	/**
	 * 页面大小
	 */
	private static final int	PAGE_SIZE	= 10;

	/**
	 * Must be an Activity: the callbacks cast it to post work to the UI thread, and it registers
	 * and unregisters the alarm receiver.
	 */
	Context					context;

	ScrollOverListView			listView;
	LbsGroupActivitysAdapter			adapter;
	private ListViewScrollListener scrollListener;
	/**
	 * Set by the refresh paths so that the next successful response clears the tab's list before
	 * appending; finishRefresh clears it again.
	 */
	boolean					refreshing	= false;
	/**
	 * Start index for the next page request, shared by both tabs; it is reset to 0 on refresh and
	 * set to the active tab's list size on footer click, tab switch and each list update.
	 */
	int						offset		= 0;
	private LayoutInflater	inflater;
	private View			rootView;
	private LinearLayout	footerView;
	TextView				footerText;
	ImageView				footerIcon;
	private static int		sPendingCount;

	/** 群组 ID */
	long					groupId;

	private static int		MODE_FIRST			= 1;

	private static int		MODE_SECOND			= 2;

	boolean					isGroupTab			= true;

	/**
	 * A load call for this tab sends no request while this is false; updateList sets it false once
	 * the list has reached the server total.
	 */
	boolean					canLoadMoreGroup	= true;

	boolean					canLoadMoreMine		= true;

	ArrayList				groupActivities		= new ArrayList();

	ArrayList				myActivities		= new ArrayList();

	/**
	 * Zero means the total is not known yet, so loadMyActivities fetches the count before the
	 * first page.
	 */
	int   myActivityTotal = 0;

	int   groupActivityTotal = 0;

	private Room			room;

	public LbsGroupAcitivityListScreen(Context con, Room room)
	{
		context = con;
		this.room = room;
		// When groupId is not all digits the field stays 0.
		if (TextUtils.isDigitsOnly(room.groupId))
		{
			groupId = Long.valueOf(this.room.groupId);
		}
		initViews();
	}

	private void showMessage(final String message, final boolean showIcon)
	{
		// Posts through the application handler so callers on a network callback thread can still
		// touch the footer views.
		RenrenApplication.getHandler().post(new Runnable() {

			@Override
			public void run()
			{
				String msg = "showErrorMessage " + message;
				footerText.setText(message);
				footerIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
			}
		});
	}

	private CalendarReciever calendarReciever;

	/**
	 * Unregisters the alarm receiver registered when the screen was built; the host fragment calls
	 * this from onDestroy. A second call does nothing.
	 */
	public void releaseReceiver() {
		if (calendarReciever != null) {
			context.unregisterReceiver(calendarReciever);
			calendarReciever = null;
		}
	}

	private void initViews()
	{
		IntentFilter filter = new IntentFilter("com.meltavex.concept.android.AlARM");
		calendarReciever = new CalendarReciever();
		context.registerReceiver(calendarReciever, filter);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.lbs_group_info_activity_list_layout, null);
		footerView = (LinearLayout) inflater.inflate(R.layout.lbs_group_list_view_foot_layout, null);
		listView = (ScrollOverListView) rootView.findViewById(R.id.listview);
		// Pull-down gestures come back to onRefresh.
		listView.setOnPullDownListener(this);

		adapter = new LbsGroupActivitysAdapter(context, room, groupActivities, this);
		scrollListener = new ListViewScrollListener(adapter);
		listView.setOnScrollListener(scrollListener);
		footerText = (TextView) footerView.findViewById(R.id.title);
		footerIcon = (ImageView) footerView.findViewById(R.id.renren_loading);
		footerText.setText("加载更多");
		// Added before setAdapter because older ListView versions accept footers only before an
		// adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		footerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Blocks repeated taps until a response callback enables the footer again.
				footerText.setEnabled(false);
				if (isGroupTab)
				{
					// For example, with 10 items already shown the next request asks for offset 10
					// and PAGE_SIZE 10, so items 10 to 19.
					offset = groupActivities.size();
					loadGroupActivities();
				}
				else
				{
					offset = myActivities.size();

					loadMyActivities();
				}

			}
		});

		// The screen opens on the group tab, so its first page loads right away.
		loadGroupActivities();
	}

	final void loadGroupActivities()
	{

		INetResponse response = new INetResponse()
		{
			@Override
			public final void onResponse(INetRequest request, JsonValue response)
			{
				String request_logstring = "getActitityList request "+request.toString();
				String response_logstring = "getActivityList  response "+response.toString();
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						footerText.setEnabled(true);
					}
				});

				// The old items are dropped only when a refresh succeeds, so a failed refresh
				// leaves the shown list as it was.
				if (refreshing && response instanceof JsonObject && Methods.checkResponse(request, (JsonObject) response))
				{
					groupActivities.clear();
				}
				if (response instanceof JsonObject)
				{
					JsonObject json = (JsonObject) response;
					String isvalid_logstring = "error "+Methods.checkResponse(request, json);
					if (Methods.checkResponse(request, json))
					{
						// When count is 0 the parse loop is skipped; otherwise the array's length
						// decides how many items are added.
						int count = (int) json.getNum("count");
						String count_logstring ="count "+count;
						String offset_logstring = "offset ============>>>>>>>>>>>>  "+offset;
						// updateList compares the list size with this total to decide whether more
						// pages remain.
						groupActivityTotal = (int) json.getNum("all_activity_count");
						canLoadMoreGroup = true;
						if (count > 0)
						{
							JsonArray jsonActitity = json.getJsonArray("group_activity_list");

							for (int i = 0; i < jsonActitity.size(); i++)
							{
								JsonObject activityJson = (JsonObject) jsonActitity.get(i);
								ActivityDataWapper actitity = new ActivityDataWapper();
								actitity.activityId = activityJson.getNum("activity_id");
								actitity.groupId = activityJson.getNum("group_id");
								actitity.subject = activityJson.getString("subject");
								actitity.summary = activityJson.getString("summary");
								actitity.location = activityJson.getString("location");
								actitity.poiId = activityJson.getString("poi_id");
								actitity.beginTime = activityJson.getString("begin_time");
								actitity.state = (int) activityJson.getNum("state");
								actitity.remindTime = (int) activityJson.getNum("remind_time");
								actitity.userState = (int) activityJson.getNum("user_state");
								groupActivities.add(actitity);
							}
						}
						updateList();
					}
					else
					{
						showMessage("网络错误,请稍后重试", true);
					}
				}
				finishRefresh();
			}
		};
		// When loading is closed for this tab no request is sent.
		if (canLoadMoreGroup)
		{
			ServiceProvider.getGroupActivityList(groupId, offset, PAGE_SIZE, response, false);
		}
	}

	final void loadMyActivities()
	{
		INetResponse responseActivityList = new INetResponse() {

			@Override
			public final void onResponse(INetRequest request, JsonValue response)
			{
				String response_logstring = " getMyActivityList  response "+response.toString();
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						footerText.setEnabled(true);
					}
				});
				if (refreshing && response instanceof JsonObject && Methods.checkResponse(request, (JsonObject) response))
				{
					myActivities.clear();
				}

				if (response instanceof JsonObject)
				{
					JsonObject json = (JsonObject) response;
					if (Methods.checkResponse(request, json))
					{
						int count = (int) json.getNum("count");
						canLoadMoreMine = true;
						if (count > 0)
						{
							JsonArray jsonActitity = json.getJsonArray("group_activity_list");

							for (int i = 0; i < jsonActitity.size(); i++)
							{
								JsonObject activityJson = (JsonObject) jsonActitity.get(i);
								ActivityDataWapper actitity = new ActivityDataWapper();
								actitity.activityId = activityJson.getNum("activity_id");
								actitity.groupId = activityJson.getNum("group_id");
								actitity.subject = activityJson.getString("subject");
								actitity.summary = activityJson.getString("summary");
								actitity.location = activityJson.getString("location");
								actitity.poiId = activityJson.getString("poi_id");
								actitity.beginTime = activityJson.getString("begin_time");
								actitity.state = (int) activityJson.getNum("state");
								actitity.userState = (int) activityJson.getNum("user_state");
								actitity.remindTime = (int) activityJson.getNum("remind_time");
								myActivities.add(actitity);
							}
						}
						updateList();
					}
					else
					{
						showMessage("网络错误,请稍后重试", true);
					}
				}
				finishRefresh();
			}

		};
		// fetches the total count first, then the list itself
		INetResponse response = new INetResponse() {

			@Override
			public final void onResponse(INetRequest request, JsonValue response)
			{
				String activity_logstring = ""+ response.toString();
				if (!Methods.checkResponse(request, (JsonObject) response))
				{
					showMessage("网络错误,请稍后重试", true);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run()
						{
							footerText.setEnabled(true);
						}
					});
					finishRefresh();
				}

				if (response instanceof JsonObject)
				{
					JsonObject json = (JsonObject) response;
					if (Methods.checkResponse(request, json))
					{
						// The total is stored first, and then the page request is chained with the
						// same offset and the list callback above.
						myActivityTotal = (int) json.getNum("group_activity_count");
						ServiceProvider.getMyActivityList(groupId, offset, PAGE_SIZE, responseActivityList);
					}
				}
			}
		};

		if (canLoadMoreMine)
		{
			// Once the count is known it is reused, so later pages go straight to the list
			// request.
			if (myActivityTotal != 0)
			{
				ServiceProvider.getMyActivityList(groupId, offset, PAGE_SIZE, responseActivityList);
			}
			else
			{
				ServiceProvider.getMyActivityCount(groupId, response);
			}
		}
	}

	/**
	 * Runs on the UI thread because network callbacks call it. It resyncs offset to the active
	 * tab's list size and rebinds the adapter. With a total of 25, a list of 20 items gets "加载更多"
	 * and can load more, a list of 25 gets "没有更多了" with loading closed, and an empty list shows
	 * the empty state.
	 */
	private void updateList()
	{

		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				if (isGroupTab)
				{
					offset = groupActivities.size();
					adapter.setItems(groupActivities);

					if (offset >= groupActivityTotal && offset != 0)
					{
						hideFooterIcon();
						canLoadMoreGroup = false;
						footerText.setText("没有更多了");
						footerText.setEnabled(false);
					}
					else if (offset != 0)
					{
						hideFooterIcon();
						canLoadMoreGroup = true;
						footerText.setText("加载更多");
						footerText.setEnabled(true);
					}
					else
					{
						showEmptyState();
					}
				}
				else
				{
					offset = myActivities.size();
					adapter.setItems(myActivities);
					if (offset >= myActivityTotal && offset != 0)
					{
						hideFooterIcon();
						canLoadMoreMine = false;
						footerText.setText("没有更多了");
						footerText.setEnabled(false);
					}
					else if (offset != 0)
					{
						hideFooterIcon();
						canLoadMoreMine = true;
						footerText.setText("加载更多");
						footerText.setEnabled(true);
					}
					else
					{
						showEmptyState();
					}
				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Called at the end of every list response. It clears refreshing, opens loading for both tabs
	 * again, and on the UI thread tells the list view to end its pull-down indicator.
	 */
	private void finishRefresh()
	{
		refreshing = false;
		canLoadMoreGroup = true;
		canLoadMoreMine = true;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				listView.refreshComplete();
			}
		});
	}

	/**
	 * Only called from updateList's UI runnable, so it changes views directly.
	 */
	private void showEmptyState()
	{
		footerText.setText("该群暂无活动");
		footerIcon.setVisibility(View.VISIBLE);
	}

	final void hideFooterIcon()
	{
		footerIcon.setVisibility(View.GONE);
	}

	/**
	 * Resets the active tab's offset and loading flag and marks refreshing, so the response
	 * replaces that tab's list rather than adding to it.
	 */
	public synchronized final void refresh2()
	{
		refreshing = true;
		if (isGroupTab)
		{
			canLoadMoreGroup = true;
			offset = 0;
			loadGroupActivities();
		}
		else
		{
			offset = 0;
			canLoadMoreMine = true;
			loadMyActivities();
		}
	}

	/**
	 * True selects the group tab. A tab that already has items is shown from its cached list with
	 * the footer recomputed and no request. An empty tab triggers a load. It changes views
	 * directly, so it must be called on the UI thread.
	 */
	public final void switchTab(boolean currentItem)
	{
		isGroupTab = currentItem;
		if (isGroupTab)
		{
			offset = groupActivities.size();
			adapter.setItems(groupActivities);
			if (offset >= groupActivityTotal && offset != 0)
			{
				hideFooterIcon();
				canLoadMoreGroup = false;
				footerText.setText("没有更多了");
				footerText.setEnabled(false);
			}
			else if (offset != 0)
			{
				hideFooterIcon();
				canLoadMoreGroup = true;
				footerText.setText("加载更多");
				footerText.setEnabled(true);
			}
			else
			{
				loadGroupActivities();
			}
		}
		else
		{
			offset = myActivities.size();
			adapter.setItems(myActivities);
			if (offset >= myActivityTotal && offset != 0)
			{
				hideFooterIcon();
				canLoadMoreMine = false;
				footerText.setText("没有更多了");
				footerText.setEnabled(false);
			}
			else if (offset != 0)
			{
				hideFooterIcon();
				canLoadMoreMine = true;
				footerText.setText("加载更多");
				footerText.setEnabled(true);
			}
			else
			{
				loadMyActivities();
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The host places this inflated layout on screen; it holds the list view with the footer
	 * added.
	 */
	public final View getView()
	{
		return rootView;
	}

	/**
	 * Pull-down callback from ScrollOverListView; it does the same steps as refresh2, without the
	 * lock.
	 */
	@Override
	public final void onRefresh()
	{
		refreshing = true;
		if (isGroupTab)
		{
			canLoadMoreGroup = true;
			offset = 0;
			loadGroupActivities();
		}
		else
		{
			offset = 0;
			canLoadMoreMine = true;
			loadMyActivities();
		}
	}

	/**
	 * Adapter callback through IRefreshView; it goes through the synchronized refresh2.
	 */
	@Override
	public final void refresh()
	{
		refresh2();
	}

	/**
	 * Does nothing here; more pages are loaded by tapping the footer instead.
	 */
	@Override
	public final void onLoadMore()
	{
	}

}
