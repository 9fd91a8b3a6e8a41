/*
 * Drives @-mention handling for a publisher text box: it follows edits and cursor moves in a
 * SelectionEditText, tracks an open mention by the '@' position in atStartIndex and the typed
 * atKeyword, and shows a horizontal friend list filtered with PinyinSearch. Friends load once on a
 * LoadFriendsTask; until friendsLoaded is set, typing only grows the keyword, and the task filters
 * on completion if a mention is still open. A privacy level, set by setAtInfo directly or from a
 * network reply, gates the @ button that opens AtFriendsFragment, whose picks come back as a
 * broadcast that insertAtFriends merges into the text. The receiver registered at construction is
 * unregistered in release.
 */
package com.meltavex.concept.android.friends.at;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.dao.FriendsDAO;
import com.meltavex.concept.android.friends.DynamicAtAdapter;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.friends.at.view.AdapterView;
import com.meltavex.concept.android.friends.at.view.HListView;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.miniPublisher.MiniPublisherView;
import com.meltavex.concept.android.miniPublisher.SelectionEditText;
import com.meltavex.concept.android.miniPublisher.SelectionEditText.OnSelectionChangedListener;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.publisher.InputPublisherViews;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.PinyinSearch;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;


import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the selection listener so cursor moves made by tapping can close an open mention.
 */
public class AtLogic implements OnSelectionChangedListener {
	private static int SOURCE_PUBLISHER = 1;
	private static int SOURCE_FRIENDS = 2;
	private static int SOURCE_FEED = 3;
	private static int SOURCE_UNKNOWN = 0;
	private static int MODE_DEFAULT = 1;

	/**
	 * Friend ids parsed from the whole text, recomputed on every onTextChanged.
	 */
	public ArrayList atUserIdList;
	Context context;
	int atCount;
	ArrayList atNames;
	/**
	 * Filled by parseAtNamesAndIds just before the picker opens and sent as "idList"; it is a
	 * fresh array of 14 each time.
	 */
	long[] atUserIds;
	private int lastSelectionStart;
	private LoadFriendsTask loadFriendsTask;
	private BroadcastReceiver freqFriendReceiver;
	private MiniPublisherView publisherView;
	DynamicAtAdapter adapter;
	LinearLayout popupLayout;
	ArrayList allFriends;
	ArrayList friendList;
	private ArrayList searchResults;
	/**
	 * Set on the main thread in onPostExecute; every filterFriends call from typing waits on it.
	 */
	AtomicBoolean friendsLoaded;
	private LinearLayout emptyLayout;
	private TextView emptyView;
	SelectionEditText editText;
	private HListView friendListView;
	/**
	 * Index of the '@' that opened the current mention, or -1 when no mention is open.
	 */
	public int atStartIndex;
	/**
	 * Characters typed after that '@'; it is replaced by a new builder, not cleared, whenever the
	 * mention ends.
	 */
	public StringBuilder atKeyword;
	/**
	 * Starts at -1, meaning unknown; 0 and 1 allow mentions, any other value blocks the @ button.
	 */
	int privacy;
	private FriendsDAO friendsDao;
	long userId;

	/**
	 * Takes the edit text, popup and bar from the MiniPublisherView and finds the list and empty
	 * view by id; initView then registers the receiver and starts loading friends, so each
	 * instance needs a matching release.
	 */
	public AtLogic(MiniPublisherView publisherView, Context context) {
		privacy = -1;
		atNames = new ArrayList();
		atUserIdList = new ArrayList();
		loadFriendsTask = null;
		friendsLoaded = new AtomicBoolean(false);
		atStartIndex = -1;
		atKeyword = new StringBuilder();
		friendList = new ArrayList();
		allFriends = new ArrayList();
		searchResults = new ArrayList();

		this.context = context;
		this.publisherView = publisherView;
		editText = this.publisherView.getEditText();
		popupLayout = this.publisherView.getEmotionContainer();
		emptyLayout = this.publisherView.getInputBar();

		friendListView = (HListView) this.publisherView
				.findViewById(R.id.editNewsfeed_friend_listview);
		emptyView = (TextView) this.publisherView
				.findViewById(R.id.editNewsfeed_empty_view);
		initView();

	}

