/*
 * Backs a contact list whose rows show a LoginFreeItem's name, avatar and one button; the button's
 * label and enabled state follow the item's friendState. Pressing an enabled button logs a
 * statistic. For user id 0 it also opens an SMS composer, and it then calls sendInvite when the
 * network is available. sendInvite sets friendState to 1 before sending, then to 3 or back to 0
 * depending on the reply, and redraws through notifyDataSetChanged. The constructor attaches a
 * ListViewScrollListener to the owning fragment's list, and release detaches it and empties the
 * items. Rows appear only after setItems, since getCount reports zero while no list is set.
 */
package com.meltavex.concept.android.friends.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.friends.AddFriendAction;
import com.meltavex.concept.android.friends.IAddFriendActionListener;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.loginfree.LoginFreeItem;
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

public class GetFriendsAdapter extends BaseAdapter {

	/**
	 * Stays null unless the constructor's fragment is a GetFriendsFragment or an
	 * InviteContactToFriendsFragment.
	 */
	private ListViewScrollListener mScrollListener;

	private LayoutInflater mInflater;
	/**
	 * Raw list holding the very reference given to setItems; getView binds only its LoginFreeItem
	 * elements.
	 */
	private ArrayList mArrayList;

	private ImageLoader mImgLoad;

	private ListView mListView;
	BaseFragment mFragment;
	Handler mHandler;
	Context mContext;
	Resources mResources;
	public boolean isLoading;

	/**
	 * A null fragment, or one of neither recognised type, leaves mListView and mScrollListener
	 * null, so no scroll listener is installed.
	 */
	public GetFriendsAdapter(Context mContext, BaseFragment fragment) {
		super();
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResources = mContext.getResources();
		if (fragment != null) {
			mFragment = fragment;
			if (mFragment instanceof GetFriendsFragment) {
				mListView = ((GetFriendsFragment) mFragment).getListView();
				mScrollListener = new ListViewScrollListener(this);
				mListView.setOnScrollListener(mScrollListener);
			} else if (mFragment instanceof InviteContactToFriendsFragment) {
				mListView = ((InviteContactToFriendsFragment) mFragment)
						.getListView();
				mScrollListener = new ListViewScrollListener(this);
				mListView.setOnScrollListener(mScrollListener);
			}
		}
		// Created on the constructor's thread; every state change and redraw that sendInvite
		// schedules runs on that thread's looper.
		mHandler = new Handler();
		ImageLoaderManager.getInstanceForContext(1, mContext);
	}

	private void setScrollListener(ListViewScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}

	private ListViewScrollListener getScrollListener() {
		return mScrollListener;
	}

	/**
	 * After this, mInflater and mResources are null, so the adapter must not inflate rows or send
	 * invites again.
	 */
	protected final void release() {
		if (mListView != null) {
			mListView.setOnScrollListener(null);
			mListView = null;
		}
		if (mScrollListener != null) {
			mScrollListener = null;
		}

		if (mFragment != null) {
			mFragment = null;
		}
		if (mResources != null) {
			mResources = null;
		}
		// Because setItems keeps the caller's list rather than a copy, this clear also empties the
		// list the caller handed in.
		if (mArrayList != null) {
			mArrayList.clear();
			notifyDataSetChanged();
		}
		if (mInflater != null) {
			mInflater = null;
		}
		if (mFragment != null) {
			mFragment = null;
		}
		if (mResources != null) {
			mResources = null;
		}
	}

