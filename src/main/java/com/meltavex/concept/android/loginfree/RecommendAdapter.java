/*
 * List adapter that shows recommended users as feed-style rows and sends add-friend requests for
 * them. getView reuses one NewsfeedHolder per row view and binds the head photo, name and status
 * or photo caption. Head photos come from the primary ImageLoader and small images from the
 * secondary one, with RecommendAdapter$2 and $7 dropping bitmaps meant for recycled views. Add
 * requests set each item's friendState from the network reply (1, 3 or 0 in this code) and raise
 * addedCount, and every change ends in notifyDataSetChanged. After release() the list is gone and
 * getCount returns 0.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.friends.AddFriendAction;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.RenrenBaseListView;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.emotion.EmotionTools;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Holds LoginFreeItem objects, cast on each read. setLoginFreeItems replaces the list by
	 * reference and release sets it to null, which getCount and getItem check.
	 */
	ArrayList loginFreeItems = new ArrayList();

	/**
	 * The holder of the row most recently bound by getView; it is overwritten on each call.
	 */
	private NewsfeedHolder holder = null;
	/**
	 * hasLoaded and hasAdded are set from outside and read only by the row click listener
	 * RecommendAdapter$1.
	 */
	private boolean hasLoaded = false;
	private boolean hasAdded = false;

	/**
	 * activity and fragment are package-private so the callback classes can reach the resources,
	 * the UI thread and the fragment's activity.
	 */
	BaseActivity activity;
	BaseFragment fragment;
	/**
	 * Bound to the looper of the thread that creates the adapter; sendAddFriendRequest posts the
	 * friendState-1 update through it.
	 */
	private Handler mainHandler = new Handler();
	private RenrenBaseListView listView;

	private Resources resources;
	private ListViewScrollListener scrollListener;
	private ImageLoader secondaryImageLoader;
	private ImageLoader primaryImageLoader;
	/**
	 * Raised by one for each single add that succeeds and set to the item count when a batch
	 * succeeds; package-private so the callbacks can change it.
	 */
	int addedCount = 0;

	private boolean batchMode = false;

	public RecommendAdapter(BaseActivity context, RenrenBaseListView listView,
			final BaseFragment fragment) {
		this.activity = context;
		this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		resources = this.activity.getResources();
		// The adapter installs its own scroll listener on the list view, replacing any listener
		// set earlier.
		this.scrollListener = new ListViewScrollListener(this);
		this.listView.setOnScrollListener(this.scrollListener);

		// fragment stays null unless a RecommendFriendsFragment is passed.
		// sendAddFriendRequestByAction and RecommendAdapter$6 call fragment.getActivity(), so they
		// need one.
		if (fragment instanceof RecommendFriendsFragment) {
			this.fragment = (RecommendFriendsFragment) fragment;
		}

		// Instance 2 serves loadSmallImage; instance 1 serves head photos in loadImage and
		// bindHead.
		this.secondaryImageLoader = ImageLoaderManager
				.getInstanceForContext(2, this.activity);
		this.primaryImageLoader = ImageLoaderManager
				.getInstanceForContext(1, this.activity);

	}

	private void setAddedCount(int addedCount) {
		this.addedCount = addedCount;
	}

	private int getAddedCount() {
		return addedCount;
	}

	/**
	 * Same flow as bindHead, for any image view: set the tag and click listener, look in the
	 * cache, then load asynchronously.
	 */
	private void loadImage(final ImageView imageView, String link) {
		// An empty link leaves the view untouched, so a recycled view keeps its earlier image and
		// visibility.
		if (TextUtils.isEmpty(link)) {

		} else {
			// The tag is set before loading so that RecommendAdapter$2 can later check the bitmap
			// still belongs to this view.
			imageView.setTag(link);
			imageView.setOnClickListener(clickListener);
			imageView.setVisibility(View.VISIBLE);

			final ImageLoader loader = this.primaryImageLoader;
			ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(link,
					ImageLoader.enabled);
			RecommendAdapter$2 response = new RecommendAdapter$2(this, link, link,
					imageView);

			// A cached bitmap is shown at once. Otherwise loadForView starts the load, and if it
			// returns false the shared Variables.cachedBitmap is shown, when there is one.
			Bitmap bmp = loader.fetchBitmap(request);
			if (bmp != null) {
				imageView.setImageBitmap(bmp);
			} else {
				if (!loader.loadForView(imageView, request, response)) {
					if (Variables.cachedBitmap != null) {
						imageView.setImageBitmap(Variables.cachedBitmap);
					}
				}
			}
		}
	}

	/**
	 * Stores the caller's list itself, not a copy, so a later release() clears that same list.
	 */
	public final void setLoginFreeItems(ArrayList arrayList) {
		this.loginFreeItems = arrayList;
		notifyDataSetChanged();
	}

	public final void setHasAdded(boolean hasAdded) {
		this.hasAdded = hasAdded;
	}

	public final boolean getHasAdded() {
		return hasAdded;
	}

	public final void setHasLoaded(boolean hasLoaded) {
		this.hasLoaded = hasLoaded;
	}

	public final boolean getHasLoaded() {
		return hasLoaded;
	}

	private void sendAddFriendRequest(final LoginFreeItem item,
			String requestDestination) {
		// friendState 1 is posted before the request goes out, so the row shows state 1 until
		// RecommendAdapter$5$1 sets 3 or 0 from the reply.
		mainHandler.post(new RecommendAdapter$4(this, item));

		// The message is add_friend_text formatted with an empty argument.
		String addfriendMessage = resources.getString(
				R.string.add_friend_text, "");

		RecommendAdapter$5 response = new RecommendAdapter$5(this, item);
		// The two branches differ only in the number passed: 10265 for alternate-source items and
		// 10134 for the rest.
		if (item.isAlternateSource()) {
			ServiceProvider.addFriend(item.getUserId(), addfriendMessage,
					response, false, 10265, 4, requestDestination);
		} else {
			ServiceProvider.addFriend(item.getUserId(), addfriendMessage,
					response, false, 10134, 4, requestDestination);
		}
	}

	/**
	 * Like sendAddFriendRequest, but it sends the caller's text and does not set friendState to 1
	 * first.
	 */
	private void sendAddFriendRequestWithText(final LoginFreeItem item,
			String text, String requestDestination) {
		RecommendAdapter$5 response = new RecommendAdapter$5(this, item);
		if (item.isAlternateSource()) {
			ServiceProvider.addFriend(item.getUserId(), text, response, false,
					10265, 4, requestDestination);
		} else {
			ServiceProvider.addFriend(item.getUserId(), text, response, false,
					10134, 4, requestDestination);
		}
	}

	/**
	 * Sends through AddFriendAction, with RecommendAdapter$6 updating the item; fragment must be
	 * non-null here.
	 */
	private void sendAddFriendRequestByAction(final LoginFreeItem item,
			String text, String requestDestination) {
		RecommendAdapter$6 listener = new RecommendAdapter$6(this, item);

		if (item.isAlternateSource()) {
			AddFriendAction action = new AddFriendAction(listener, fragment
					.getActivity());
			action.sendRequest(item.getUserId(), text, 10265, null, 4,
					requestDestination);
		} else {
			AddFriendAction action = new AddFriendAction(listener, fragment
					.getActivity());
			action.sendRequest(item.getUserId(), text, 10134, null, 4,
					requestDestination);
		}
	}

	private void setBatchMode(boolean batchMode) {
		this.batchMode = batchMode;
	}

	private boolean getBatchMode() {
		return this.batchMode;
	}

	/**
	 * Runs the same three binding steps as getView, in the same order.
	 */
	private void bindItem(NewsfeedHolder holder, LoginFreeItem item) {
		bindHead(holder, item);
		bindName(holder, item);
		bindContent(holder, item);
	}

	private void bindHead(final NewsfeedHolder holder, final LoginFreeItem item) {

		// Hidden first so that an item without a head URL does not show the recycled row's
		// previous photo.
		holder.photoView.setVisibility(View.GONE);

		// 头像
		final String headUrl = item.getHeadUrl();
		final ImageView imageView = holder.photoView;

		if (TextUtils.isEmpty(headUrl)) {

		} else {
			// The URL tag is what RecommendAdapter$2 compares against when a late bitmap arrives.
			imageView.setTag(headUrl);
			imageView.setOnClickListener(clickListener);
			imageView.setVisibility(View.VISIBLE);

			final ImageLoader loader = this.primaryImageLoader;
			ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(headUrl,
					ImageLoader.enabled);
			RecommendAdapter$2 response = new RecommendAdapter$2(this, headUrl,
					headUrl, imageView);

			Bitmap bmp = loader.fetchBitmap(request);
			if (bmp != null) {
				imageView.setImageBitmap(bmp);
			} else {
				if (!loader.loadForView(imageView, request, response)) {
					if (Variables.cachedBitmap != null) {
						imageView.setImageBitmap(Variables.cachedBitmap);
					}
				}
			}
		}
	}

	private void bindName(final NewsfeedHolder holder, final LoginFreeItem item) {

		// Hidden first; it becomes visible again only when the item has a non-null name.
		holder.nameView.setVisibility(View.GONE);

		// 昵称
		final String nameText = item.getUserName();
		if (nameText != null) {
			holder.nameView.setVisibility(View.VISIBLE);
			// setText runs text through this filter, so names longer than four characters are cut:
			// "abcdef" shows as "abcd". The END ellipsis applies only if those four characters
			// don't fit.
			holder.nameView.setFilters(new InputFilter[] { this.nameLengthFilter });
			holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
			holder.nameView.setText(nameText);
			holder.nameView.setOnClickListener(clickListener);
		}
	}

	private void bindContent(NewsfeedHolder holder, final LoginFreeItem item) {

		// Hidden first so a recycled row doesn't keep the previous item's text when this item has
		// none.
		holder.commentText.setVisibility(View.GONE);

		final String commentBody = item.getStatus();
		final int photoCount = item.getPhotoCount();

		// With photos, the first non-null caption among the first photoCount entries is used. For
		// example, captions {null, "x"} with a count of 2 give "x". getCaptions() needs at least
		// photoCount entries.
		if (photoCount > 0) {
			String captionText = null;
			for (int i = 0; i < photoCount; i++) {
				if (item.getCaptions()[i] != null) {
					captionText = item.getCaptions()[i];
					break;
				}
			}

			// An empty or missing caption falls back to the sent_a_photo_text string.
			if (TextUtils.isEmpty(captionText)) {
				holder.commentText.setVisibility(View.VISIBLE);
				captionText = activity.getResources().getString(
						R.string.sent_a_photo_text);
				holder.commentText.setText(captionText);
				holder.commentText.setOnClickListener(this.clickListener);
			} else {
				holder.commentText.setVisibility(View.VISIBLE);
				SpannableStringBuilder sp = EmotionTools.toEmotionSpannable(captionText);
				holder.commentText.setText(sp);
				holder.commentText.setOnClickListener(this.clickListener);
			}
		} else {
			// Without photos, the status is shown as emotion text when it is non-empty; otherwise
			// the view stays hidden.
			if (!TextUtils.isEmpty(commentBody)) {
				holder.commentText.setVisibility(View.VISIBLE);
				SpannableStringBuilder sp = EmotionTools.toEmotionSpannable(commentBody);
				holder.commentText.setText(sp);
				holder.commentText.setOnClickListener(this.clickListener);
			} else {
				holder.commentText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Like loadImage, but it uses the secondary loader and RecommendAdapter$7 and sets no click
	 * listener. When loadForView returns false it clears the image instead of using the shared
	 * cached bitmap.
	 */
	private void loadSmallImage(final ImageView imageView, String link) {
		if (TextUtils.isEmpty(link)) {

		} else {
			imageView.setTag(link);

			final ImageLoader loader = this.secondaryImageLoader;
			ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(link,
					ImageLoader.enabled);
			RecommendAdapter$7 response = new RecommendAdapter$7(this, link,
					imageView);

			Bitmap bmp = loader.fetchBitmap(request);
			if (bmp != null) {
				imageView.setImageBitmap(bmp);
			} else {
				if (!loader.loadForView(imageView, request, response)) {
					imageView.setImageBitmap(null);
				}
			}
		}
	}

	public final void batchAddFriends() {
		Methods.traceDetailed(this, "tag", "批量加为好友");
		// The list must be non-null here; an empty one only writes a trace and sends nothing.
		if (loginFreeItems.size() == 0) {
			Methods.traceDetailed(this, "tag",
					"batch add friends failed, loginFreeItems is null");
		} else {
			StringBuffer ids = new StringBuffer();
			StringBuffer names = new StringBuffer();
			LoginFreeItem item = null;
			// Non-zero ids are joined with '、'. For example, ids 11, 0 and 12 give "11、12、" before
			// trimming.
			for (int i = 0; i < loginFreeItems.size(); i++) {
				item = (LoginFreeItem) loginFreeItems.get(i);
				if (item.getUserId() != 0) {
					ids.append(item.getUserId() + "、");
				}
			}

			// Removes the trailing separator, turning "11、12、" into "11、12".
			if (!TextUtils.isEmpty(ids) && ids.toString().length() > 0) {
				ids.deleteCharAt(ids.length() - 1);
			}

			if (!TextUtils.isEmpty(names) && names.toString().length() > 0) {
				names.deleteCharAt(names.length() - 1);
			}

			// RecommendAdapter$8 applies the one reply to every item in the list.
			RecommendAdapter$8 response = new RecommendAdapter$8(this);
			ServiceProvider.batchRequest(ids.toString(), names.toString(),
					response);
		}

	}

	/**
	 * A single listener instance is shared by the head, name and caption views of all rows.
	 */
	private View.OnClickListener clickListener = new RecommendAdapter$1(this);

	private InputFilter nameLengthFilter = new RecommendAdapter$3(this);

	private static void emptyHook() {
	}

	private static void emptyHookSecond() {
	}

	/**
	 * Clears the list before dropping it, so any caller still holding the same list sees it empty.
	 * Afterwards getCount returns 0, so the list view asks for no rows. fragment and the loaders
	 * are left as they are.
	 */
	public final void release() {

		this.activity = null;
		this.listView = null;
		this.resources = null;
		if (this.loginFreeItems != null) {
			this.loginFreeItems.clear();
		}
		this.loginFreeItems = null;
	}

	@Override
	public int getCount() {
		if (loginFreeItems == null) {
			return 0;
		} else {
			return loginFreeItems.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// With no list, this returns Integer 0 rather than a LoginFreeItem.
		if (loginFreeItems == null) {
			return Integer.valueOf(0);
		} else {
			return loginFreeItems.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates feed_item, builds a NewsfeedHolder and installs its touch delegate. A
		// recycled row gets its holder back from the view's tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.feed_item, null);
			holder = new NewsfeedHolder(view);
			holder.installTouchDelegate();
			convertView = holder.itemView;
		} else {
			holder = (NewsfeedHolder) convertView.getTag();
		}
		// Setting the tag on both paths lets the next reuse of this view find its holder.
		convertView.setTag(holder);

		// The position must lie within loginFreeItems. The binding order of head, name, then
		// content matches bindItem.
		final LoginFreeItem item = (LoginFreeItem) loginFreeItems.get(position);
		bindHead(holder, item);
		bindName(holder, item);
		bindContent(holder, item);
		return convertView;
	}
}