	/**
	 * Creates the logic for an {@link InputPublisherViews} layout.
	 * 
	 * @param publisherViews
	 *            the views holding the edit text and the @ list
	 * @param context
	 *            the context the views belong to
	 */
	public AtLogic(InputPublisherViews publisherViews, Context context) {
		privacy = -1;
		atNames = new ArrayList();
		atUserIdList = new ArrayList();
		loadFriendsTask = null;
		friendsLoaded = new AtomicBoolean(false);
		atStartIndex = -1;
		atKeyword = new StringBuilder();
		friendList = new ArrayList();
		allFriends = new ArrayList();
		searchResults = new ArrayList();
		this.context = context;
		// With publisherView null, afterTextChanged never clears a reply name for this layout.
		publisherView = null;
		editText = publisherViews.editText;
		popupLayout = publisherViews.atPanel;
		friendListView = publisherViews.atList;
		emptyLayout = publisherViews.topPanel;
		emptyView = publisherViews.atCountText;
		initView();
	}

	private int getPrivacy() {
		return privacy;
	}

	/**
	 * 初始化成员
	 */
	private void initView() {
		// The receiver keeps a reference to this instance until release unregisters it.
		freqFriendReceiver = new FreqFriendReceiver(this);
		friendListView.setEmptyView(emptyView);
		adapter = new DynamicAtAdapter(context);
		friendListView.setAdapter(adapter);
		IntentFilter filter = new IntentFilter(
				"com.meltavex.concept.android.at_freq_friends_back");
		context.registerReceiver(freqFriendReceiver, filter);
		loadFriendsTask = new LoadFriendsTask(this);
		loadFriendsTask.execute();
		// A click replaces the '@' and keyword with "@name(uid)" as spanned text. Example:
		// atStartIndex 5 and keyword "li" replace characters 5 to 8, that is '@', 'l' and 'i'; if
		// that end passes the text length, the replacement runs to the end of the text.
		friendListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public final void onItemClick(int position) {

						if (adapter == null || editText == null)
							return;
						FriendItem item = (FriendItem) adapter.getItem(position);
						if (item == null)
							return;
						StringBuilder builder = new StringBuilder();
						builder.append("@");
						builder.append(item.getTitle2());
						builder.append("(").append(item.getUserId()).append(")");
						// A friend already mentioned in the text is not inserted again.
						if (AtFreqFriendsTools.parseAtUids(editText.getText().toString())
								.contains(Long.valueOf(item.getUserId()))) {
							return;
						}
						Editable text = editText.getEditableText();
						// Without an open mention (atStartIndex -1) the click inserts nothing.
						if (text != null && atStartIndex >= 0) {
							if ((atStartIndex + atKeyword.length() + 1) > text
									.length()) {
								text.replace(atStartIndex, text.length(),
										AtFreqFriendsTools
												.buildSpannableText(context,
														builder.toString()));
							} else {
								text.replace(
										atStartIndex,
										atStartIndex + atKeyword.length() + 1,
										AtFreqFriendsTools
												.buildSpannableText(context,
														builder.toString()));
							}
						}

					}
				});

	}

	/**
	 * A null info sets privacy to 0, which allows mentions. A rank of Integer.MIN_VALUE asks the
	 * server: getAtCount 2 and 3 call setPhotoPrivacy with 0 and 1, 1 calls setBlogPrivacy, and
	 * any other value sets 0; any other rank is used as the privacy directly. While a request is
	 * pending, privacy stays -1 and checkAtLimit shows the network error toast.
	 */
	public final void setAtInfo(AtFriendsInfo info) {

		if (info == null) {
			privacy = 0;

		} else {

			INetResponse response = new INetResponse() {

				@Override
				public void onResponse(INetRequest request, JsonValue response) {

					if (response instanceof JsonObject) {
						JsonObject result = (JsonObject) response;
						if (Methods.checkResponse(request, result)) {
							JsonValue privacyValue = result
									.getJsonValue("privacy_level");
							if (privacyValue != null) {

								// The level arrives as a JSON value and is parsed from its string
								// form.
								privacy = Integer.valueOf(privacyValue
										.toString());

							}

						} else if (Methods.isSessionExpired(result)) {

							Methods.showDefaultNetError();

						}
					}

				}

			};

			int type = info.getAtCount();
			long objectId = info.getLatestAtTime();
			// Kept for the picker bundle built in bindAtButton.
			userId = info.getFriendId();

			if (info.getRank() == Integer.MIN_VALUE) {
				if (type == 2) {

					ServiceProvider.setPhotoPrivacy(response, 0, objectId,
							userId, false);
				} else if (type == 3) {
					ServiceProvider.setPhotoPrivacy(response, 1, objectId,
							userId, false);
				} else if (type == 1) {
					ServiceProvider.setBlogPrivacy(response, objectId, userId,
							false);
				} else {
					privacy = 0;
				}
			} else {
				privacy = info.getRank();
			}
		}

	}

	/**
	 * Same request and fallbacks as the non-null branch of setAtInfo.
	 */
	private void requestPrivacy(AtFriendsInfo info) {
		INetResponse response = new INetResponse() {

			@Override
			public void onResponse(INetRequest request, JsonValue response) {

				if (response instanceof JsonObject) {
					JsonObject result = (JsonObject) response;
					if (Methods.checkResponse(request, result)) {
						JsonValue privacyValue = result
								.getJsonValue("privacy_level");
						if (privacyValue != null) {

							privacy = Integer.valueOf(privacyValue
									.toString());

						}

					} else if (Methods.isSessionExpired(result)) {

						Methods.showDefaultNetError();

					}
				}

			}

		};

		int type = info.getAtCount();
		long objectId = info.getLatestAtTime();
		userId = info.getFriendId();

		if (info.getRank() == Integer.MIN_VALUE) {
			if (type == 2) {
				ServiceProvider.setPhotoPrivacy(response, 0, objectId,
						userId, false);
			} else if (type == 3) {
				ServiceProvider.setPhotoPrivacy(response, 1, objectId,
						userId, false);
			} else if (type == 1) {
				ServiceProvider.setBlogPrivacy(response, objectId, userId,
						false);
			} else {
				privacy = 0;
			}
		} else {
			privacy = info.getRank();
		}
	}

	/**
	 * check whether the privacy is loaded and, if asked, whether fewer than
	 * 10 friends are mentioned
	 * 
	 * @param s
	 *            a string data need to be check
	 * @param countJustOne
	 *            true to reject the text once 10 or more friends are mentioned
	 * @return true if the check passes
	 */
	private boolean checkAtLimit(String s, boolean countJustOne) {

		boolean flag = false;
		// Also stores the count in atCount, which bindAtButton passes on as "currentAtCount".
		atCount = AtFreqFriendsTools.countAtMentions(s);
		if (privacy == -1) {
			Methods.showToast(context.getResources().getString(
					R.string.network_exception), false);

		} else if (atCount >= 10 && countJustOne) {

			Methods.showToast(
					context.getResources().getString(R.string.publisher_message_at_count_max),
					false);
		} else {

			flag = true;
		}

		return flag;
	}

	public final void bindAtButton(ImageView view, MiniPublisherMode mode) {
		
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String inputText = editText.getText().toString();
					if (checkAtLimit(inputText, false)) {
						if (privacy == 0 || privacy == 1) {

							// Fresh array each click, so ids left from an earlier open are not
							// sent again.
							atUserIds = new long[14];
							atNames.clear();
							AtFreqFriendsTools.parseAtNamesAndIds(inputText, atUserIds,
									atNames);
							Bundle bundle = new Bundle();
							bundle.putLong("userId", userId);
							bundle.putInt("privacy", privacy);
							bundle.putInt("currentAtCount", atCount);
							bundle.putInt("type", 8);
							// The receiver only accepts a "from_which" equal to this value, so the
							// result comes back to the instance that opened the picker.
							if (context instanceof InputPublisherActivity) {
								bundle.putInt("from_which_activity", 0);
							} else {
								bundle.putInt("from_which_activity", 1);
							}

							bundle.putLongArray("idList", atUserIds);
							bundle.putStringArrayList("nameList", atNames);
							if (mode != null) {
								// Locks the mode before the fragment starts.
								mode.locked = true;
							}
							TerminalIAcitvity.startFragmentWithParams(context,
									AtFriendsFragment.class, bundle, null);

						} else {
							Methods.showToast(
									context.getResources().getString(
											R.string.publisher_privacy_at_disabled), false);
						}
					}
				}
			});

		}

	}

	/**
	 * reset the @ state when the text is emptied and clear the reply target
	 * when the text no longer carries it
	 * 
	 * @param editable
	 *            the changed text
	 */
	public final void afterTextChanged(Editable editable) {
		// An emptied text ends any open mention.
		if (TextUtils.isEmpty(editable.toString())) {
			atStartIndex = -1;
			atKeyword = new StringBuilder();
		}
		if (publisherView != null
				&& AtFreqFriendsTools.hasNoReplyTag(editable.toString())) {
			publisherView.getReplyController().setReplyName("");
		}
	}

	/**
	 * handle text change event in editText
	 * 
	 * @param text
	 *            the new text
	 * @param start
	 *            where the change starts
	 * @param before
	 *            number of replaced characters
	 * @param count
	 *            number of inserted characters
	 */
	public final void onTextChanged(CharSequence text, int start, int before,
			int count) {
		String s = "in " + text + "  从 " + start + "开始 " + count + "个字符替换了"
				+ before + "个字符";

		// Recording the cursor here gives onSelectionChanged a value to compare against.
		lastSelectionStart = editText.getSelectionStart();

		// A cursor at or before the '@' ends the mention state; the popup visibility is left as it
		// is.
		if (lastSelectionStart <= atStartIndex) {
			atStartIndex = -1;
			atKeyword = new StringBuilder();
		}
	
		String data = text.toString();

		atUserIdList = AtFreqFriendsTools.parseAtUids(data);

		// A single inserted character sits at start. Example: typing '@' at position 4 gives start
		// 4, count 1, so insertedIndex 4 becomes atStartIndex.
		if (count == 1) {
			// insert one, possibly "@"
			int insertedIndex = (start + count) - 1;

			if (insertedIndex >= 0) {
				char c = data.charAt(insertedIndex);

				// Line breaks, tabs and NUL neither open a mention nor extend the keyword; an '@'
				// typed while the popup is already visible is also ignored.
				if ('@' == c || c == '\n' || c == '\t' || c == '\r' || c == 0) {
					if ('@' == c && popupLayout != null
							&& popupLayout.getVisibility() != View.VISIBLE) {
						atStartIndex = insertedIndex;
						atKeyword = new StringBuilder();
						// Posting queues the unfiltered friend list on the edit text's message
						// queue.
						editText.post(new Runnable() {
							public void run() {
								adapter.setItems(friendList);
							}

						});
						popupLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						emptyLayout.getParent().requestLayout();
					}
				} else {
					// Any other character grows the keyword while a mention is open and filters at
					// once if friends are loaded.
					if (atStartIndex >= 0) {
						atKeyword.append(data.substring(start, (start + count)));
						if (friendsLoaded.get()) {
							filterFriends(atKeyword.toString());

						}

					}
					return;
				}
			}

		} else if (count > 1) {
			// insert some, possibly replace selected
			if (atStartIndex >= 0) {
				if (start == atStartIndex) {
					popupLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					atStartIndex = -1;
					atKeyword = new StringBuilder();

				} else {

					atKeyword.append(data.substring(start, (start + count)));
					if (friendsLoaded.get()) {
						filterFriends(atKeyword.toString());

					}

				}
			}

		}
	}

	private void filterFriends(String s) {
		// Searches all friends with the trimmed keyword, so " wa" matches like "wa"; searchResults
		// is passed in and reassigned with the result.
		searchResults = PinyinSearch.search(s.trim(), allFriends, searchResults);
		adapter.setItems(searchResults);
		
		// No match hides the popup and shows the bar; a match reopens the popup if it had been
		// hidden.
		if (searchResults.size() == 0) {
			popupLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

		} else {
			if (popupLayout.getVisibility() == View.GONE) {
				popupLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Cancels an unfinished load with interruption and drops atNames; the receiver is unregistered
	 * here, so release belongs once per instance.
	 */
	public final void release() {
		if (atNames != null) {
			atNames.clear();
			atNames = null;
		}
		if (loadFriendsTask != null
				&& loadFriendsTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadFriendsTask.cancel(true);
		}
		context.unregisterReceiver(freqFriendReceiver);
	}

	/**
	 * Runs before the change, so data still holds the characters about to be deleted.
	 */
	public final void onBeforeTextChanged(CharSequence text, int start,
			int count, int after) {
		lastSelectionStart = editText.getSelectionStart();
		if (count == 0 && after == 0) {
			// DO NOTHING
		} else {
			String data = text.toString();
			// delete one, possibly "@"

			if (after == 0) {
				int i = data.length();

				// Deleting the '@' that opened the mention ends it and hides the popup.
				if(data.charAt(start)=='@'&&atStartIndex==start){
					atStartIndex = -1;
					atKeyword = new StringBuilder();
					if (popupLayout != null && popupLayout.getVisibility() != View.GONE) {
						popupLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
				// As many keyword characters as were deleted are dropped from its end.
				if (atStartIndex >= 0) {

					// Example: keyword "zhang" with 2 characters deleted keeps 3, leaving "zha";
					// deleting more than the keyword holds leaves it empty while the mention stays
					// open.
					int keptLength = Math.max(atKeyword.length() - count, 0);
				
					if (keptLength < atKeyword.length()) {
						atKeyword.delete(keptLength, atKeyword.length());
						if (friendsLoaded.get())
							filterFriends(atKeyword.toString());

					}
				}

			}
		}
	}

	@Override
	public final void onSelectionChanged() {
		// 点击输入框时更改选择区域消失

		int curSelectionStart = editText.getSelectionStart();
		if (curSelectionStart != lastSelectionStart && atStartIndex >= 0) {

			lastSelectionStart = curSelectionStart;
			atStartIndex = -1;
			atKeyword = new StringBuilder();
			if (popupLayout != null && popupLayout.getVisibility() != View.GONE) {
				popupLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				searchResults.clear();

			}

		}
		// A cursor at 0 in a text carrying the reply tag drops the tag and keeps the cursor at 0.
		if (curSelectionStart == 0
				&& !AtFreqFriendsTools.hasNoReplyTag(this.editText.getText()
						.toString())) {

			editText.setText(AtFreqFriendsTools.removeReplyTag(editText
					.getText().toString()));

			lastSelectionStart = 0;
			editText.setSelection(0);
		}

	}

	private static void release2() {
	}

	/**
	 * Stores the new task so release can cancel it.
	 */
	private void reloadFriends() {
		loadFriendsTask = new LoadFriendsTask(this);
		loadFriendsTask.execute();
	}

	private void refreshAdapter() {
		editText.post(new Runnable() {

			@Override
			public void run() {
				adapter.setItems(friendList);

			}
		});
	}

	/**
	 * Passes a non-empty "friends" extra to insertAtFriends only when "from_which" matches the
	 * value bindAtButton sent: 0 for an InputPublisherActivity context, 1 for any other; a missing
	 * extra reads as -1 and is ignored by both.
	 */
	public static class FreqFriendReceiver extends BroadcastReceiver {

		private AtLogic logic;

		public FreqFriendReceiver(AtLogic logic) {

			this.logic = logic;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String friends = intent.getStringExtra("friends");
				if (!TextUtils.isEmpty(friends)) {

					int fromWhich = intent.getIntExtra("from_which", -1);
					if (logic.context instanceof InputPublisherActivity) {
						if (fromWhich == 0) {
							logic.insertAtFriends(friends);
						} else {
							return;
						}
					} else {
						if (fromWhich == 1) {
							logic.insertAtFriends(friends);
						} else {
							return;
						}
					}

				}

			}

		}

	}

	public final void insertAtFriends(String s) {
		// 对已经输入的好友id进行处理(那些插入，那些删除)

		if (!TextUtils.isEmpty(s) && editText != null) {

			int curPointSelectionStart = editText.getSelectionStart();
			String input = editText.getText().toString();


			ArrayList list = AtFreqFriendsTools.parseAtUids(input);
			ArrayList delList = new ArrayList();
			delList.addAll(list);

			ArrayList addList = AtFreqFriendsTools.parseAtUids(s);

			ArrayList tempList = new ArrayList();
			tempList.addAll(addList);

			for (int i = 0; i < delList.size(); i++) {
				long uid = (Long) delList.get(i);

				if (addList.contains(uid)) {
					// Removal is by Long object, not index, and i-- keeps the next element from
					// being skipped.
					delList.remove((Long) uid);
					i--;
				}
			}

			for (int i = 0; i < tempList.size(); i++) {
				long uid = (Long) tempList.get(i);
				if (!list.contains(uid)) {
					tempList.remove((Long) uid);
					i--;
				}
			}

			if (tempList.size() != 0) {
				for (int i = 0; i < tempList.size(); i++) {
					s = AtFreqFriendsTools.removeAtMention(s,
							(Long) tempList.get(i));
				}

			}

			String t = input.substring(0, curPointSelectionStart) + s
					+ input.substring(curPointSelectionStart, input.length());

			if (delList.size() != 0) {
				for (int j = 0; j < delList.size(); j++) {
					t = AtFreqFriendsTools
							.removeAtMention(t, (Long) delList.get(j));

				}

			}

			SpannableString newSpannablestring1 = AtFreqFriendsTools
					.buildSpannableText(context, t);
			
			editText.setText(newSpannablestring1);
			// With nothing left to insert the cursor goes to the end; otherwise it goes just after
			// the first place s occurs in the new text.
			if (s == null || s.length() == 0) {
				editText.setSelection(t.length());
			} else {

				editText.setSelection(t.indexOf(s) + s.length());
			}

		}

	}

	/**
	 * The unknown level -1 counts as not allowed.
	 */
	public final boolean isPrivacyAllowed() {
		if (privacy == 0 || privacy == 1) {
			return true;
		} else {

			return false;
		}

	}

	/**
	 * doInBackground loads the friends into lists of its own on a worker thread, and onPostExecute
	 * hands them to friendList and allFriends. With no frequent friends, friendList becomes the
	 * allFriends list itself, so both fields then share one list.
	 */
	static class LoadFriendsTask extends AsyncTask {

		private AtLogic logic;

		/**
		 * The task fills lists of its own, so the worker thread never writes into the lists
		 * AtLogic is showing.
		 */
		private ArrayList loadedFriends = new ArrayList();
		private ArrayList loadedAll = new ArrayList();

		LoadFriendsTask(AtLogic atLogic) {
			logic = atLogic;
		}

		protected void onPreExecute() {
			if (logic.popupLayout == null)
				return;
		}

		protected Object doInBackground(Object[] objects) {

			AtFreqFriendsTools.loadAtFriends(logic.context, loadedFriends);
			AtFreqFriendsTools.loadAllFriends(logic.context, loadedAll);
			// With no frequent friends, the full list doubles as the list shown when '@' is typed.
			if (loadedFriends == null || loadedFriends.size() == 0) {
				loadedFriends = loadedAll;
			}
			// A cancelled load reports false, so onPostExecute would leave the old lists in place.
			return Boolean.valueOf(!isCancelled());
		}

		protected void onPostExecute(Object obj) {
			if (((Boolean) obj).booleanValue()) {
				logic.friendList = loadedFriends;
				logic.allFriends = loadedAll;
				logic.friendsLoaded.set(true);
				// A mention opened while loading is filtered now with the keyword typed so far.
				if (logic.atStartIndex >= 0) {

					logic.filterFriends(logic.atKeyword.toString());

				}
			}
		}

		/**
		 * Loads into AtLogic's own lists instead of the task's, with the same fallback and cancel
		 * result.
		 */
		private Boolean loadFriends() {

			AtFreqFriendsTools.loadAtFriends(logic.context, logic.friendList);
			AtFreqFriendsTools.loadAllFriends(logic.context, logic.allFriends);
			if (logic.friendList == null || logic.friendList.size() == 0) {
				logic.friendList = logic.allFriends;
			}

			return Boolean.valueOf(!isCancelled());
		}

		/**
		 * Does the same follow-up as onPostExecute without assigning any lists.
		 */
		private void onLoaded(Boolean loaded) {
			if (loaded.booleanValue()) {
				logic.friendsLoaded.set(true);
				if (logic.atStartIndex >= 0) {

					logic.filterFriends(logic.atKeyword.toString());

				}
			}
		}
	}

}
