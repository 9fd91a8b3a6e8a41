/*
 * Base list adapter for friend lists that keeps a shared list of user ids (friendIds) and redraws
 * after each change to it. It also offers helpers to load avatars, open a chat, show a name card
 * and send friend or fan requests through ServiceProvider or AddFriendAction. Network callbacks
 * can arrive off the UI thread, so redraws and toasts are posted through the Handler made in the
 * constructor. requestFriend adds the id before the reply arrives and removes it again when the
 * reply reports failure, while removeFriend and the listener's cancel path add the id only
 * afterwards. Subclasses supply the four BaseAdapter methods.
 */
package com.meltavex.concept.android.friends;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import com.meltavex.concept.android.R;

public abstract class BaseCommonFriendsListAdapter extends BaseAdapter {

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds the adapter; posted Runnables run there.
	 */
	protected Handler handler;
	public Context context;
	protected LayoutInflater inflater;
	/**
	 * Raw list of Long user ids that subclasses read to decide row state; each add or remove here
	 * is followed by a redraw, and add never checks for an existing entry, so duplicates can build
	 * up.
	 */
	protected List friendIds = new ArrayList();

	private ImageLoader imageLoader;

	public BaseCommonFriendsListAdapter(Context context) {
		this.context = context;
		this.handler = new Handler();
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The returned instance is not kept.
		ImageLoaderManager.getInstanceForContext(1, context);
	}

