/*
 * Adapter for the horizontal strip of picked contacts. setContacts rebuilds its items from Contact
 * objects and always appends one extra marker item. getView shows an avatar with a tap-to-remove
 * listener for a member item, or the add icon for the marker. refreshSelectedView calls
 * setContacts and sizes the grid to match.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

class SelectedContactGridAdapter extends BaseAdapter {

	/**
	 * Member items followed by exactly one marker item, so the count is the number of picks plus
	 * one.
	 */
	List items = new ArrayList();
	final ChatContactContentFragment fragment;

	SelectedContactGridAdapter(ChatContactContentFragment chatContactContentFragment) {
		fragment = chatContactContentFragment;
	}

	private void loadAvatar(ImageView avatarView, String headUrl) {
		// The immediate fetch is used if it returns a bitmap. Otherwise loadWithoutView is asked
		// to deliver the image later to AvatarImageResponse, and when that call returns false the
		// shared cached bitmap, if any, is shown instead.
		if ((avatarView != null) && (!TextUtils.isEmpty(headUrl))) {
			ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(
					headUrl, true);
			AvatarImageResponse response = new AvatarImageResponse(this,
					headUrl, avatarView);
			Bitmap bitmap = this.fragment.imageLoader
					.fetchBitmap(request);
			if (bitmap != null) {
				avatarView.setImageBitmap(bitmap);
			} else if (!this.fragment.imageLoader
					.loadWithoutView(request,
							response) && (Variables.cachedBitmap != null)) {
				avatarView
						.setImageBitmap(Variables.cachedBitmap);
			}
		}
	}

	public final void setContacts(List contacts) {
		items.clear();
		if (contacts != null) {
			for (Object obj : contacts) {
				Contact contact = (Contact) obj;
				// userId is parsed with Long.parseLong, so every Contact in the list needs a
				// numeric id.
				items.add(new FriendSelectMemberItem(Long
						.parseLong(contact.userId), contact.userName,
						contact.headUrl));
			}
		}
		// The marker is created empty and passed to markChecked(2), so getView draws it as the add
		// icon; with nothing picked it is the only item.
		FriendSelectMemberItem addItem = new FriendSelectMemberItem();
		addItem.markChecked(2);
		items.add(addItem);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendSelectMemberItem memberItem = (FriendSelectMemberItem) items
				.get(position);
		SelectedContactViewHolder viewHolerd;
		if (convertView == null) {
			viewHolerd = new SelectedContactViewHolder(
					this);
			convertView = fragment.inflater.inflate(
					R.layout.selected_contact_grid_item, null);
			viewHolerd.avatarView = ((ImageView) convertView
					.findViewById(R.id.contact_selected_item_avatar));
			convertView.setTag(viewHolerd);
		} else {
			viewHolerd = (SelectedContactViewHolder) convertView
					.getTag();
		}
		// Only state-1 items get an avatar and a remove listener. Any other state clears the
		// listener and clickability, because a recycled view may still carry a listener from an
		// earlier member.
		if (memberItem.getState() == 1) {
			viewHolerd.avatarView.setTag(memberItem.getImageUrl());
			this.loadAvatar(viewHolerd.avatarView,
					memberItem.getImageUrl());
			viewHolerd.avatarView
					.setOnClickListener(new SelectedContactRemoveListener(this, memberItem));
		} else {
			viewHolerd.avatarView.setOnClickListener(null);
			viewHolerd.avatarView.setClickable(false);
			viewHolerd.avatarView
					.setImageResource(R.drawable.common_chatmsglist_addflag);
		}
		return convertView;
	}
}