	/**
	 * Does nothing for a null friend.
	 */
	public final void sendInvite(final LoginFreeItem friend, String source) {
		if (friend == null) {
			return;
		}

		// isSelf covers user id 0 as well as the logged-in user; for these items friendState is
		// never changed and no toast is shown.
		final boolean isSelf = friend.getUserId() == 0
				|| friend.getUserId() == Variables.userId;
		// Before any reply arrives, friendState is set to 1 so the row redraws disabled with the
		// invited label.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isSelf) {
					friend.friendState = 1;
					notifyDataSetChanged();
				}
			}
		});

		final String message = mResources.getString(R.string.message_friend_request,
				Variables.userName);

		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest iRequest,
					JsonValue jsonValue) {
				String responseStrVal = "response obj = " + (jsonValue != null ? jsonValue.toJsonString() : null);
				// mResources is null after release, so a reply that arrives after release is
				// dropped without touching the row.
				if (mContext != null && mHandler != null && friend != null
						&& mResources != null
						&& GetFriendsAdapter.this != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Three outcomes are possible. A reply that is not a JsonObject, or
							// that fails checkResponse, resets the state to 0 with the retry
							// toast. A "result" of 1 sets the state to 3 with the success toast.
							// Any other result, e.g. 0, resets the state to 0 with the
							// invite-failed toast.
							if (jsonValue != null && jsonValue instanceof JsonObject) {
								JsonObject jsonObject = (JsonObject) jsonValue;

								if (Methods.checkResponse(iRequest, jsonObject)) {
									if ((int) jsonObject.getNum("result") == 1) {
										if (!isSelf) {
											friend.friendState = 3;
											notifyDataSetChanged();
											Methods.showToast(
													mResources
															.getString(R.string.contact_getfriends_invite_successfully),
													true);
										}
									} else {
										if (!isSelf) {
											friend.friendState = 0;
											notifyDataSetChanged();
											Methods.showToast(
													mResources
															.getString(R.string.contact_getfriends_invite_failed),
													true);
										}
									}
								} else if (!isSelf) {
									friend.friendState = 0;
									notifyDataSetChanged();
									Methods.showToast(mResources.getString(R.string.contact_getfriends_fail_try), true);
								}
							} else {
								if (!isSelf) {
									friend.friendState = 0;
									notifyDataSetChanged();
									Methods.showToast(mResources.getString(R.string.contact_getfriends_fail_try), true);
								}
							}

						}
					});
				}
			}
		};

		// The same test as isSelf routes the request: those items get a quasi-friend request keyed
		// by phone number, all others a friend request carrying the formatted message and the
		// source tag.
		if (friend.getUserId() == 0 || friend.getUserId() == Variables.userId) {
			ServiceProvider.sendQuasiFriendRequest(friend.getPhoneNumber(), response, false);
		} else {
			ServiceProvider.requestFriend(friend.getUserId(),
					message, response, false, 593, 6,
					source);
		}
	}

	/**
	 * Stores the reference without copying, then redraws; later changes to the caller's list show
	 * up after the next notifyDataSetChanged.
	 */
	public final void setItems(ArrayList arrayList) {
		mArrayList = arrayList;
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views in its tag; recycle blanks the avatar so a reused row does not
	 * show the previous person's picture while the new one loads.
	 */
	private static class Holder {
		RecyclingImageView image;
		TextView title;
		Button button;

		final void recycle() {
			if (image != null) {
				image.setImageBitmap(null);
			}
		}
	}

	@Override
	public int getCount() {
		return mArrayList == null ? 0 : mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// position must lie within getCount, because List.get throws otherwise.
		return mArrayList == null ? null : mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same id may refer to a different item after setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes setItems has been called; ListView only asks for rows while getCount is above
		// zero.
		Object obj = mArrayList.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();

			convertView = mInflater.inflate(R.layout.vc_0_0_1_common_friends_list_item, null);
			holder.image = (RecyclingImageView) convertView
					.findViewById(R.id.common_friends_item_head);
			holder.title = (TextView) convertView
					.findViewById(R.id.common_friends_item_name);
			holder.button = (Button) convertView
					.findViewById(R.id.common_friends_item_btn);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Setting the tag on every call is harmless for a recycled view, which already carries
		// this same holder.
		convertView.setTag(holder);
		// Elements that are not LoginFreeItem return the view unbound, still showing whatever it
		// last displayed.
		if (obj instanceof LoginFreeItem) {
			Holder holder1 = (Holder) convertView.getTag();
			holder1.recycle();
			final LoginFreeItem item = (LoginFreeItem) mArrayList.get(position);
			// A null element keeps the recycled title and button; only the avatar was cleared by
			// recycle.
			if (item == null) {
				return convertView;
			}
			String mName = item.getUserName();
			
			if (!TextUtils.isEmpty(mName)) {

				String userHeadUrl = item.getHeadUrl();
				holder1.title.setText(mName);
				// State 0 enables the button with the invite label for user id 0 and the
				// add-friend label otherwise. States 1 and 3 disable it with the invited label,
				// but only for nonzero ids. Any other state, or id 0 in state 1 or 3, leaves the
				// button as the recycled row had it.
				switch (item.friendState) {
				case 0:
					holder1.button.setEnabled(true);
					if (item.getUserId() == 0)
						holder1.button.setText(mResources.getText(R.string.contact_getfriends_invite_bt));
					else
						holder1.button.setText(mResources.getText(R.string.contact_getfriends_addfriend_btn));

					holder1.button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The statistic code is "9" for user id 0 and "5" for everyone else.
							if (item.getUserId() == 0) {
								StatisticsManager.logAddFriend(1, "9",
										String.valueOf(item.getUserId()));
							} else {
								StatisticsManager.logAddFriend(1, "5",
										String.valueOf(item.getUserId()));
							}
							// For id 0, an SMS composer is opened to the item's phone number with
							// the invite text; sendInvite still runs afterwards and takes its
							// quasi-friend path.
							if (item.getUserId() == 0) {
								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_SENDTO);
								sendIntent.setData(Uri.parse("smsto:"
										+ item.getPhoneNumber()));
								sendIntent.putExtra("sms_body", mResources.getString(
										R.string.contact_getfriends_invite_content,
										Variables.userName));
								mContext.startActivity(sendIntent);
							}
							if (Methods.isNetworkAvailable(mContext, true)) {
								sendInvite(item, "squareaf-contact");
							}
						}
					});
					break;
				case 1:
					if (item.getUserId() != 0) {
						holder1.button.setEnabled(false);
						holder1.button.setText(mResources.getString(R.string.contact_getfriends_invited));
					}
					break;
				case 3:
					if (item.getUserId() != 0) {
						holder1.button.setEnabled(false);
						holder1.button.setText(mResources.getString(R.string.contact_getfriends_invited));
					}
					break;
				default:
					break;
				}

				loadAvatar(holder1.image, userHeadUrl);
				// Row clicks open the name card only for items with a nonzero user id.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.getUserId() != 0) {
							StatisticsManager.logSearch(1,
									String.valueOf(3));
							showNameCard(item.getUserId(), item.getUserName());
						}
					}
				});
			} else {
				// An empty name clears the row and removes both click listeners, so a recycled row
				// cannot act on a previous item.
				holder1.title.setText("");
				holder1.button.setEnabled(false);
				holder1.button.setOnClickListener(null);
				convertView.setOnClickListener(null);
			}
		}
		return convertView;
	}

	/**
	 * Repeats getView's LoginFreeItem binding for a view that already holds a Holder tag. It casts
	 * without a type check, so any other element type throws ClassCastException, and when the name
	 * is empty it leaves the row unchanged.
	 */
	private void bindItem(int position, View convertView) {
		Holder holder = (Holder) convertView.getTag();
		holder.recycle();
		final LoginFreeItem item = (LoginFreeItem) mArrayList.get(position);
		if (item == null) {
			return;
		}
		String mName = item.getUserName();

		if (!TextUtils.isEmpty(mName)) {

			String userHeadUrl = item.getHeadUrl();
			holder.title.setText(mName);
			switch (item.friendState) {
			case 0:
				holder.button.setEnabled(true);
				if (item.getUserId() == 0)
					holder.button.setText(mResources.getText(R.string.contact_getfriends_invite_bt));
				else
					holder.button.setText(mResources.getText(R.string.contact_getfriends_addfriend_btn));

				holder.button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.getUserId() == 0) {
							StatisticsManager.logAddFriend(1, "9",
									String.valueOf(item.getUserId()));
						} else {
							StatisticsManager.logAddFriend(1, "5",
									String.valueOf(item.getUserId()));
						}
						if (item.getUserId() == 0) {
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SENDTO);
							sendIntent.setData(Uri.parse("smsto:"
									+ item.getPhoneNumber()));
							sendIntent.putExtra("sms_body", mResources.getString(
									R.string.contact_getfriends_invite_content,
									Variables.userName));
							mContext.startActivity(sendIntent);
						}
						if (Methods.isNetworkAvailable(mContext, true)) {
							sendInvite(item, "squareaf-contact");
						}
					}
				});
				break;
			case 1:
				if (item.getUserId() != 0) {
					holder.button.setEnabled(false);
					holder.button.setText(mResources.getString(R.string.contact_getfriends_invited));
				}
				break;
			case 3:
				if (item.getUserId() != 0) {
					holder.button.setEnabled(false);
					holder.button.setText(mResources.getString(R.string.contact_getfriends_invited));
				}
				break;
			default:
				break;
			}

			loadAvatar(holder.image, userHeadUrl);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.getUserId() != 0) {
						StatisticsManager.logSearch(1,
								String.valueOf(3));
						showNameCard(item.getUserId(), item.getUserName());
					}
				}
			});
		}
	}

    /**
     * BaseActivity is tested first so its overload of start is chosen; a context that is not an
     * Activity opens nothing.
     */
    private void showNameCard(final long userId, final String userName) {
        if(mContext instanceof BaseActivity) {
            NameCardDialog.start((BaseActivity) mContext, userId, userName, 0);
        }else if(mContext instanceof Activity){
            NameCardDialog.start((Activity) mContext, userId, userName, 0);
        }
    }

	/**
	 * The default head image is shown both while loading and when loading fails, e.g. for an empty
	 * or unreachable URL.
	 */
	private static void loadAvatar(RecyclingImageView image,
			String headImageUrl) {
		final LoadOptions loadOptions = new LoadOptions();
		loadOptions.loadingResId = R.drawable.common_default_head;
		loadOptions.failResId = R.drawable.common_default_head;
		RecyclingImageLoader.displayImage(image, headImageUrl, loadOptions,
				null);
	}

	/**
	 * Sends the request through AddFriendAction and reports back on the fragment's activity via
	 * runOnUiThread, so mFragment must still be set. A result other than 1, or a failure, resets
	 * the state to 0 with a toast. A cancel sets it to 3 with the success toast. A result of 1
	 * leaves the state as it was.
	 */
	private void addFriend(final LoginFreeItem record_2in1, String message,
			String source) {
		IAddFriendActionListener mAddFriendActionListener = new IAddFriendActionListener() {

			@Override
			public final void onRequestStarted() {

			}

			@Override
			public final void onRequestSucceeded(JsonObject jsonObject) {
				final int result = (int) jsonObject.getNum("result");
				if (result != 1) {
					mFragment.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							record_2in1.friendState = 0;
							GetFriendsAdapter.this.notifyDataSetChanged();
							Methods.showToast(
									mResources
											.getString(R.string.contact_getfriends_invite_failed),
									true);
						}
					});
				}
			}

			@Override
			public final void onRequestFailed() {
				mFragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						record_2in1.friendState = 0;
						GetFriendsAdapter.this.notifyDataSetChanged();
						Methods.showToast(
								mResources
										.getString(R.string.contact_getfriends_fail_try),
								true);
					}
				});
			}

			@Override
			public final void onRequestFinished() {

			}

			@Override
			public final void onRequestCancelled() {
				mFragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						record_2in1.friendState = 3;
						GetFriendsAdapter.this.notifyDataSetChanged();
						Methods.showToast(
								mResources
										.getString(R.string.contact_getfriends_invite_successfully),
								true);
					}
				});
			}
		};
		AddFriendAction action = new AddFriendAction(mAddFriendActionListener,
				mFragment.getActivity());
		// Passes the same two numeric arguments that sendInvite gives requestFriend, with null in
		// the slot between them.
		action.sendRequest(record_2in1.getUserId(), message, 593, null, 6,
				source);
	}

}
