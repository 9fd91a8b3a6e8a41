/*
 * Fills a ListView with friend-request news items and drives the accept and add actions on them.
 * getView inflates or recycles a row and picks which of three buttons to show from each item's
 * selected flag, state and level; the mode can then override that layout, and edit mode swaps the
 * buttons for a check box. Button taps call acceptRequest or acceptRequestWithMessage. These
 * switch the buttons at once and send a request whose callback later confirms or reverts the
 * buttons on the adapter's handler, and removes the news entry on success. Check state lives in
 * checkedItems and the static checkedCount, both rebuilt by setItems.
 */
package com.meltavex.concept.android.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.Response;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.LoadMoreViewItem;
import com.meltavex.concept.utils.PinyinSearch;

import java.util.ArrayList;
import java.util.HashMap;
import com.meltavex.concept.android.R;

public class FriendsRequestAdapter extends BaseAdapter {
	/** 勾选个数 **/
	static int checkedCount = 0;

	/**
	 * Package-private so the response callbacks can pass it to the DAO. The profile methods cast
	 * it to BaseActivity, so it must be one.
	 */
	Context context;
	private int itemStyle;
	private int itemType;
	private BaseFragment fragment;

	/** 适配器中的数据 **/
	private ArrayList<? extends Object> items = new ArrayList<>(50);
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private ListViewScrollListener scrollListener;
	private ListView listView;
	/**
	 * -1002 selects the check-box edit layout in getView and bindView. -1001 shows addButton for
	 * pending items and hides the check box. Any other value keeps the layout chosen from item
	 * state.
	 */
	private int mode;
	/** 该Map维护勾选的项 **/
	HashMap checkedItems = new HashMap();
	/**
	 * Created in the constructor, so it posts to the Looper of the thread that built the adapter.
	 * The network callbacks use it for all button updates.
	 */
	Handler handler;

	/**
	 * Delegates setup to the two-argument constructor, then sets the image loader from
	 * ImageLoaderManager.
	 */
	private FriendsRequestAdapter(Context context,  BaseFragment fragment, ListView listView,
			LoadMoreViewItem loadMoreView) {
		this(context, listView);
		this.imageLoader = ImageLoaderManager.getInstanceForContext(1, context);
	}

	/**
	 * Must run on a thread with a Looper, since new Handler() needs one. When a ListView is given,
	 * the adapter installs a ListViewScrollListener built around itself and turns off the list's
	 * scrolling cache.
	 */
	private FriendsRequestAdapter(Context context, ListView listView) {
		this.context = context;
		this.handler = new Handler();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoaderManager.getInstanceForContext(1, context);
		if (listView != null) {
			this.listView = listView;
			this.scrollListener = new ListViewScrollListener(this);
			this.listView.setOnScrollListener(scrollListener);
			this.listView.setScrollingCacheEnabled(false);
		}
	}

	private ListView getListView() {
		return listView;
	}

	private void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * 绑定适配器的数据。
	 * 
	 * @param items
	 *            适配器数据容器
	 */
	private void setItems(ArrayList<? extends Object> items) {
		// Order matters: the check map is rebuilt before the refresh, so edit-mode rows bound
		// through notifyDataSetChanged find an entry for their item.
		this.items = items;
		resetChecked();
		notifyDataSetChanged();
	}

	private void setMode(int mode) {
		this.mode = mode;
	}

	private int getMode() {
		return mode;
	}

	private void resetChecked() {
		this.checkedItems.clear();
		// Every element must be a NewsFriendItem, or the unchecked cast fails on the first other
		// element. Each item starts unchecked, and the static count drops to zero for all
		// adapters.
		for (NewsFriendItem request : (ArrayList<NewsFriendItem>) this.items) {
			this.checkedItems.put(request, false);
		}
		checkedCount = 0;
	}

