/*
 * Adapter for a flat list of FriendItem rows, each showing name, share count or description,
 * letter index and avatar. getView inflates a row with a CommonFriendItemViewHolder tag or reuses
 * a recycled one, and resets every part on each call. bindView repeats the same binding for a view
 * that already has its holder. Clicks open the name card, start a chat for friends, or send a
 * friend request, using helpers and friendIds inherited from BaseCommonFriendsListAdapter.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

public class CommonFriendsListAdapter extends BaseCommonFriendsListAdapter {
	/**
	 * The adapter's own copy of the rows; changes to a caller's list show only after setFriends
	 * runs again.
	 */
	private ArrayList<FriendItem> friends = new ArrayList<FriendItem>();
	BaseFragment fragment;

	public CommonFriendsListAdapter(Context context, BaseFragment fragment) {
		super(context);
		this.fragment = fragment;
	}

	/**
	 * The view must already carry the holder tag set by getView. The avatar is cleared first so a
	 * recycled row does not show the previous image while the new one loads.
	 */
	private void bindView(View view, int position) {
		final FriendItem item;

		final CommonFriendItemViewHolder holder = (CommonFriendItemViewHolder) view.getTag();
		holder.clearAvatar();

		item = friends.get(position);
		// Rows for null or unnamed items are emptied and lose their click listener.
		if (item == null || TextUtils.isEmpty(item.getTitle2())) {
			holder.nameText.setText(null);
			holder.infoText.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.moreButton.setVisibility(View.GONE);
			view.setOnClickListener(null);
			return;
		}

		// Layout need adjust, based on the item's last one element
		if (position == getCount() - 1) {
			holder.statusIcon.setVisibility(View.GONE);
		} else {
			holder.statusIcon.setVisibility(View.VISIBLE);
		}

		holder.nameText.setText(item.getTitle2());

		// if have many share count, show it, else show description
		if (item.getSharedCount() > 0) {
			holder.infoText.setVisibility(View.VISIBLE);
			// The share count is passed as a format argument, so the string resource must take
			// one.
			String shared_count = context.getResources()
					.getString(R.string.profile_person_info_layout_3, item.getSharedCount());
			holder.infoText.setText(shared_count);
		} else if (!TextUtils.isEmpty(item.getDescription())) {
			holder.infoText.setVisibility(View.VISIBLE);
			holder.infoText.setText(item.getDescription());
		} else {
			holder.infoText.setVisibility(View.GONE);
		}

		String index_letter = item.getLetterIndex();
		if (!TextUtils.isEmpty(index_letter)) {
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(index_letter);
		} else {
			holder.timeText.setVisibility(View.GONE);
		}
		
		// When click item, go to the name card
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each bind installs a fresh listener that captures this row's item, replacing the
				// one from any earlier bind.
				showNameCard(item.getUserId(),
						item.getTitle2());
			}
		});

		// Is Friends?
		if (item.isFriend()) {
			holder.actionButton.setVisibility(View.GONE);
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String friendName = item.getTitle();
					openChat(item.getTitle2(), item.getUserId());
				}
			});
		} else {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.moreButton.setVisibility(View.GONE);

			// is have send friend request
			if (!friendIds.contains(item.getUserId())) {
				holder.actionButton.setEnabled(true);
				holder.actionButton.setText(context.getResources().getString(
						R.string.friend_add_but));
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (fragment instanceof SchoolmatesFragment) {
							// Requests sent from a SchoolmatesFragment carry the "squareaf-school"
							// tag; all others pass null.
							requestFriend(item, "squareaf-school");
						} else {
							requestFriend(item, null);
						}
					}
				});
			} else {
				// The add listener from an earlier bind stays attached, but a disabled button does
				// not deliver clicks.
				holder.actionButton.setEnabled(false);
				holder.actionButton.setText(context.getResources().getString(
						R.string.friend_add_request_send));
			}
		}

		// Load avatar icon
		String head_url = item.getTitle();
		// The item's title is the string given to loadImage for the avatar.
		loadImage(holder.avatar, head_url);
	}

	/**
	 * Copies the items, so the caller keeps its own list, then redraws; items must not be null.
	 */
	public final void setFriends(ArrayList<FriendItem> items) {
		friends.clear();
		friends.addAll(items);
		notifyDataSetChanged();
	}

	public int getCount() {
		return friends.size();
	}

	public Object getItem(int position) {
		return friends.get(position);
	}

	/**
	 * Ids are plain positions, so they change whenever the list is replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * get item view
	 */
	public View getView(final int position, View view, final ViewGroup parent) {
		final FriendItem item;

		// load view to (layout) container
		if (view == null) {
			// inti UI holder
			CommonFriendItemViewHolder holder = new CommonFriendItemViewHolder();
			// Inflated once per new row; the holder's lookups are stored in the tag and reused on
			// later calls.
			View item_view = (LinearLayout) inflater.inflate(
					R.layout.vc_0_0_1_common_friends_list_item, null);
			holder.bindViews(item_view);
			item_view.setTag(holder);
			view = item_view;
		}


		final CommonFriendItemViewHolder holder = (CommonFriendItemViewHolder) view.getTag();
		holder.clearAvatar();

		item = friends.get(position);
		// A blank row returns early with its click listener removed.
		if (item == null || TextUtils.isEmpty(item.getTitle2())) {
			holder.nameText.setText(null);
			holder.infoText.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.moreButton.setVisibility(View.GONE);
			view.setOnClickListener(null);
			return view;
		}

		// Layout need adjust, based on the item's last one element
		if (position == getCount() - 1) {
			holder.statusIcon.setVisibility(View.GONE);
		} else {
			holder.statusIcon.setVisibility(View.VISIBLE);
		}

		// set friend name
		holder.nameText.setText(item.getTitle2());

		// if have many share count, show it, else show description
		if (item.getSharedCount() > 0) {
			holder.infoText.setVisibility(View.VISIBLE);
			String shared_count = context.getResources()
					.getString(R.string.profile_person_info_layout_3, item.getSharedCount());
			holder.infoText.setText(shared_count);
		} else if (!TextUtils.isEmpty(item.getDescription())) {
			holder.infoText.setVisibility(View.VISIBLE);
			holder.infoText.setText(item.getDescription());
		} else {
			holder.infoText.setVisibility(View.GONE);
		}

		// set the side list index
		String index_letter = item.getLetterIndex();
		if (!TextUtils.isEmpty(index_letter)) {
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(index_letter);
		} else {
			holder.timeText.setVisibility(View.GONE);
		}

		// When click item, go to the name card
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showNameCard(item.getUserId(),
						item.getTitle2());
			}
		});

		// Is Friends?
		if (item.isFriend()) {
			holder.actionButton.setVisibility(View.GONE);
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String friendName = item.getTitle();
					openChat(item.getTitle2(), item.getUserId());
				}
			});
		} else {
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.moreButton.setVisibility(View.GONE);
			
			// is have send friend request
			if (!friendIds.contains(item.getUserId())) {
				holder.actionButton.setEnabled(true);
				holder.actionButton.setText(context.getResources().getString(
						R.string.friend_add_but));
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (fragment instanceof SchoolmatesFragment) {
							requestFriend(item, "squareaf-school");
						} else {
							requestFriend(item, null);
						}
					}
				});
			} else {
				holder.actionButton.setEnabled(false);
				holder.actionButton.setText(context.getResources().getString(
						R.string.friend_add_request_send));
			}
		}

		// Load avatar icon
		String head_url = item.getTitle();
		loadImage(holder.avatar, head_url);
		return view;
	}

}
