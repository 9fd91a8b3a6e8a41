/*
 * Builds a view that lists a location group's activities, loading them from the server one page at
 * a time, and lets the user join an activity or open its details. Construction inflates the
 * layout, wires the footer tap, the pull-down and scroll listeners, registers an alarm broadcast
 * receiver, and asks for the first page. loadPage sends offset and PAGE_SIZE to ServiceProvider.
 * Its response parses the rows, appends them to the shared activities list on the UI thread, then
 * applyOnUi copies that list into the adapter and sets the footer by comparing offset with
 * totalCount. Refresh paths set refreshing and reset offset to 0, and a successful join in a row
 * triggers such a refresh.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.utils.DisplayUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Implements the pull-down listener, so the list view's pull gesture arrives in onRefresh.
 */
public class LbsGroupHotAcitivityListScreen implements
		ScrollOverListView.OnPullDownListener {
	private static final String TAG = "LbsGroupScreen";
	/**
	 * Rows asked for per request; with offset it sets the window, so offset 20 asks for up to rows
	 * 20 to 29.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * bind compares userState against these codes, using the literal 2 where USER_STATE_LEFT would
	 * fit.
	 */
	private static final int USER_STATE_JOINED = 0;
	private static final int USER_STATE_NOT_JOINED = 1;
	private static final int USER_STATE_LEFT = 2;
	Context context;
	private View rootView;
	private long groupId;
	ScrollOverListView listView;
	TextView footerText;
	ImageView footerImage;
	/**
	 * Set by refresh and onRefresh, read by loadPage's response to drop old rows, and cleared by
	 * stopRefreshing.
	 */
	boolean refreshing = false;
	LBSGAdapter adapter;
	LayoutInflater inflater;
	/**
	 * After each apply this equals activities.size() and is sent as the start index of the next
	 * page request.
	 */
	int offset = 0;
	boolean loadEnabled = true;
	/**
	 * loadPage sends a request only while this is true; applyOnUi clears it once offset reaches
	 * totalCount, and stopRefreshing sets it again after every response.
	 */
	boolean hasMore = true;
	Room room;
	private boolean loading;
	private int currentPage;
	/**
	 * The list the screen owns, which loadPage's response changes through runOnUiThread posts; the
	 * adapter holds clones, so changes show only after setItems and notifyDataSetChanged.
	 */
	ArrayList activities = new ArrayList();
	/**
	 * The server's all_activity_count from the latest successful response, the bound that offset
	 * is compared with.
	 */
	int totalCount = 0;

	private ListViewScrollListener scrollListener;

	private LinearLayout footerView;

	@SuppressWarnings("deprecation")
	public LbsGroupHotAcitivityListScreen(Context context, Room room) {
		super();
		this.context = context;
		this.room = room;
		// When room.groupId holds a non-digit, groupId keeps its default of 0 and the requests use
		// that.
		if(TextUtils.isDigitsOnly(room.groupId)){
			groupId = Long.valueOf(room.groupId);
		}
		// Each construction registers a new receiver, which stays registered until releaseReceiver
		// runs.
		IntentFilter intentFilter = new IntentFilter(
				"com.meltavex.concept.android.AlARM");
		this.calendarReciever = new CalendarReciever();
		this.context.registerReceiver(this.calendarReciever, intentFilter);
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = inflater
				.inflate(R.layout.chatting_content_fragment, null);
		this.footerView = (LinearLayout) inflater.inflate(
				R.layout.chatting_list_footer_view_layout_new, null);
		this.listView = (ScrollOverListView) this.rootView
				.findViewById(R.id.chatting_scroll_list_view);
		this.listView.setOnPullDownListener(this);
		// The adapter starts with a clone of the still empty list.
		this.adapter = new LBSGAdapter(this, activities);
		this.scrollListener = new ListViewScrollListener(adapter);
		this.listView.setOnScrollListener(scrollListener);
		this.footerText = (TextView) this.footerView
				.findViewById(R.id.chatting_list_footer_view_text);
		this.footerImage = (ImageView) this.footerView
				.findViewById(R.id.chatting_list_footer_view_image);
		this.footerText.setText("加载更多");
		// The footer goes in before setAdapter, which older ListView versions require for footer
		// views.
		this.listView.addFooterView(footerView);
		this.listView.setAdapter(adapter);
		this.footerText
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Disabling the footer on tap stops repeat taps from sending more
						// requests; the loadPage response enables it again on the UI thread.
						footerText.setEnabled(false);

						if (loadEnabled) {
							// Starting at the current size asks for rows after the last one shown,
							// so with 10 rows the request starts at 10.
							offset = activities.size();
							loadPage();
						}
					}
				});
		// The request is asynchronous, so the block below reads the list as it was before any
		// response.
		loadPage();
		loadEnabled = true;
		if (loadEnabled) {
			offset = activities.size();
			adapter.setItems(activities);

			// Footer state follows offset and totalCount. With 25 activities and pages of 10,
			// offsets 10 and 20 keep "load more" enabled, and offset 25 disables it. Offset 0
			// means nothing has arrived yet, and the page requested above is still on its way.
			if ((offset >= totalCount) && (offset != 0)) {
				hideFooterImage();
				hasMore = false;
				footerText.setText("没有更多了");
				footerText.setEnabled(false);
			} else if (offset != 0) {
				hideFooterImage();
				hasMore = true;
				footerText.setText("加载更多");
				footerText.setEnabled(true);
			} else {
				footerText.setEnabled(false);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Posts through the application handler so it can be called from the network callback; it sets
	 * the footer text and shows or hides the footer image.
	 */
	private void showErrorMessage(final String string, final boolean imageVisible) {
		RenrenApplication.getHandler().post(new Runnable() {

			@Override
			public void run() {
				String message = "showErrorMessage " + string;
				footerText.setText(string);
				footerImage.setVisibility(imageVisible ? View.VISIBLE
						: View.GONE);
			}
		});
	}

	/**
	 * Applies the same footer rules as applyOnUi, but on the calling thread, and with an empty
	 * list it asks for a page instead of showing the empty state.
	 */
	private void applyActivities(boolean event) {
		loadEnabled = true;
		if (loadEnabled) {
			offset = activities.size();
			adapter.setItems(activities);

			if ((offset >= totalCount) && (offset != 0)) {
				hideFooterImage();
				hasMore = false;
				footerText.setText("没有更多了");
				footerText.setEnabled(false);
			} else if (offset != 0) {
				hideFooterImage();
				hasMore = true;
				footerText.setText("加载更多");
				footerText.setEnabled(true);
			} else {
				loadPage();
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Holds the registered receiver; null means none is registered, which makes releaseReceiver
	 * safe to repeat.
	 */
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

	/**
	 * Rebuilds the views, adapter and listeners like the constructor; calling releaseReceiver
	 * first keeps a single alarm receiver registered.
	 */
	private void initViews() {
		IntentFilter intentFilter = new IntentFilter(
				"com.meltavex.concept.android.AlARM");
		releaseReceiver();
		calendarReciever = new CalendarReciever();
		context.registerReceiver(calendarReciever, intentFilter);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.chatting_content_fragment, null);
		footerView = (LinearLayout) inflater.inflate(
				R.layout.chatting_list_footer_view_layout_new, null);
		listView = (ScrollOverListView) rootView
				.findViewById(R.id.chatting_scroll_list_view);
		listView.setOnPullDownListener(this);
		adapter = new LBSGAdapter(this, activities);
		scrollListener = new ListViewScrollListener(adapter);
		listView.setOnScrollListener(scrollListener);
		footerText = (TextView) footerView
				.findViewById(R.id.chatting_list_footer_view_text);
		footerImage = (ImageView) footerView
				.findViewById(R.id.chatting_list_footer_view_image);
		footerText.setText("加载更多");
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		footerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				footerText.setEnabled(false);

				if (loadEnabled) {
					offset = activities.size();
					loadPage();
				}
			}
		});
		loadPage();
		loadEnabled = true;
		if (loadEnabled) {
			offset = activities.size();
			adapter.setItems(activities);

			if ((offset >= totalCount) && (offset != 0)) {
				hideFooterImage();
				hasMore = false;
				footerText.setText("没有更多了");
				footerText.setEnabled(false);
			} else if (offset != 0) {
				hideFooterImage();
				hasMore = true;
				footerText.setText("加载更多");
				footerText.setEnabled(true);
			} else {
				loadPage();
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Cached on each row view through setTag; the listeners are built once per holder and read
	 * data when clicked, so they act on whichever row was bound last.
	 */
	static class ItemHolder {
		ActivityDataWapper data;
		final LbsGroupHotAcitivityListScreen owner;

		public ItemHolder(LbsGroupHotAcitivityListScreen owner, View view) {
			super();
			this.owner = owner;
			dateText = (TextView) view
					.findViewById(R.id.groupchatItemDateText);
			subjectText = (TextView) view
					.findViewById(R.id.groupchatItemSubjectText);
			actionButton = (TextView) view
					.findViewById(R.id.groupchatItemActionButton);
			timeText = (TextView) view
					.findViewById(R.id.groupchatitemTimetext);
			view.findViewById(R.id.groupchatItemRemindText);
			locationText = (TextView) view
					.findViewById(R.id.groupchatItemLocationText);
			joinArea = view.findViewById(R.id.groupchatItemJoinArea);
			statusIcon = (ImageView) view
					.findViewById(R.id.groupchatItemStatusIcon);
			// Tapping the join area opens details for the row bound at the moment of the click.
			joinArea.setOnClickListener(detailListener);
		}

		/**
		 * State 0 marks an open activity, which then branches on userState; any other state gets
		 * the ended look. Row views are reused, so each branch sets the button's background, text
		 * and drawables again.
		 */
		public final void bind(ActivityDataWapper data) {
			this.data = data;
			dateText.setText(data.beginTime + "");
			subjectText.setText(this.data.subject);
			timeText.setText(this.data.beginTime + "");
			if (TextUtils.isEmpty(this.data.location)) {
				locationText.setText("无");
			} else {
				locationText.setText(this.data.location);
			}
			// Example: state 0 with userState 1 gives the blue join button wired to joinListener;
			// state 1 gives the ended button whatever userState is.
			if (this.data.state == 0) {
				if (this.data.userState == USER_STATE_JOINED) {
					statusIcon.setVisibility(View.VISIBLE);
					actionButton.setBackgroundResource(0);
					actionButton.setText("已报名");
					actionButton.setClickable(false);
					Drawable drawable = owner.context.getResources()
							.getDrawable(R.drawable.btn_act_canceled);
					// setCompoundDrawables draws nothing for a drawable without bounds, so they
					// are set from its minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					actionButton.setCompoundDrawables(drawable, null, null,
							null);
					actionButton.setCompoundDrawablePadding(DisplayUtil
							.dpToPx(5.0f));
					actionButton.setTextAppearance(owner.context,
							R.style.allen_activity_joinactivitied_text_style);
				} else if (this.data.userState == USER_STATE_NOT_JOINED) {
					statusIcon.setVisibility(View.VISIBLE);
					actionButton.setText("参加");
					// setOnClickListener also makes the view clickable again, undoing
					// setClickable(false) left by a reused joined or ended row.
					actionButton.setOnClickListener(joinListener);
					actionButton
							.setBackgroundResource(R.drawable.btn_blue);
					actionButton.setCompoundDrawables(null, null, null,
							null);
					actionButton.setTextColor(owner.context.getResources()
							.getColorStateList(R.drawable.btn_blue_text_color));
				} else if (this.data.userState == 2) {
					statusIcon.setVisibility(View.VISIBLE);
					actionButton.setClickable(true);
					actionButton.setText("参加");
					actionButton.setOnClickListener(joinListener);
					actionButton
							.setBackgroundResource(R.drawable.btn_blue);

					actionButton.setCompoundDrawables(null, null, null,
							null);
					actionButton.setTextColor(owner.context.getResources()
							.getColorStateList(R.drawable.btn_blue_text_color));
				}
			} else {
				// INVISIBLE keeps the icon's space in the layout, so ended rows line up with open
				// ones.
				statusIcon.setVisibility(View.INVISIBLE);
				actionButton.setBackgroundResource(0);
				actionButton.setText("已结束");
				actionButton.setClickable(false);
				Drawable drawable = owner.context.getResources().getDrawable(
						R.drawable.btn_ended);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				actionButton.setCompoundDrawables(drawable, null, null,
						null);
				actionButton.setTextAppearance(owner.context,
						R.style.allen_activity_joinactivitied_text_style);
			}
		}

		private TextView dateText;
		private TextView subjectText;
		private TextView actionButton;
		private TextView timeText;
		private TextView extraText;
		private TextView locationText;
		private View joinArea;
		private ImageView statusIcon;

		/**
		 * Sends a join request for the bound activity; the bound data is copied to joined so the
		 * response uses the row that was tapped even if the holder is bound to another row
		 * meanwhile.
		 */
		private View.OnClickListener joinListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Methods.showToast("join ", false);
				final ActivityDataWapper joined = data;
				INetResponse response = new INetResponse() {
					public final void onResponse(INetRequest request,
							JsonValue refer) {

						// A join counts as successful only when the reply is a JSON object that
						// passes Methods.checkResponse.
						if (refer instanceof JsonObject
								&& Methods.checkResponse(request, (JsonObject) refer)) {
							Methods.showToast("参加成功", false);
							final SharedPreferences preferences = owner.context
									.getSharedPreferences(
											ChatContentFragment.NEWEST_ACTIVITIES_KEY,
											Context.MODE_PRIVATE);

							// remember the newest activity id the user joined
							final long id = preferences
									.getLong("activityid",
											0);
							// Only a larger id replaces the stored one: with 40 stored, joining 55
							// stores 55, and joining 30 changes nothing. clear() also drops any
							// other keys in that preferences file.
							if (id < joined.activityId) {
								SharedPreferences.Editor editor = preferences
										.edit();
								editor.clear();
								editor.putLong("activityid",
										joined.activityId)
										.commit();
							}
							// The broadcast goes out only when ChatContentFragment reports it
							// removed the activity.
							if (ChatContentFragment
									.removeActivityData(joined.activityId)) {
								Intent intent = new Intent(
										"com.meltavex.concept.lbsgroup.activity");
								owner.context.sendBroadcast(intent);
							}

							// Reloads from offset 0 so the joined row shows its new state.
							owner.refresh();
						} else {
							Methods.showToast("参加失败", false);
						}
					}
				};
				// The activity id is narrowed to int for this call.
				ServiceProvider.joinGroupActivity(data.groupId,
						(int) data.activityId, response,
						"ggap-listpage");
			}
		};

		private View.OnClickListener detailListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LbsGroupHotActivityDetailFragment.openActivityDetail(
						owner.context,
						Long.valueOf(owner.room.roomId),
						data, false, "ggad-list");
			}
		};
	}

	// Requests the next page of activities starting at the current offset.
	void loadPage() {
		// Every step that touches views or activities is posted with runOnUiThread, and the posts
		// run in order: enable the footer, clear on refresh, append the page, then applyOnUi.
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue value) {
				String requestLog = "getActitityList request " + request.toString();
				String responseLog = "getActivityList  response " + value.toString();

				((Activity) LbsGroupHotAcitivityListScreen.this.context)
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								footerText.setEnabled(true);
							}
						});
				// During a refresh the old rows are dropped on the UI thread, just before the new
				// page is appended there. A refresh therefore replaces the list instead of
				// growing it.
				if (LbsGroupHotAcitivityListScreen.this.refreshing) {
					((Activity) LbsGroupHotAcitivityListScreen.this.context)
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activities.clear();
								}
							});
				}
				final ArrayList page = new ArrayList();
				if (value instanceof JsonObject) {
					JsonObject json = (JsonObject) value;
					String errorLog = "error "
							+ Methods.checkResponse(request, json);
					if (Methods.checkResponse(request, json)) {
						// count is the number of rows in this reply; the array is read only when
						// it is positive.
						int countNumber = (int) json.getNum("count");
						String countLog = "count " + countNumber;
						String offsetLog = "offset ============>>>>>>>>>>>>  "
								+ offset;
						// Overwritten on each successful reply, so the footer rules always use the
						// server's latest total.
						LbsGroupHotAcitivityListScreen.this.totalCount = (int) json
								.getNum("all_activity_count");
						LbsGroupHotAcitivityListScreen.this.hasMore = true;

						if (countNumber > 0) {
							JsonArray array = json.getJsonArray("group_activity_list");

							int index = 0;
							for (index = 0; index < array.size(); index++) {
								// Each element is cast to JsonObject, and the numeric fields
								// state, remind_time and user_state are narrowed to int.
								JsonObject object = (JsonObject) array
										.get(index);
								ActivityDataWapper activity = new ActivityDataWapper();
								activity.activityId = object.getNum("activity_id");
								activity.groupId = object.getNum("group_id");
								activity.subject = object.getString("subject");
								activity.summary = object.getString("summary");
								activity.location = object.getString("location");
								activity.poiId = object.getString("poi_id");
								activity.beginTime = object.getString("begin_time");
								activity.state = (int) object.getNum("state");
								activity.remindTime = (int) object
										.getNum("remind_time");
								activity.userState = (int) object.getNum("user_state");
								page.add(activity);
							}

						}
						((Activity) LbsGroupHotAcitivityListScreen.this.context)
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										activities.addAll(page);
									}
								});
						// Posted after the addAll post, so the footer update sees the page just
						// appended.
						applyOnUi();
					} else {
						showErrorMessage("网络错误,请稍后重试", true);
					}
				}
				// Runs for failed and non-object replies too, so refreshing is cleared and the
				// pull animation always ends.
				stopRefreshing();
			};
		};

		// With hasMore false no request is sent and the response never runs, so the footer keeps
		// its last state.
		if (hasMore)
			ServiceProvider.getGroupActivityList(groupId, offset, PAGE_SIZE,
					response, false);
	}

	/**
	 * Example: totalCount 0 and no rows leave offset at 0, so the empty-group text and the footer
	 * image show.
	 */
	private void applyOnUi() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadEnabled) {
					offset = activities.size();
					adapter.setItems(activities);

					if ((offset >= totalCount) && (offset != 0)) {
						hideFooterImage();
						hasMore = false;
						footerText.setText("没有更多了");
						footerText.setEnabled(false);
					} else if (offset != 0) {
						hideFooterImage();
						hasMore = true;
						footerText.setText("加载更多");
						footerText.setEnabled(true);
					} else {
						showEmpty();
					}
				}

				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Clears refreshing on the calling thread; only the list view's refreshComplete is posted to
	 * the UI thread.
	 */
	private void stopRefreshing() {
		refreshing = false;
		hasMore = true;
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				listView.refreshComplete();
			}
		});
	}

	private void showEmpty() {
		footerText.setText("该群暂无活动");
		footerImage.setVisibility(View.VISIBLE);
	}

	final void hideFooterImage() {
		footerImage.setVisibility(View.GONE);
	}

	/**
	 * Synchronized and called from the join response as well; when loading is off it only resets
	 * offset.
	 */
	public final synchronized void refresh() {
		refreshing = true;
		if (loadEnabled) {
			hasMore = true;
			offset = 0;
			loadPage();
		} else {
			offset = 0;
		}
	}

	public final View getRootView() {
		return rootView;
	}

	/**
	 * Called on pull-down; does the same as refresh without the lock.
	 */
	@Override
	public final void onRefresh() {
		this.refreshing = true;
		if (loadEnabled) {
			hasMore = true;
			offset = 0;
			loadPage();
		}
	}

	/**
	 * Left empty; further pages are requested by tapping the footer.
	 */
	@Override
	public final void onLoadMore() {
	}

	/**
	 * Works on a snapshot: setItems swaps in a fresh clone, so later changes to activities stay
	 * hidden until the next setItems.
	 */
	static class LBSGAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		private LbsGroupHotAcitivityListScreen screen;
		private ArrayList items;

		public LBSGAdapter(LbsGroupHotAcitivityListScreen screen,
				ArrayList activities) {
			super();
			this.screen = screen;
			// clone() is a shallow copy, so the adapter and the screen share the row objects.
			this.items = (ArrayList) activities.clone();
		}

		public final void setItems(ArrayList l) {
			items = (ArrayList) l.clone();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row; getView reads rows straight from items.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			View view = convertView;
			// A new row view is inflated once and tagged with its holder; reused views get the
			// holder back from the tag.
			if (view == null) {
				view = screen.inflater.inflate(
						R.layout.allen_chatting_activity_list_item_layout_new,
						null);
				holder = new ItemHolder(screen, view);
				view.setTag(holder);
			} else {
				holder = (ItemHolder) view.getTag();
			}
			if (items != null) {
				holder.bind((ActivityDataWapper) items.get(position));
			}
			return view;
		}
	}
}