	private static void doNothing() {
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	/**
	 * Opens the owner's profile, titled with the item's title. The context must be a BaseActivity.
	 */
	private void openProfile(NewsFriendItem item) {
		UserFragment.openProfile((BaseActivity) context, item.getOwnerId(), item.getTitle());
	}

	/**
	 * Static entry point used by the row and arrow listeners; it does the same as openProfile.
	 */
	static void openProfileOf(FriendsRequestAdapter adapter, NewsFriendItem item) {
		UserFragment.openProfile((BaseActivity) adapter.context, item.getOwnerId(), item.getTitle());
	}

	/**
	 * Records the new check state for item and moves the static count by one: checking an item
	 * when 2 of 5 are checked gives 3. The count ignores the previous value, so two true calls in
	 * a row for one item count it twice.
	 */
	static void setCheckedOf(FriendsRequestAdapter adapter, NewsFriendItem item, boolean checked) {
		adapter.checkedItems.put(item, checked);
		if (checked) {
			if (++checkedCount == adapter.checkedItems.size()) {
			}
		} else {
			checkedCount--;
			adapter.checkedItems.size();
		}
	}

	/**
	 * Lets the network callbacks' runnables reach the private static updateButtons.
	 */
	static void updateButtonsOf(FriendsRequestAdapter adapter, boolean updateDB, NewsFriendItem item,
			Button ignoreButton, Button addButton, Button doneButton) {
		updateButtons(updateDB, item, ignoreButton, addButton, doneButton);
	}

	/**
	 * Same bookkeeping as setCheckedOf.
	 */
	private void setChecked(NewsFriendItem item, boolean checked) {
		checkedItems.put(item, checked);
		if (checked) {
			if (++checkedCount == checkedItems.size()) {
			}
		} else {
			checkedCount--;
			checkedItems.size();
		}
	}

	/**
	 * Reuses convertView and its ViewHolder tag when one is given, and otherwise inflates a new
	 * row. It then fills the text, chooses the buttons from the selected flag, state and level,
	 * applies the mode overrides and starts the avatar load.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FriendsRequestAdapter$ViewHolder viewHolder;
		final View view;
		if (convertView == null) {
			viewHolder = new FriendsRequestAdapter$ViewHolder(this, (byte) 0);
			// Inflated without a parent, so the layout file's root layout parameters are not
			// applied.
			view = (LinearLayout) inflater.inflate(R.layout.v5_0_1_news_friend, null);
			viewHolder.avatar = (ImageView) view.findViewById(R.id.new_friend_head);
			viewHolder.nameView = (TextView) view.findViewById(R.id.new_friend_name);
			viewHolder.statusView = (TextView) view.findViewById(R.id.new_friend_reason);
			viewHolder.commonFriendsView = (TextView) view.findViewById(R.id.new_friend_content);
			viewHolder.addButton = (Button) view.findViewById(R.id.new_friend_btn);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.new_friend_checkbox);
			viewHolder.ignoreButton = (Button) view.findViewById(com.meltavex.concept.android.R.id.new_friend_ignore_btn);
			viewHolder.doneButton = (Button) view.findViewById(com.meltavex.concept.android.R.id.new_friend_done_btn);
			viewHolder.arrow = (ImageView) view.findViewById(com.meltavex.concept.android.R.id.new_friend_arrow);
			// The holder travels with the view, so a recycled convertView gives it back through
			// getTag.
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (FriendsRequestAdapter$ViewHolder) view.getTag();
		}
		viewHolder.reset();

		NewsFriendItem item = (NewsFriendItem) items.get(position);
		// A missing item or an empty title returns the row as it is, without rebinding any of its
		// views.
		if (item == null || TextUtils.isEmpty(item.getTitle())) {
			return view;
		}
		// The last row hides its arrow with INVISIBLE, which keeps the arrow's space in the
		// layout.
		if (position == getCount() - 1) {
			viewHolder.arrow.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.arrow.setVisibility(View.VISIBLE);
		}
		// New listeners are attached on every bind because a recycled row may have held another
		// item. Edit mode below replaces both of them.
		view.setOnClickListener(new FriendsRequestAdapter$1(this, item, view));
		viewHolder.arrow.setOnClickListener(new FriendsRequestAdapter$2(this, item));

		FriendItem friend = new FriendItem();
		friend.setTitle(item.getTitle());
		// The title goes through a FriendItem into PinyinSearch.toPinyin, and the name view shows
		// that result.
		viewHolder.nameView.setText(PinyinSearch.toPinyin(friend));
		// A positive source id is shown as a count with a fixed suffix; for example, 3 gives
		// "3个共同好友". Zero or less hides the view.
		if (item.getSourceId() > 0) {
			viewHolder.commonFriendsView.setText(item.getSourceId() + "个共同好友");
			viewHolder.commonFriendsView.setVisibility(View.VISIBLE);
		} else
			viewHolder.commonFriendsView.setVisibility(View.GONE);

		String summaryText = item.getSummary();
		// The summary must not be null. An empty summary becomes a quoted greeting. For level 256,
		// a non-empty summary is wrapped in quotes, so hi becomes "hi"; other levels show it
		// unchanged.
		if (summaryText.equals("")) {
			summaryText = "\"你好\"";
		} else if (256 == item.getLevel()) {
			summaryText = "\"" + summaryText + "\"";
		}
		viewHolder.statusView.setText(summaryText);
		viewHolder.statusView.setVisibility(View.VISIBLE);
		// updateButtons marks items selected after an accept or add, so only the done button
		// shows. Its label is news_friends_deny for state -1; for state 1 it is
		// news_friends_add_send at level 581 and news_friends_accept otherwise.
		if (item.isSelected()) {
			viewHolder.addButton.setVisibility(View.GONE);
			viewHolder.ignoreButton.setVisibility(View.GONE);
			viewHolder.doneButton.setVisibility(View.VISIBLE);
			if (item.getState() == -1) {
				viewHolder.doneButton.setText(RenrenApplication.getApplication().getResources()
						.getString(R.string.news_friends_deny));

			} else if (item.getState() == 1) {
				if (581 == item.getLevel()) {
					viewHolder.doneButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_friends_add_send));
				} else {
					viewHolder.doneButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_friends_accept));
				}
			}
		} else {
			// A pending item (state 0) shows the ignore button carrying the action: level 256 gets
			// the accept label and FriendsRequestAdapter$3, and level 581 gets the add label and
			// FriendsRequestAdapter$4.
			if (item.getState() == 0) {
				viewHolder.addButton.setVisibility(View.GONE);
				viewHolder.ignoreButton.setVisibility(View.VISIBLE);
				if (item.getLevel() == 256) {
					viewHolder.ignoreButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_accept));
					viewHolder.ignoreButton.setOnClickListener(new FriendsRequestAdapter$3(this, item, viewHolder));
				} else if (item.getLevel() == 581) {
					viewHolder.ignoreButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_add));
					viewHolder.ignoreButton.setOnClickListener(new FriendsRequestAdapter$4(this, item, viewHolder));
				}
			} else if (item.getState() == -1) {
				viewHolder.addButton.setVisibility(View.GONE);
				viewHolder.ignoreButton.setVisibility(View.GONE);
				viewHolder.doneButton.setVisibility(View.VISIBLE);
				viewHolder.doneButton.setText(RenrenApplication.getApplication().getResources()
						.getString(R.string.news_friends_deny));
			} else if (item.getState() == 1) {
				viewHolder.addButton.setVisibility(View.GONE);
				viewHolder.ignoreButton.setVisibility(View.GONE);
				viewHolder.doneButton.setVisibility(View.VISIBLE);
				if (581 == item.getLevel()) {
					viewHolder.doneButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_friends_add_send));
				} else {
					viewHolder.doneButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_friends_accept));
				}
			}
		}

		// Runs after the state layout, so the mode wins. For example, an accepted item in edit
		// mode loses its done button and shows only the check box.
		switch (mode) {
			// edit mode: a click on the row toggles its check box
			case -1002:
				viewHolder.addButton.setVisibility(View.GONE);
				viewHolder.ignoreButton.setVisibility(View.GONE);
				viewHolder.doneButton.setVisibility(View.GONE);
				final FriendsRequestAdapter$5 editModeOnClickListener = new FriendsRequestAdapter$5(this,
						viewHolder.checkBox, item);
				view.setOnClickListener(editModeOnClickListener);
				viewHolder.arrow.setOnClickListener(editModeOnClickListener);
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				// Needs an entry for item in checkedItems, because unboxing a null value throws.
				if ((Boolean) checkedItems.get(item)) {
					viewHolder.checkBox.setChecked(true);
				} else {
					viewHolder.checkBox.setChecked(false);
				}
				viewHolder.checkBox.setOnClickListener(new FriendsRequestAdapter$6(this, item));
				break;
			// Shows addButton for pending items instead of the ignore button and hides the check
			// box. States -1 and 1 repeat the done-button layout.
			case -1001:
				if (item.getState() == 0) {
					viewHolder.addButton.setVisibility(View.VISIBLE);
					viewHolder.ignoreButton.setVisibility(View.GONE);
				} else if (item.getState() == -1) {
					viewHolder.addButton.setVisibility(View.GONE);
					viewHolder.ignoreButton.setVisibility(View.GONE);
					viewHolder.doneButton.setVisibility(View.VISIBLE);
					viewHolder.doneButton.setText(RenrenApplication.getApplication().getResources()
							.getString(R.string.news_friends_deny));
				} else if (item.getState() == 1) {
					viewHolder.addButton.setVisibility(View.GONE);
					viewHolder.ignoreButton.setVisibility(View.GONE);
					viewHolder.doneButton.setVisibility(View.VISIBLE);
					if (581 == item.getLevel()) {
						viewHolder.doneButton.setText(RenrenApplication.getApplication()
								.getResources().getString(R.string.news_friends_add_send));
					} else {
						viewHolder.doneButton.setText(RenrenApplication.getApplication()
								.getResources().getString(R.string.news_friends_accept));
					}
				}
				viewHolder.checkBox.setVisibility(View.GONE);
				break;
			// Other modes leave both the state layout and the check box visibility as they were.
			default:
				break;
		}

		// The item's content field holds the avatar URL. Tagging the view with it first lets the
		// FriendsRequestAdapter$7 response drop bitmaps once the row has been rebound to a
		// different URL.
		String url = item.getContent();
		if (!TextUtils.isEmpty(url)) {
			viewHolder.avatar.setTag(url);
			ImageLoader.HttpImageRequest imageRequest = new ImageLoader.HttpImageRequest(url,
					ImageLoader.enabled);
			ImageLoader.Response response = new FriendsRequestAdapter$7(this, url, url, viewHolder.avatar);
			// A cache hit is shown at once. Otherwise the load is queued with
			// FriendsRequestAdapter$7 as its callback; if the loader declines and a shared
			// fallback bitmap exists, that bitmap is shown instead.
			Bitmap cacheBitmap = imageLoader.fetchBitmap(imageRequest);
			if (cacheBitmap != null) {
				viewHolder.avatar.setImageBitmap(cacheBitmap);
			} else {
				boolean accepted = imageLoader.loadForView((View) null, imageRequest, response);
				if (!accepted && Variables.cachedBitmap != null) {
					viewHolder.avatar.setImageBitmap(Variables.cachedBitmap);
				}
			}
		}
		return view;
	}

	/**
	 * 将指定位置的数据绑定到已有的行视图上。
	 */
	private void bindView(View view, int position) {
		// Does the same binding as getView, but for a row view that already carries a ViewHolder
		// tag, which only getView sets. A view without that tag fails at the first holder access.
		FriendsRequestAdapter$ViewHolder viewHolder = (FriendsRequestAdapter$ViewHolder) view.getTag();
		viewHolder.reset();

		NewsFriendItem item = (NewsFriendItem) items.get(position);
		if (item == null || TextUtils.isEmpty(item.getTitle())) {
			return;
		}
		if (position == getCount() - 1) {
			viewHolder.arrow.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.arrow.setVisibility(View.VISIBLE);
		}
		view.setOnClickListener(new FriendsRequestAdapter$1(this, item, view));
		viewHolder.arrow.setOnClickListener(new FriendsRequestAdapter$2(this, item));

		FriendItem friend = new FriendItem();
		friend.setTitle(item.getTitle());
		viewHolder.nameView.setText(PinyinSearch.toPinyin(friend));
		if (item.getSourceId() > 0) {
			viewHolder.commonFriendsView.setText(item.getSourceId() + "个共同好友");
			viewHolder.commonFriendsView.setVisibility(View.VISIBLE);
		} else
			viewHolder.commonFriendsView.setVisibility(View.GONE);

		String summaryText = item.getSummary();
		if (summaryText.equals("")) {
			summaryText = "\"你好\"";
		} else if (256 == item.getLevel()) {
			summaryText = "\"" + summaryText + "\"";
		}
		viewHolder.statusView.setText(summaryText);
		viewHolder.statusView.setVisibility(View.VISIBLE);
		if (item.isSelected()) {
			viewHolder.addButton.setVisibility(View.GONE);
			viewHolder.ignoreButton.setVisibility(View.GONE);
			viewHolder.doneButton.setVisibility(View.VISIBLE);
			if (item.getState() == -1) {
				viewHolder.doneButton.setText(RenrenApplication.getApplication().getResources()
						.getString(R.string.news_friends_deny));

			} else if (item.getState() == 1) {
				if (581 == item.getLevel()) {
					viewHolder.doneButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_friends_add_send));
				} else {
					viewHolder.doneButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_friends_accept));
				}
			}
		} else {
			if (item.getState() == 0) {
				viewHolder.addButton.setVisibility(View.GONE);
				viewHolder.ignoreButton.setVisibility(View.VISIBLE);
				if (item.getLevel() == 256) {
					viewHolder.ignoreButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_accept));
					viewHolder.ignoreButton.setOnClickListener(new FriendsRequestAdapter$3(this, item, viewHolder));
				} else if (item.getLevel() == 581) {
					viewHolder.ignoreButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_add));
					viewHolder.ignoreButton.setOnClickListener(new FriendsRequestAdapter$4(this, item, viewHolder));
				}
			} else if (item.getState() == -1) {
				viewHolder.addButton.setVisibility(View.GONE);
				viewHolder.ignoreButton.setVisibility(View.GONE);
				viewHolder.doneButton.setVisibility(View.VISIBLE);
				viewHolder.doneButton.setText(RenrenApplication.getApplication().getResources()
						.getString(R.string.news_friends_deny));
			} else if (item.getState() == 1) {
				viewHolder.addButton.setVisibility(View.GONE);
				viewHolder.ignoreButton.setVisibility(View.GONE);
				viewHolder.doneButton.setVisibility(View.VISIBLE);
				if (581 == item.getLevel()) {
					viewHolder.doneButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_friends_add_send));
				} else {
					viewHolder.doneButton.setText(RenrenApplication.getApplication()
							.getResources().getString(R.string.news_friends_accept));
				}
			}
		}

		switch (mode) {
			// edit mode: a click on the row toggles its check box
			case -1002:
				viewHolder.addButton.setVisibility(View.GONE);
				viewHolder.ignoreButton.setVisibility(View.GONE);
				viewHolder.doneButton.setVisibility(View.GONE);
				final FriendsRequestAdapter$5 editModeOnClickListener = new FriendsRequestAdapter$5(this,
						viewHolder.checkBox, item);
				view.setOnClickListener(editModeOnClickListener);
				viewHolder.arrow.setOnClickListener(editModeOnClickListener);
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				if ((Boolean) checkedItems.get(item)) {
					viewHolder.checkBox.setChecked(true);
				} else {
					viewHolder.checkBox.setChecked(false);
				}
				viewHolder.checkBox.setOnClickListener(new FriendsRequestAdapter$6(this, item));
				break;
			case -1001:
				if (item.getState() == 0) {
					viewHolder.addButton.setVisibility(View.VISIBLE);
					viewHolder.ignoreButton.setVisibility(View.GONE);
				} else if (item.getState() == -1) {
					viewHolder.addButton.setVisibility(View.GONE);
					viewHolder.ignoreButton.setVisibility(View.GONE);
					viewHolder.doneButton.setVisibility(View.VISIBLE);
					viewHolder.doneButton.setText(RenrenApplication.getApplication().getResources()
							.getString(R.string.news_friends_deny));
				} else if (item.getState() == 1) {
					viewHolder.addButton.setVisibility(View.GONE);
					viewHolder.ignoreButton.setVisibility(View.GONE);
					viewHolder.doneButton.setVisibility(View.VISIBLE);
					if (581 == item.getLevel()) {
						viewHolder.doneButton.setText(RenrenApplication.getApplication()
								.getResources().getString(R.string.news_friends_add_send));
					} else {
						viewHolder.doneButton.setText(RenrenApplication.getApplication()
								.getResources().getString(R.string.news_friends_accept));
					}
				}
				viewHolder.checkBox.setVisibility(View.GONE);
				break;
			default:
				break;
		}

		String url = item.getContent();
		if (!TextUtils.isEmpty(url)) {
			viewHolder.avatar.setTag(url);
			ImageLoader.HttpImageRequest imageRequest = new ImageLoader.HttpImageRequest(url,
					ImageLoader.enabled);
			ImageLoader.Response response = new FriendsRequestAdapter$7(this, url, url, viewHolder.avatar);
			Bitmap cacheBitmap = imageLoader.fetchBitmap(imageRequest);
			if (cacheBitmap != null) {
				viewHolder.avatar.setImageBitmap(cacheBitmap);
			} else {
				boolean accepted = imageLoader.loadForView((View) null, imageRequest, response);
				if (!accepted && Variables.cachedBitmap != null) {
					viewHolder.avatar.setImageBitmap(Variables.cachedBitmap);
				}
			}
		}
	}

	/**
	 * Uses the same cache-then-load avatar sequence as the row binding, but passes the target view
	 * itself to loadForView.
	 */
	private void loadImage(ImageView imageView, String url) {
		if (!TextUtils.isEmpty(url)) {
			imageView.setTag(url);
			ImageLoader.HttpImageRequest imageRequest = new ImageLoader.HttpImageRequest(url,
					ImageLoader.enabled);
			FriendsRequestAdapter$7 response = new FriendsRequestAdapter$7(this, url, url, imageView);
			Bitmap cacheBitmap = imageLoader.fetchBitmap(imageRequest);
			if (cacheBitmap != null) {
				imageView.setImageBitmap(cacheBitmap);
			} else {
				boolean accepted = imageLoader.loadForView(imageView, imageRequest, response);
				if (!accepted && Variables.cachedBitmap != null) {
					imageView.setImageBitmap(Variables.cachedBitmap);
				}
			}
		}
	}

	/**
	 * Switches the buttons to the accepted layout and marks the item selected with state 1 before
	 * the accept call returns. FriendsRequestAdapter$8 then confirms this on success or reverts it
	 * on failure.
	 */
	public final void acceptRequest(long userId, final Button ignoreButton, final Button addButton,
			final Button doneButton, final NewsFriendItem item) {
		updateButtons(true, item, ignoreButton, addButton, doneButton);
		ServiceProvider.acceptFriend(userId,
				new FriendsRequestAdapter$8(this, item, ignoreButton, addButton, doneButton), false);
	}

	/**
	 * Like acceptRequest, but sends a friend request with an empty message and has no done button
	 * to switch.
	 */
	public final void acceptRequestWithMessage(long userId, final Button ignoreButton,
			final Button addButton, final NewsFriendItem item, String service) {
		updateButtons(true, item, ignoreButton, addButton, null);
		ServiceProvider.requestFriend(userId, "", new FriendsRequestAdapter$9(this, item, ignoreButton, addButton),
				false, 0, 4, null);
	}

	/**
	 * updateDB picks the success layout (true) or the pending layout (false). It changes the views
	 * and the item's selected and state fields, and skips any null button. Level 256 uses the done
	 * button for the accepted label; every other level uses the add button. For example, level 581
	 * with true hides ignore, shows add labelled news_friends_add_send, hides done, and sets
	 * selected true and state 1. getView later renders that item as the done button with the same
	 * label.
	 */
	private static void updateButtons(boolean updateDB, NewsFriendItem item, Button ignoreButton,
			Button addButton, Button doneButton) {
		if (256 == item.getLevel()) {
			if (updateDB) {
				if (ignoreButton != null) {
					ignoreButton.setVisibility(View.GONE);
				}
				if (addButton != null) {
					addButton.setVisibility(View.GONE);
				}
				if (doneButton != null) {
					doneButton.setVisibility(View.VISIBLE);
					doneButton.setText(R.string.news_friends_accept);
				}
				item.setSelected(true);
				item.setState(1);
			} else {
				if (ignoreButton != null) {
					ignoreButton.setVisibility(View.VISIBLE);
					ignoreButton.setText(R.string.news_accept);
				}
				if (addButton != null) {
					addButton.setVisibility(View.GONE);
				}
				if (doneButton != null) {
					doneButton.setVisibility(View.GONE);
				}
				item.setSelected(false);
				item.setState(0);
			}
		} else {
			if (updateDB) {
				if (ignoreButton != null) {
					ignoreButton.setVisibility(View.GONE);
				}
				if (addButton != null) {
					addButton.setVisibility(View.VISIBLE);
					addButton.setText(R.string.news_friends_add_send);
				}
				if (doneButton != null) {
					doneButton.setVisibility(View.GONE);
				}
				item.setSelected(true);
				item.setState(1);
			} else {
				if (ignoreButton != null) {
					ignoreButton.setVisibility(View.VISIBLE);
					ignoreButton.setText(R.string.news_add);
				}
				if (addButton != null) {
					addButton.setVisibility(View.GONE);
				}
				if (doneButton != null) {
					doneButton.setVisibility(View.GONE);
				}
				item.setSelected(false);
				item.setState(0);
			}
		}
	}

	/**
	 * Asks the server to drop a news entry. Callers pass the item's user id as newsId, and
	 * FriendsRequestAdapter$10 receives the reply.
	 */
	public static void removeNews(long newsId) {
		String message = "removeNewsByNewsId newsId = " + newsId;
		ServiceProvider.removeNewsById(new FriendsRequestAdapter$10(), newsId);
	}
}
