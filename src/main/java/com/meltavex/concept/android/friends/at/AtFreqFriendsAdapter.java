/*
 * Adapter for the horizontal frequent-friends strip. Each position before the last shows a
 * friend's avatar, name and check icon, and the last position shows an all-friends entry. Rows are
 * inflated once and reused through a view holder kept in the row tag. Selection is read from
 * selectedMap, keyed by user id; the owning component fills it through initSelection and then sets
 * mentioned ids to true. An avatar comes from the loader's immediate result if there is one;
 * otherwise an asynchronous load starts, and its callback posts the bitmap to the main handler.
 */
package com.meltavex.concept.android.friends.at;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.meltavex.concept.android.R;

public class AtFreqFriendsAdapter extends BaseAdapter {
	private Context context;
	
	private ArrayList friends;
	/**
	 * Holder of the row most recently bound by getView; it is reassigned on every call, so it is
	 * only meaningful inside that call.
	 */
	private AtFreqFriendsAdapter$ViewHolder viewHolder = null;
	private View.OnClickListener clickListener;
	private ImageLoader imageLoader;
	
	public AtFreqFriendsAdapter(Context context, ArrayList itemList) {
		this.context = context;
		this.friends = itemList;
		this.imageLoader = ImageLoaderManager.getInstanceForContext(1, this.context);
	}
	
	/**
	 * Returns null when no list is set; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public final FriendItem getFriend(int index) {
		return this.friends == null ? null : (FriendItem) this.friends.get(index);
	}
	
	/**
	 * Maps a user id to whether that friend is mentioned in the input. It is public so the
	 * component and its text watcher can write to it directly.
	 */
	public Map selectedMap = new HashMap();
	
	public final void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
	
	/**
	 * Marks every non-null friend in the list as unselected. Null items are skipped, and ids not
	 * in the list keep their current entries. Callers set mentioned ids to true afterwards, so
	 * this must run first.
	 */
	public final void initSelection(List list) {
		if (list != null) {
			Iterator listIterator = list.iterator();
			while (true) {
				if (listIterator.hasNext()) {
					final FriendItem friendItem = (FriendItem) listIterator.next();
					if (friendItem != null) {
						this.selectedMap.put(friendItem.getUserId(), false);
						continue;
					}
				} else {
					break;
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return this.friends == null ? 0 : this.friends.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getFriend(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no recycled row, the layout is inflated, the three child views are looked up once,
		// and the holder is stored as the row's tag.
		if (rowView == null) {
			LinearLayout convertView = (LinearLayout) inflater.inflate(R.layout.freq_friend, null);
			this.viewHolder = new AtFreqFriendsAdapter$ViewHolder(this);
			AtFreqFriendsAdapter$ViewHolder holder = this.viewHolder;
			holder.avatarView = (ImageView) convertView.findViewById(R.id.head_img_id);
			holder.checkView = (ImageView) convertView.findViewById(R.id.select_img_id);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
			convertView.setTag(holder);
			rowView = convertView;
		} else {
			this.viewHolder = (AtFreqFriendsAdapter$ViewHolder) rowView.getTag();
		}
		if (this.friends == null || this.friends.size() > 0) {
			FriendItem listItem = (FriendItem) this.friends.get(position);
			// Every position before the last is a friend row; the title is used as the avatar URL
			// and title2 as the shown name.
			if (position < (this.friends.size() - 1)) {
				String headUrl = listItem.getTitle();
				String nick = listItem.getTitle2();
				AtFreqFriendsAdapter$ViewHolder holder = this.viewHolder;
				final ImageView imageView = holder.avatarView;
				if (!TextUtils.isEmpty(headUrl)) {
					// The URL is the view's tag only during the load calls; it is replaced by the
					// position further down.
					imageView.setTag(headUrl);
					final ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(headUrl, ImageLoader.enabled);
					AtFreqFriendsAdapter$1 imageListener = new AtFreqFriendsAdapter$1(this, headUrl, headUrl, imageView);
					// A bitmap returned at once is shown immediately. Otherwise an asynchronous
					// load starts with the callback, and if that call returns false the shared
					// cached bitmap is shown when present.
					Bitmap bitmap = this.imageLoader.fetchBitmap(request);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else if (!this.imageLoader.loadForView(imageView, request, imageListener) && Variables.cachedBitmap != null) {
						imageView.setImageBitmap(Variables.cachedBitmap);
					}
				}
				holder.nameView.setText(nick);
				// The tag must end up as the Integer position, because the component's click
				// handler casts it to Integer to find the friend.
				holder.avatarView.setTag(Integer.valueOf(position));
				holder.avatarView.setOnClickListener(this.clickListener);
				holder.checkView.setVisibility(View.VISIBLE);
				FriendItem firndItem2 = this.getFriend(position);
				// Checked rows get the selected drawable and all others the unselected one; the
				// flag is looked up in selectedMap by user id.
				Boolean isChecked = false;
				if (this.selectedMap != null) {
					isChecked = (Boolean) this.selectedMap.get(firndItem2.getUserId());
				}
				if (isChecked == true) {
					this.viewHolder.checkView.setImageResource(R.drawable.at_freq_friends_selected);
				} else {
					this.viewHolder.checkView.setImageResource(R.drawable.at_freq_friends_unselected);
				}
			} else if (position == (this.friends.size() - 2)) {
				this.viewHolder.avatarView.setImageResource(R.drawable.publisher_all_friends_selector);
				this.viewHolder.checkView.setVisibility(View.GONE);
				this.viewHolder.nameView.setMaxWidth(Methods.dpToPx(48));
				this.viewHolder.nameView.setText(this.context.getString(R.string.all_firend));
				this.viewHolder.avatarView.setTag(Integer.valueOf(position));
				this.viewHolder.avatarView.setOnClickListener(this.clickListener);
			} else {
				this.viewHolder.avatarView.setImageResource(R.drawable.v5_10_publisher_all_pages_selector);
				this.viewHolder.checkView.setVisibility(View.GONE);
				this.viewHolder.nameView.setMaxWidth(Methods.dpToPx(48));
				this.viewHolder.nameView.setText(this.context.getString(R.string.all_firend));
				this.viewHolder.avatarView.setTag(Integer.valueOf(position));
				this.viewHolder.avatarView.setOnClickListener(this.clickListener);
			}
		}
		return rowView;
	}

	private void loadAvatar(ImageView imageView, String headUrl) {
		if (!TextUtils.isEmpty(headUrl)) {
			imageView.setTag(headUrl);
			ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(headUrl, ImageLoader.enabled);
			AtFreqFriendsAdapter$1 imageListener = new AtFreqFriendsAdapter$1(this, headUrl, headUrl, imageView);
			Bitmap bitmap = this.imageLoader.fetchBitmap(request);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else if (!this.imageLoader.loadForView(imageView, request, imageListener) && Variables.cachedBitmap != null) {
				imageView.setImageBitmap(Variables.cachedBitmap);
			}
		}
	}

	/**
	 * Replaces the backing list without notifying observers.
	 */
	public void setFriends(ArrayList arrayList) {
		this.friends = arrayList;
	}

	private void setContext(Context arg1) {
		this.context = arg1;
	}
}