	/**
	 * A null or empty URL does nothing and leaves whatever image the view already shows; otherwise
	 * the default head drawable is shown while loading and on failure.
	 */
	protected static void loadImage(final RecyclingImageView imageView,
			String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			LoadOptions options = new LoadOptions();
			options.loadingResId = R.drawable.common_default_head;
			options.failResId = R.drawable.common_default_head;
			RecyclingImageLoader.displayImage(imageView, imageUrl, options,
					null);
		}
	}

	/**
	 * 打开聊天框
	 */
	public final void openChat(String userName, long userId) {
		// 通过标示判断是否打开聊天的按钮
		boolean isEnaled = context.getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getBoolean("bt_switch_chat", true);
		// The flag defaults to true, so chat opens unless "bt_switch_chat" has been written as
		// false in the "setting" preferences.
		if (isEnaled) {

			ChatContentFragment.startChat(context, userId, userName,
					MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
		}
	}

	public final void removeFriend(final FriendItem item) {
		handler.sendEmptyMessage(18);

		final INetResponse removeFanResponse = new INetResponse() {

			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				// A reply that is null, not a JSON object, or rejected by Methods.checkResponse is
				// dropped with no toast; only result 1 marks the user, and any other result shows
				// the ProfileStatus_java_2 string.
				if ((response != null) && (response instanceof JsonObject)) {
					JsonObject jsonObject = (JsonObject) response;
					if (Methods.checkResponse(request, jsonObject)) {
						int result = (int) jsonObject.getNum("result");
						if (result == 1) {
							// Runs on the callback's thread, while the redraw and toast that
							// follow are posted to the handler.
							friendIds.add(Long.valueOf(item.getUserId()));
							handler.post(new Runnable() {
								public final void run() {
									notifyDataSetChanged();
									Methods.showToast(
											context.getResources().getString(
													R.string.contact_getfriends_invite_successfully),
											true);

								}
							});
						} else {
							handler.post(new Runnable() {
								public final void run() {
									Methods.showToast(
											context.getResources()
													.getString(
															R.string.ProfileStatus_java_2),
											true);
								}
							});
						}
					}
				}
			}
		};
		// The reply arrives asynchronously, so friendIds is unchanged when this method returns.
		ServiceProvider.becomeFan(item.getUserId(), removeFanResponse, false,
				10103);

	}

	public final void requestFriend(FriendItem item, String EntranceName) {
		// The request text is built from message_friend_request with the current user's name taken
		// from Variables.
		String requestMessage = context.getResources().getString(
				R.string.message_friend_request, Variables.userName);
		INetResponse response = new INetResponse() {

			@Override
			public void onResponse(INetRequest request, JsonValue response) {
				// Copied into final locals so the posted Runnable can read them; the whole reply
				// is then handled on the handler's thread.
				final INetRequest INetRequest = request;
				final JsonValue JsonValue = response;
				handler.post(new Runnable() {
					public final void run() {

						if ((JsonValue != null) && (JsonValue instanceof JsonObject)) {
							JsonObject obj = (JsonObject) JsonValue;
							if (Methods.checkResponse(INetRequest, obj)) {
								int result = (int) obj.getNum("result");
								if (result == 1) {
									Methods.showToast(
											context.getResources().getString(
													R.string.contact_getfriends_invite_successfully),
											true);
								} else {
									// Rolls back the add made right after sending. For example,
									// user 42 shows as requested at once and is removed here when
									// the result is 0.
									if (friendIds.contains(item.getUserId())) {
										friendIds.remove(Long.valueOf(item
												.getUserId()));
										notifyDataSetChanged();
									}
									Methods.showToast(
											context.getResources().getString(
													R.string.contact_getfriends_invite_failed),
											true);
								}
							} else {
								// A reply that fails checkResponse also rolls back the id but
								// shows no toast; a null or non-object reply leaves the id in
								// place.
								if (friendIds.contains(item.getUserId())) {
									friendIds.remove(Long.valueOf(item
											.getUserId()));
									notifyDataSetChanged();
								}
							}
						}
					}
				});
			}
		};
		ServiceProvider.requestFriend(item.getUserId(), requestMessage, response, false,
				595, 6, EntranceName);
		// Added as soon as the request is queued, so the row shows the requested state before the
		// reply comes back.
		friendIds.add(Long.valueOf(item.getUserId()));
		notifyDataSetChanged();

	}

	/**
	 * 发送好友申请
	 * 
	 * @param item
	 * @param message
	 */
	private void sendFriendRequest(FriendItem item, String message,
			String EntranceName) {
		// Handles replies the same way as requestFriend, but nothing here adds the id first, so
		// the removals only matter if the id was added elsewhere.
		INetResponse response = new INetResponse() {

			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				final INetRequest INetRequest = request;
				final JsonValue JsonValue = response;

				handler.post(new Runnable() {
					public final void run() {
						if ((JsonValue != null)
								&& (JsonValue instanceof JsonObject)) {
							JsonObject obj = (JsonObject) JsonValue;

							if (Methods.checkResponse(INetRequest, obj)) {
								int result = (int) obj.getNum("result");
								if (result == 1) {
									Methods.showToast(
											context.getResources().getString(
													R.string.contact_getfriends_invite_successfully),
											true);
								}

								else {

									if (friendIds.contains(item.getUserId())) {
										friendIds.remove(Long.valueOf(item
												.getUserId())); // 将userid从列表中删除
										notifyDataSetChanged();
									}

									Methods.showToast(
											context.getResources().getString(
													R.string.contact_getfriends_invite_failed),
											true);
								}
							} else {

								if (friendIds.contains(item.getUserId())) {
									friendIds.remove(Long.valueOf(item
											.getUserId())); // 将userid从列表中删除
									notifyDataSetChanged();
								}
							}

						}
					}
				});
			}

		};
		ServiceProvider.requestFriend(item.getUserId(), message, response,
				false, 595, 6, EntranceName);

	}

	private void sendAddFriendAction(FriendItem item, String content,
			String requestSource) {
		// Casts context to Activity, so this path needs an adapter built with an Activity; replies
		// go to a MyAddFriendActionListener for this item.
		AddFriendAction action = new AddFriendAction(
				new MyAddFriendActionListener(item), (Activity) context);
		action.sendRequest(item.getUserId(), content, 595,
				null, 6,
				requestSource);

	}

	/**
	 * Only two callbacks act. onRequestSucceeded shows the failure toast when result is not 1, and
	 * onRequestCancelled marks the user as requested and shows the success toast; started, failed
	 * and finished do nothing.
	 */
	private class MyAddFriendActionListener implements IAddFriendActionListener {
		FriendItem item;

		public MyAddFriendActionListener(FriendItem itme) {
			this.item = itme;
		}

		@Override
		public void onRequestStarted() {

		}

		@Override
		public final void onRequestSucceeded(JsonObject obj) {
			// obj is read with no null check, so the caller of this callback must pass an object.
			int result = (int) obj.getNum("result");
			if (result != 1) {

				handler.post(new Runnable() {
					public void run() {

						Methods.showToast(
								context.getResources().getString(
										R.string.contact_getfriends_invite_failed), true);
					}
				});

			}

		}

		@Override
		public final void onRequestFailed() {
		}

		@Override
		public final void onRequestFinished() {

		}

		@Override
		public final void onRequestCancelled() {

			handler.post(new Runnable() {
				public void run() {
					friendIds.add(Long.valueOf(item.getUserId()));
					notifyDataSetChanged();
					Methods.showToast(
							context.getResources().getString(
									R.string.contact_getfriends_invite_successfully), true);
				}
			});
		}
	}

	/**
	 * Adds the id with no duplicate check and redraws the list.
	 */
	public final void addFriendId(long userId) {
		friendIds.add(Long.valueOf(userId));
		notifyDataSetChanged();
	}

	protected final void showNameCard(long id, String EntranceName) {
		NameCardDialog.start(context, id, EntranceName, 0);

	}

	@Override
	public abstract int getCount();

	@Override
	public abstract Object getItem(int position);

	@Override
	public abstract long getItemId(int position);

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
