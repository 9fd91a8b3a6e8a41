/*
 * Adapter for the shared-friends list, built on the common friend list adapter. getView picks a
 * layout by view type: 0 is a friend row and 1 is a section separator. It inflates a view and
 * attaches a holder only when no view is recycled, then binds the row for the position. Friend
 * rows show only a name, a letter index and an avatar. The other controls are hidden, and a click
 * opens the friend's name card.
 */
package com.meltavex.concept.android.friends;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;

class SharedFriendsFragment$SharedFriendsAdapter extends CommonFriendListAdapter {
	public SharedFriendsFragment$SharedFriendsAdapter(SharedFriendsFragment fragment, Activity activity, CommonFriendListDataHolder dataHolder, com.meltavex.concept.android.friends.CommonFriendListView flipView, CommonFriendListLayoutHolder layoutHolder) {
		super(activity, dataHolder, flipView, layoutHolder);
	}

	/**
	 * Binds one friend row from the holder stored in the view's tag; a null view or a tag of
	 * another type leaves the view untouched.
	 */
	private void bindItemView(View view, int position) {
		CommonFriendItemViewHolder holder = null;
		if (view != null && view.getTag() instanceof CommonFriendItemViewHolder) {
			holder = (CommonFriendItemViewHolder) view.getTag();
		}
		if (holder != null) {
			FriendItem friendItem = this.getFriend(position);
			holder.nameText.setText(friendItem.getTitle2());
			String letterIndex = friendItem.getLetterIndex();
			// An empty letter index clears timeText.
			if (!TextUtils.isEmpty(letterIndex)) {
				holder.timeText.setText(letterIndex);
			} else {
				holder.timeText.setText("");
			}
			// These controls exist in the shared row layout but are hidden in this list, and every
			// bind hides them again.
			holder.moreButton.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
			holder.infoText.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			// A new listener is set on each bind because recycled rows move between positions.
			view.setOnClickListener(new SharedFriendsFragment$SharedFriendsAdapter$1(this, friendItem));
			// The avatar is cleared on every bind, and a new load starts only when getTitle is
			// non-empty.
			holder.clearAvatar();
			String avatarString = friendItem.getTitle();
			if (!TextUtils.isEmpty(avatarString)) {
				loadImage(holder.avatar, avatarString);
			}
		}
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types other than 0 and 1 match no case, so such a position returns convertView
        // unchanged, which is null when nothing was recycled.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    // Inflated without a parent; the holder is stored as the tag so later binds
                    // can find it.
                    convertView = this.inflater.inflate(R.layout.common_friend_list_item, null);
                    CommonFriendItemViewHolder holderItem = new CommonFriendItemViewHolder();
                    holderItem.bindViews(convertView);
                    convertView.setTag(holderItem);
                    break;
                case 1:
                    convertView = this.inflater.inflate(R.layout.common_friend_list_seprator, null);
                    // sectionHolder is a single field shared by all separator rows, so it always
                    // points at the holder for the row most recently created or recycled.
                    sectionHolder = new CommonFriendListAdapter$ViewHolderSeprator(this);
                    sectionHolder.bindViews(convertView);
                    convertView.setTag(sectionHolder);
                    break;
            }
        } else {
            // For friend rows nothing is needed here, because bindItemView reads the tag itself.
            Object tag = convertView.getTag();
            switch (type) {
                case 0:
                    if (tag instanceof CommonFriendItemViewHolder) {

                    }
                    break;
                case 1:
                    if (tag instanceof CommonFriendListAdapter$ViewHolderSeprator) {
                        // Re-points the shared sectionHolder to this recycled separator before
                        // bindSectionHeader runs.
                        sectionHolder = (CommonFriendListAdapter$ViewHolderSeprator) tag;
                    }
                    break;
            }
        }
        switch (type) {
            case 0:
                this.bindItemView(convertView, position);
                break;
            case 1:
                this.bindSectionHeader(convertView, position);
                break;
        }
        return convertView;
    }

    private SharedFriendsFragment fragment;
}
