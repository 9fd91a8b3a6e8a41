/*
 * Feeds the horizontal strip of chosen contacts on the invite screen: setData turns the fragment's
 * Contact list into FriendSelectMemberItem entries and appends one trailing blank item, and
 * getView draws each entry. Entries whose state is 1 show the contact's avatar through loadImage
 * and remove that contact from the selection when tapped; every other entry shows the add-button
 * drawable with no click action. The adapter reads the fragment's inflater, imageLoader, selection
 * lists and friend adapter directly, so it only works once the fragment has set them up.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.FriendSelectMemberItem;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LbsInviteFrientsFragment$SelectContactGridAdapter extends BaseAdapter {

    final LbsInviteFrientsFragment fragment;
	/**
	 * Rebuilt from scratch by each setData call; the avatar click handler also removes from it,
	 * though the refreshSelectedGrid that follows rebuilds it again.
	 */
	List items = new ArrayList();

	LbsInviteFrientsFragment$SelectContactGridAdapter(LbsInviteFrientsFragment fragment) {
        super();
        this.fragment = fragment;
    }
	
	/**
	 * Tries the loader's cache first and sets the bitmap at once; otherwise queues a load, and
	 * only when the loader refuses the request does it fall back to Variables.cachedBitmap, if
	 * that is set. A null icon or an empty url does nothing.
	 */
	private void loadImage(final ImageView icon, final String url) {
		ImageLoader.HttpImageRequest request;
		ImageLoader.TagResponse response;
		Bitmap bitmap;
		if (icon == null || TextUtils.isEmpty(url)) {
		} else {
			request = new ImageLoader.HttpImageRequest(url, true);
			response = new ImageLoader.TagResponse(url) {
				@Override
				public final void onFailure() {
				}

				@Override
				protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
					postBitmap(bitmap);
				}

				private void postBitmap(final Bitmap bitmap) {
					if (bitmap != null) {
						RenrenApplication.getHandler().post(new Runnable() {
							@Override
							public void run() {
								// The cell may have been recycled for another contact or for the
								// blank item by the time the bitmap arrives; matching the tag that
								// getView set drops such stale results.
								if (url.equals(icon.getTag())) {
									icon.setImageBitmap(bitmap);
								}
							}
						});
					}
				}
			};
			bitmap = fragment.imageLoader.fetchBitmap(request);
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			} else {
				if (fragment.imageLoader.loadWithoutView(request, response))
					return;
				else if (Variables.cachedBitmap != null) {
					icon.setImageBitmap(Variables.cachedBitmap);
				}

			}
		}

	}

	/**
	 * A null list gives a grid with only the blank item. Each userId goes through Long.parseLong,
	 * so a non-numeric id throws NumberFormatException. E.g. two contacts give three items: the
	 * two avatars at 0 and 1, then the blank item at index 2.
	 */
	public void setData(List list) {
		items.clear();
		String what = "SelectContactGridAdapter setData list.size = ";
		if (list != null) {
			what = what + list.size();
			List<Contact> selectContacts = list;
			for (Iterator iterator = selectContacts.iterator(); iterator.hasNext();) {
				Contact contact = (Contact) iterator.next();
				FriendSelectMemberItem item = new FriendSelectMemberItem(
						Long.parseLong(contact.userId), contact.userName,
						contact.headUrl);
				items.add(item);
			}

		}
		// refreshSelectedGrid reserves one extra column for this trailing blank item.
		FriendSelectMemberItem selectContactGridItem = new FriendSelectMemberItem();
		selectContactGridItem.markChecked(2);
		items.add(selectContactGridItem);
		notifyDataSetChanged();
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
		// Positions double as ids, so an id does not stay with a contact across setData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LbsInviteFrientsFragment$SelectContactGridAdapter$ViewHolder viewHolder = null;
		String what = "SelectContactGridAdapter getView lposition = ";
		what = what + position;
		final FriendSelectMemberItem item = (FriendSelectMemberItem) items
				.get(position);

		if (convertView == null) {
			viewHolder = new LbsInviteFrientsFragment$SelectContactGridAdapter$ViewHolder(this);
			convertView = fragment.inflater.inflate(R.layout.selected_member_gallery_item,
					null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.avatar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LbsInviteFrientsFragment$SelectContactGridAdapter$ViewHolder) convertView
					.getTag();
		}
		if (item.getState() == 1) {
			// The tag has to be set before loadImage so that its delayed callback can match the
			// url.
			viewHolder.icon.setTag(item.getImageUrl());
			loadImage(viewHolder.icon, item.getImageUrl());

			viewHolder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					items.remove(item);
					// The cast makes this remove(Object), dropping the id value rather than the
					// element at that index.
					fragment.selectedIds.remove((Long) item.getMemberId());
					LbsInviteFrientsFragment.removeContact(fragment.selectedContacts, String.valueOf(item.getMemberId()));
                    // Rebuilds this adapter's items from selectedContacts, updates the badge and
                    // title, and resizes the grid.
                    fragment.refreshSelectedGrid();
					fragment.dataHolder.friendCheckStates
							.put(item.getMemberId(), false);
					fragment.friendAdapter.notifyDataSetChanged();
				}

			});
		} else {
			// Clearing the tag and listener matters on recycled views: a late avatar load for the
			// previous contact fails the tag check, and tapping this cell removes nothing.
			viewHolder.icon.setTag(null);
			viewHolder.icon.setOnClickListener(null);
			viewHolder.icon.setImageResource(R.drawable.new_button_gallery);

		}
		return convertView;
	}

}
