/*
 * Friend picker for creating chats, inviting friends into a room and sharing content. onCreate
 * reads action_type and that mode's extras, which set the selection limit and decide when friends
 * load; onViewCreated builds the list, the header rows and the selected-contacts strip. Loaded
 * friends pass through FriendLoadCallback and onFriendsLoaded, which filter them for the mode and
 * fill contactCache. Each tap becomes a FriendSelectRequest that updates selectedIds and
 * selectedContacts, refreshSelectedView redraws the strip, and SendButtonClickListener turns the
 * picks into a room, an invite, a chat or a broadcast.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.friends.BaseCommonFriendListFragment;
import com.meltavex.concept.android.friends.CommonFriendListAdapter;
import com.meltavex.concept.android.friends.CommonFriendListDataHolder;
import com.meltavex.concept.android.friends.CommonFriendListLayoutHolder;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.friends.FriendSelectAdapter;
import com.meltavex.concept.android.friends.FriendSelectAdapter$OnFriendItemSelectListener;
import com.meltavex.concept.android.friends.MyFriendsDataManager;
import com.meltavex.concept.android.friends.MyFriendsDataManager$ILoadFriendListRequest;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.actions.action.responsable.CreateRoom;
import com.meltavex.concept.android.network.talk.actions.action.responsable.InviteSomeone;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.ui.SearchEditText;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.graphics.Color;

@BackTop(value = "returnTopScroll")
public class ChatContactContentFragment extends BaseCommonFriendListFragment implements
		FriendSelectAdapter$OnFriendItemSelectListener, OnPullDownListener {

	/**
	 * Action types read from the action_type argument. The switches in this and the helper classes
	 * use the same numbers as literals, e.g. case 2 for ACTION_ROOM and case 7 for
	 * ACTION_PUBLIC_ACCOUNT.
	 */
	private static int ACTION_NORMAL = 1;
	private static int ACTION_ROOM = 2;
	private static int ACTION_CONTACT = 3;
	private static int ACTION_FORWARD = 4;
	private static int ACTION_FEED = 5;
	private static int ACTION_GROUP_CARD = 6;
	private static int ACTION_PUBLIC_ACCOUNT = 7;
	private static int ACTION_APP_SHARE = 8;

	private static final int MAX_SELECT_IN_CHAT = 10;

	/**
	 * Starting selection limit, which restoreState lowers per mode: 99 in normal mode, 98 in
	 * contact mode, 100 minus the member count in room mode, while app-share mode keeps 100.
	 */
	private static int MAX_SELECT_DEFAULT = 100;
	
	/**
	 * Static handler created when the class is initialised, so it is bound to that thread's
	 * looper. The room-creation and invite callbacks post their UI tasks here.
	 */
	public static Handler mainHandler = new Handler();

	/**
	 * Action that finishReceiver is registered for in onResume. SendButtonClickListener broadcasts
	 * the same literal, so a resumed picker that receives it finishes its activity.
	 */
	private static String FINISH_SELF_ACTION = "chatcontact_finish_self_action";

	/**
	 * Holds the default only until onCreate; restoreState overwrites it with the argument value.
	 */
	int mActionType = ACTION_NORMAL;
	int mMaxSelect = MAX_SELECT_DEFAULT;
	/**
	 * Set only in room mode and contact mode respectively. The filters and send actions for those
	 * modes read them without null checks.
	 */
	Room mRoom;
	Contact mContact;

	private String title;
	/**
	 * Long user ids of the picks. FriendSelectRequest, the remove listener and the room callbacks
	 * keep this list in step with selectedContacts.
	 */
	List selectedIds = new ArrayList();
	boolean isFromChat = false;
	
	public String mSourceFilter = null;
	public long feedId = 0L;
	int feedModel;
	int feedHashCode;
	MessageHistory forwardMessage;
	String accountHeadUrl;
	String accountIntro;
	String accountName;
	long accountUid;
	Bundle appShareBundle = null;
	GroupInfo groupInfo;
	ArrayList memberIdList;
	
	private ViewGroup rootView;
	CommonFriendListLayoutHolder layoutHolder;
	CommonFriendListDataHolder dataHolder;
	FriendSelectAdapter friendAdapter;

	boolean isRefreshing = false;
	/**
	 * Starts true. Normal, forward and feed modes set it to false when friends are already cached,
	 * and that value decides whether loading starts in onViewCreated or in onAnimationStart.
	 */
	private boolean shouldLoadFriends = true;
	private static boolean isSelectingAll;
	private boolean hasPendingLoad;

	View lbsEntryArrow;
	View groupEntryArrow;
	private LinearLayout lbsGroupEntry;
	private LinearLayout mGroupEntry;

	private ImageView emptyHintImage;
	View emptyHintView;
	TextView emptyHintText;

	/**
	 * Contact objects of the picks in selection order; the strip adapter and the send actions read
	 * this list.
	 */
	ArrayList selectedContacts = new ArrayList();

	/**
	 * Maps a Long user id to its Contact and is filled by ContactCacheRequest or
	 * ContactLoadRequest. FriendSelectRequest looks a pick up here before it builds a Contact
	 * itself.
	 */
	HashMap contactCache = new HashMap();

	EmptyErrorView emptyErrorView;

	LinearLayout selectedContainer;
	GridView selectedGrid;
	HorizontalScrollView selectedScroll;
	Button sendButton;
	ImageLoader imageLoader;
	/**
	 * Pixel sizes of one strip cell, converted from 10 dp and 35 dp in onViewCreated;
	 * refreshSelectedView uses them to set the grid width.
	 */
	private int itemSpacing;
	private int itemWidth;
	private SelectedContactGridAdapter selectedAdapter;
	private TextView selectedCount;
	private List friendItems = new ArrayList();
	/**
	 * Registered in onResume and unregistered in onPause, so the finish broadcast only reaches a
	 * resumed picker.
	 */
	private BroadcastReceiver finishReceiver = new FinishSelfReceiver(this);

	protected SearchEditText searchEdit;

	/**
	 * Opens the picker in contact mode for a chat with contact. The partner is hidden from the
	 * list and is added to the picks when the room is created.
	 */
	public static void startWithContact(BaseActivity activity, Contact contact) {
		Bundle args = new Bundle();
		args.putLong("userId", Variables.userId);
		args.putInt("type", 7);
		args.putInt("action_type", ACTION_CONTACT);
		args.putSerializable("contact", contact);
		activity.navigateTo(ChatContactContentFragment.class, args, null);
	}

	/**
	 * Opens the picker in room mode to invite friends into room. Current members are hidden, and
	 * the limit shrinks by the member count.
	 */
	public static void startWithRoom(BaseActivity activity, Room room) {
		Bundle args = new Bundle();
		args.putLong("userId", Variables.userId);
		args.putInt("type", 7);
		args.putInt("action_type", ACTION_ROOM);
		args.putSerializable("room", room);
		activity.navigateTo(ChatContactContentFragment.class, args, null);
	}

	/**
	 * Keeps the JSON friend entries the mode allows: room mode drops members, contact mode drops
	 * the partner, and modes 1, 4, 5, 6 and 8 keep all. It then parses the kept entries through
	 * the data holder and queues a ContactLoadRequest that fills contactCache and resets the
	 * search.
	 */
	private void filterJsonArray(JsonArray friendList) {
		long start = System.currentTimeMillis();
		CommonFriendListDataHolder dataHolder = this.dataHolder;
		JsonArray filtered = new JsonArray();
		switch (mActionType) {
		case 3:
			for (int i = 0; i < friendList.size(); i++) {
				JsonObject item = (JsonObject) friendList.get(i);
				if (item.getNum("user_id") != Long.parseLong(mContact.userId)) {
					filtered.add(item);
				}
			}
			break;
		case 2:
			// ids are wrapped in commas so that one id cannot match inside another
			StringBuilder members = new StringBuilder(",");
			List<String> idList = mRoom.getContactsIdList();
			for (String id : idList) {
				members.append(id).append(',');
			}
			String roomMembers = members.toString();
			for (int i = 0; i < friendList.size(); i++) {
				JsonObject item = (JsonObject) friendList.get(i);
				// Example: members 12 and 345 give ",12,345,". Friend 34 looks for ",34,", finds
				// no match and is kept, while friend 12 is dropped.
				if (!roomMembers.contains("," + item.getNum("user_id") + ",")) {
					filtered.add(item);
				}
			}
			break;
		case 6:
		case 5:
		case 4:
		case 1:
		case 8:
			for (int i = 0; i < friendList.size(); i++) {
				filtered.add((JsonObject) friendList
						.get(i));
			}
			break;
		}
		// An empty result clears the adapter and shows the no-friend view, but parsing and the
		// contact request still run.
		if (filtered.size() == 0) {
			showEmptyError();
		}
		friendItems = dataHolder.parseFriends(filtered, 0);
		DBEvent.sendDbRequest(new ContactLoadRequest(this, friendItems, start));
	}

	/**
	 * Removes the last contact in the list whose userId equals userId. With no match remove(null)
	 * is called, which leaves a list without null elements unchanged.
	 */
	static void removeContactById(ArrayList contacts, String userId) {
		Contact target = null;
		for (Object obj : contacts) {
			Contact contact = (Contact) obj;
			if (contact.userId.equals(userId)) {
				target = contact;
			}
		}
		contacts.remove(target);
	}

	/**
	 * Applies the same mode filter as filterJsonArray but returns the array instead of parsing it.
	 * Action type 7 matches no case, so its array stays empty and the empty view is shown.
	 */
	private JsonArray buildFilteredArray(JsonArray friendList) {
		JsonArray filtered = new JsonArray();
		switch (mActionType) {
		case 3:
			for (int i = 0; i < friendList.size(); i++) {
				JsonObject item = (JsonObject) friendList.get(i);
				if (item.getNum("user_id") != Long.parseLong(mContact.userId)) {
					filtered.add(item);
				}
			}
			break;
		case 2:
			// ids are wrapped in commas so that one id cannot match inside another
			StringBuilder members = new StringBuilder(",");
			List<String> idList = mRoom.getContactsIdList();
			for (String id : idList) {
				members.append(id).append(',');
			}
			String roomMembers = members.toString();
			for (int i = 0; i < friendList.size(); i++) {
				JsonObject item = (JsonObject) friendList.get(i);
				if (!roomMembers.contains("," + item.getNum("user_id") + ",")) {
					filtered.add(item);
				}
			}
			break;
		case 6:
		case 5:
		case 4:
		case 1:
		case 8:
			for (int i = 0; i < friendList.size(); i++) {
				filtered.add((JsonObject) friendList
						.get(i));
			}
			break;
		}
		if (filtered.size() == 0) {
			showEmptyError();
		}
		return filtered;
	}

	/**
	 * Builds the list of friends to hide and removes them from the given list in place. It hides
	 * room members in room mode and the partner in contact mode, and nobody in any other mode.
	 */
	private void filterFriendItems(List friendItems) {
		List filtered = new ArrayList();
		switch (mActionType) {
		case 1:
		case 4:
			filtered.clear();
			break;
		case 2:
			// ids are wrapped in commas so that one id cannot match inside another
			StringBuilder members = new StringBuilder(",");
			List<String> idList = mRoom.getContactsIdList();
			for (String id : idList) {
				members.append(id).append(',');
			}
			String roomMembers = members.toString();
			for (Object obj : friendItems) {
				FriendItem item = (FriendItem) obj;
				// Unlike the JSON filters, a match here means the friend is removed. Example: with
				// ",12,345,", friend 12 matches ",12," and is hidden.
				if (roomMembers.contains("," + item.getUserId() + ",")) {
					filtered.add(item);
				}
			}
			break;
		case 3:
			for (Object obj : friendItems) {
				FriendItem friendItem = (FriendItem) obj;
				if (friendItem.getUserId() == Long
						.parseLong(mContact.userId)) {
					filtered.add(friendItem);
				}
			}
			break;
		case 5:
			filtered.clear();
			break;
		default:
			break;
		}
		friendItems.removeAll(filtered);
		// The empty view appears when nothing is left after removal, e.g. when a room already
		// holds every friend.
		if (friendItems.size() == 0) {
			showEmptyError();
		}
	}

	/**
	 * Toggles the search no-result hint. The text is set each time the hint is shown, so when
	 * visible it always reads the no-result string.
	 */
	void setEmptyHintVisible(boolean show) {
		if (show) {
			emptyHintView.setVisibility(View.VISIBLE);
			emptyHintText.setText(R.string.chatcontact_search_no_result);
		} else {
			emptyHintView.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the mode and its extras and adjusts mMaxSelect. Room mode queues ClearCountRequest to
	 * subtract the member count. Normal, forward and feed modes load at once only when friends are
	 * cached. Null arguments leave every default in place.
	 */
	private void restoreState(Bundle args) {
		if (args == null) {
			return;
		}
		boolean isCached = MyFriendsDataManager.getInstance().hasCachedFriends(
				null);
		mActionType = args.getInt("action_type");
		args.getLong("orgin_userid");
		switch (mActionType) {
		case 7:
			mMaxSelect--;
			accountName = args.getString("account_name");
			accountHeadUrl = args.getString("account_head_url");
			accountUid = args.getLong("account_uid");
			accountIntro = args.getString("account_intro");
			break;
		case 6:
			mMaxSelect--;
			groupInfo = (GroupInfo) args.getSerializable("group_info");
			isFromChat = args.getBoolean("is_from_chat");
			memberIdList = args.getStringArrayList("member_id_list");
			break;
		case 5:
			mMaxSelect--;
			mSourceFilter = args.getString("source_filter");
			feedId = args.getLong("feed_id");
			forwardMessage = (MessageHistory) args.getSerializable("feed_message");
			feedModel = args.getInt("model");
			feedHashCode = args.getInt("hash_code");
			shouldLoadFriends = !isCached;
			break;
		case 4:
			mMaxSelect--;
			forwardMessage = (MessageHistory) args
					.getSerializable("forward_message");
			shouldLoadFriends = !isCached;
			break;
		case 3:
			mContact = (Contact) args.getSerializable("contact");
			// Contact mode subtracts two, so 100 becomes 98; the partner is appended to the picks
			// when sending.
			mMaxSelect -= 2;
			break;
		case 2:
			mRoom = (Room) args.getSerializable("room");
			DBEvent.sendDbRequest(new ClearCountRequest(this));
			break;
		case 8:
			// App-share mode keeps the whole argument bundle. The entry listeners later add
			// actionType to it and pass it on.
			appShareBundle = args;
			break;
		case 1:
			mMaxSelect--;
			shouldLoadFriends = !isCached;
			break;
		}
	}

	/**
	 * Adds the two entry header rows for every mode except room and contact, then builds the
	 * selected-contacts strip with its send button, count label and grid adapter.
	 */
	private void setupSelectedGrid() {
		if (mActionType == ACTION_FEED || mActionType == ACTION_GROUP_CARD || mActionType == ACTION_APP_SHARE) {
			layoutHolder.friendListView.addHeaderView(mGroupEntry);
			layoutHolder.friendListView.addHeaderView(lbsGroupEntry);
		} else if (mActionType == ACTION_NORMAL || mActionType == ACTION_FORWARD || mActionType == ACTION_PUBLIC_ACCOUNT) {
			layoutHolder.friendListView.addHeaderView(mGroupEntry);
			layoutHolder.friendListView.addHeaderView(lbsGroupEntry);
		}

		itemSpacing = ((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10.0F,
				getResources2().getDisplayMetrics()));
		itemWidth = ((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 35.0F,
				getResources2().getDisplayMetrics()));
		selectedContainer = ((LinearLayout) this.rootView
				.findViewById(R.id.contact_selected_container));

		((FriendsFrameLayout) this.rootView).setSizeChangeCallBack(new SizeChangeCallback(this));

		mGroupEntry.setOnClickListener(new GroupEntryClickListener(this));
		lbsGroupEntry.setOnClickListener(new LbsEntryClickListener(this));
		selectedScroll = ((HorizontalScrollView) selectedContainer
				.findViewById(R.id.selected_contacts_container));

		selectedGrid = ((GridView) selectedContainer
				.findViewById(R.id.selected_contact_grid));

		sendButton = ((Button) selectedContainer
				.findViewById(R.id.selected_contact_send));

		selectedCount = ((TextView) selectedContainer
				.findViewById(R.id.selected_contact_count));
		selectedCount.setVisibility(View.GONE);
		this.sendButton.setOnClickListener(new SendButtonClickListener(this));
		sendButton.setClickable(false);
		selectedScroll.setSmoothScrollingEnabled(true);

		selectedAdapter = new SelectedContactGridAdapter(this);
		selectedAdapter.setContacts(null);
		selectedGrid.setAdapter(selectedAdapter);
		selectedGrid.setColumnWidth(itemWidth);
		selectedGrid.setClickable(false);
		selectedGrid.setAddStatesFromChildren(true);
		selectedGrid.setVerticalFadingEdgeEnabled(false);
		selectedGrid.setCacheColorHint(Color.TRANSPARENT);
		selectedGrid.setScrollingCacheEnabled(false);
		selectedGrid.setDrawingCacheEnabled(false);
		selectedGrid.setAlwaysDrawnWithCacheEnabled(false);
		selectedGrid.setWillNotCacheDrawing(true);
	}

	private void setupSearchWatcher() {
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * Finds the search no-result views and hides them; rootView must already have been inflated by
	 * createContentView.
	 */
	private void bindEmptyHint() {
		emptyHintView = rootView
				.findViewById(R.id.chatcontact_search_empty_layout);
		emptyHintImage = ((ImageView) rootView
				.findViewById(R.id.chatcontact_search_status_image));
		emptyHintText = ((TextView) rootView
				.findViewById(R.id.chatcontact_search_status_text));
		emptyHintView.setVisibility(View.GONE);
		emptyHintImage.setVisibility(View.GONE);
	}

	/**
	 * Invites the picks into mRoom. The request object carries the Contact list, while the node
	 * sent carries only their user ids. The loader shown here stays until InviteSuccessTask,
	 * InviteFailTask or InviteStatusTask hides it.
	 */
	void sendInvite() {
		InviteSendRequest request = new InviteSendRequest(this, mRoom,
				selectedContacts);
		ArrayList idList = new ArrayList();
		for (Object obj : selectedContacts) {
			Contact contact = (Contact) obj;
			idList.add(contact.userId);
		}
		showFlipperView();
		new InviteResponse(this, InviteSomeone.createInviteNode(mRoom.roomId,
				idList), request).send();
	}

	/**
	 * Redraws the strip after any change to selectedContacts. The adapter rebuilds its items, send
	 * is clickable only with at least one pick, and the count label shows the number of picks or
	 * is hidden at zero.
	 */
	final void refreshSelectedView() {
		selectedAdapter.setContacts(selectedContacts);
		selectedAdapter.notifyDataSetChanged();
		sendButton.setClickable(selectedContacts.size() > 0);
		if (selectedContacts.size() > 0) {
			selectedCount.setVisibility(View.VISIBLE);
			selectedCount.setText("" + selectedContacts.size());
		} else {
			selectedCount.setVisibility(View.GONE);
		}
		// One extra column holds the add marker. Example: 3 picks at density 2.0 give 4 columns of
		// 20 + 70 px, a grid width of 360 px.
		int numColumns = selectedContacts.size() + 1;
		selectedGrid.setNumColumns(numColumns);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectedGrid
				.getLayoutParams();
		layoutParams.width = (numColumns * (itemSpacing + itemWidth));
		selectedGrid.setLayoutParams(layoutParams);
		// The scroll is posted with a 10 ms delay, so it runs after this method returns and the
		// new grid width has been requested.
		RenrenApplication.getHandler().postDelayed(new ScrollToEndTask(this), 10L);
		Methods.hideSoftInput(searchEdit);
	}

	/**
	 * The loader is shown only for a first load that waited for the animation, not during
	 * pull-to-refresh. A refresh calls requestFriendList with false and a first load calls
	 * getFriendList; both report to FriendLoadCallback.
	 */
	private void loadFriends() {
		if (hasFlipperView() && !isRefreshing && shouldLoadFriends) {
			showFlipperView();
			setLoadingState(false);
			layoutHolder.letterListView.setVisibility(View.GONE);
		}
		MyFriendsDataManager$ILoadFriendListRequest request = new FriendLoadCallback(this);
		if (this.isRefreshing) {
			MyFriendsDataManager.getInstance().requestFriendList(
					request, false);
		} else {
			MyFriendsDataManager.getInstance().getFriendList(request);
		}
	}

	/**
	 * Starts room creation for the picks. CreateRoomRequest handles the server answer and
	 * CreateRoomResponse the delivery status, and each failure or success path hides the loader
	 * shown here.
	 */
	protected final void createRoom() {
		Methods.traceDetailed(null, "chatcontact", "idList size " + selectedIds.size());
		CreateRoomRequest request = new CreateRoomRequest(this, selectedContacts);
		CreateRoomResponse response = new CreateRoomResponse(this,
				CreateRoom.createRoomNode(selectedContacts), request);
		showFlipperView();
		response.send();
	}

	void postRefreshUi() {
		runOnUiThread2(new PostRefreshTask(this));
	}

	public final void refreshViews() {
		if (this.friendAdapter != null) {
			this.friendAdapter.notifyDataSetChanged();
		}
		if ((this.selectedAdapter != null))
			this.selectedAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the adapter's rows and section keys on the calling thread, then posts the error view
	 * to the UI thread; friendAdapter must already exist.
	 */
	public final void showEmptyError() {
		this.friendAdapter.items.clear();
		this.friendAdapter.sectionKeys.clear();
		runOnUiThread2(new ShowEmptyErrorTask(this));
	}

	/**
	 * Hides the soft keyboard for the search box's window; it does nothing before searchEdit is
	 * bound.
	 */
	private void hideKeyboard() {
		if (searchEdit != null) {
			Binder windowToken = (Binder) searchEdit.getWindowToken();
			InputMethodManager imm = (InputMethodManager) this.activity
					.getSystemService("input_method");
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
	}

	/**
	 * Adds 2 for the two entry header rows, so section 0 sits at list row 2. ACTION_ROOM and
	 * ACTION_CONTACT have no header rows, so nothing is added for them.
	 */
	@Override
	public final int sectionPosition(int position) {
		if (mActionType == ACTION_ROOM || mActionType == ACTION_CONTACT) {
			return position;
		}
		return position + 2;
	}

	/**
	 * Hides the keyboard the same way hideKeyboard does before the base class handles low memory.
	 */
	@Override
	public final void onLowMemory() {
		if (searchEdit != null) {
			Binder windowToken = (Binder) searchEdit.getWindowToken();
			InputMethodManager im = (InputMethodManager) activity
					.getSystemService("input_method");
			im.hideSoftInputFromWindow(windowToken, 0);
		}
		super.onLowMemory();
	}

	/**
	 * Ignored until the data holder has a check-state map. Otherwise the toggle runs as a
	 * FriendSelectRequest through the database request queue.
	 */
	@Override
	public final void onFriendItemSelected(FriendItem friendItem) {
		Map friendCheckStates = dataHolder.friendCheckStates;
		if (friendCheckStates == null || friendItem == null) {
			return;
		}
		DBEvent.sendDbRequest(new FriendSelectRequest(this, null,
				friendItem, friendCheckStates));
	}

	public final void onFriendsLoadError(JsonObject result) {
		String errorMsg = result.getString("error_msg");
		runOnUiThread2(new FriendsErrorTask(this, result, errorMsg));
	}

	/**
	 * Copies the list so the filters do not change the caller's list. Room and contact modes
	 * filter the copy and refresh the holder, while other modes set it directly. A
	 * ContactCacheRequest is then queued, timed from this call.
	 */
	public final void onFriendsLoaded(List friendItems) {
		long start = System.currentTimeMillis();
		this.friendItems = new ArrayList(friendItems);
		switch (mActionType) {
		case 3:
		case 2:
			filterFriendItems(this.friendItems);
			dataHolder.refreshFriends(this.friendItems);
			break;
		default:
			dataHolder.setFriends(this.friendItems);
		}
		DBEvent.sendDbRequest(new ContactCacheRequest(this, this.friendItems, start));
	}

	public final void setLoadingState(boolean loading) {
		// the flag is ignored: the error view is always hidden
		runOnUiThread2(new EmptyStateTask(this, false));
	}

	/**
	 * Empties both selection lists without redrawing the strip.
	 */
	@Override
	public final void buildState() {
		selectedContacts.clear();
		selectedIds.clear();
	}

	/**
	 * Pull-to-refresh drops all picks, redraws the empty strip and reloads with isRefreshing set,
	 * which skips the loader; FriendLoadCallback clears the flag again.
	 */
	@Override
	public final void onRefresh() {
		isRefreshing = true;
		selectedIds.clear();
		selectedContacts.clear();
		refreshSelectedView();
		loadFriends();
	}

	@Override
	public final void onLoadMore() {
	}

	/**
	 * Created lazily, so onViewCreated and getFriendAdapter share one holder.
	 */
	@Override
	public final CommonFriendListLayoutHolder getLayoutHolder() {
		if (this.layoutHolder == null) {
			this.layoutHolder = new CommonFriendListLayoutHolder();
		}
		return this.layoutHolder;
	}

	/**
	 * Inflates the root layout and the two header rows. The headers are only added to the list in
	 * onViewCreated.
	 */
	@Override
	public final View createContentView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = ((ViewGroup) inflater.inflate(
				R.layout.chatcontact_content_view, null));
		this.searchEdit = ((SearchEditText) rootView
				.findViewById(R.id.chatcontact_search));
		mGroupEntry = (LinearLayout) inflater.inflate(
				R.layout.common_frienditem_group_entry, null);
		this.lbsGroupEntry = ((LinearLayout) inflater.inflate(
				R.layout.lbs_frienditem_group_entry, null));
		this.groupEntryArrow = this.mGroupEntry
				.findViewById(R.id.common_group_arrow);
		this.lbsEntryArrow = this.lbsGroupEntry
				.findViewById(R.id.lbs_group_arrow);
		this.title = this.activity.getResources().getString(
				R.string.chat_contact_title);
		bindTitleBar(rootView);
		return this.rootView;
	}

	@Override
	public final String getTitleText() {
		return this.title;
	}

	@Override
	public final void onArgumentsChanged(int index, Bundle args) {

	}

	@Override
	public final void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	/**
	 * restoreState must run here, before onViewCreated, because the header rows and the load
	 * timing depend on mActionType and shouldLoadFriends.
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle args = this.arguments;
		restoreState(args);
		imageLoader = ImageLoaderManager.getInstanceForContext(1,
				this.activity);
	}

	/**
	 * Wires the list, the header rows, the strip, the search box and the error view. Header rows
	 * are left out in room and contact modes, which matches sectionPosition.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		getLayoutHolder().bindViews(view);
		if (mActionType == ACTION_FEED || mActionType == ACTION_GROUP_CARD || mActionType == ACTION_APP_SHARE) {
			layoutHolder.friendListView.addHeaderView(mGroupEntry);
			layoutHolder.friendListView.addHeaderView(lbsGroupEntry);
		} else if (mActionType == ACTION_NORMAL || mActionType == ACTION_FORWARD || mActionType == ACTION_PUBLIC_ACCOUNT) {
			layoutHolder.friendListView.addHeaderView(mGroupEntry);
			layoutHolder.friendListView.addHeaderView(lbsGroupEntry);
		}

		itemSpacing = ((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10.0F,
				getResources2().getDisplayMetrics()));
		itemWidth = ((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 35.0F,
				getResources2().getDisplayMetrics()));
		selectedContainer = ((LinearLayout) this.rootView
				.findViewById(R.id.contact_selected_container));

		((FriendsFrameLayout) this.rootView).setSizeChangeCallBack(new SizeChangeCallback(this));

		mGroupEntry.setOnClickListener(new GroupEntryClickListener(this));
		lbsGroupEntry.setOnClickListener(new LbsEntryClickListener(this));
		selectedScroll = ((HorizontalScrollView) selectedContainer
				.findViewById(R.id.selected_contacts_container));

		selectedGrid = ((GridView) selectedContainer
				.findViewById(R.id.selected_contact_grid));

		sendButton = ((Button) selectedContainer
				.findViewById(R.id.selected_contact_send));

		selectedCount = ((TextView) selectedContainer
				.findViewById(R.id.selected_contact_count));
		selectedCount.setVisibility(View.GONE);
		this.sendButton.setOnClickListener(new SendButtonClickListener(this));
		sendButton.setClickable(false);
		selectedScroll.setSmoothScrollingEnabled(true);

		selectedAdapter = new SelectedContactGridAdapter(this);
		selectedAdapter.setContacts(null);
		selectedGrid.setAdapter(selectedAdapter);
		selectedGrid.setColumnWidth(itemWidth);
		selectedGrid.setClickable(false);
		selectedGrid.setAddStatesFromChildren(true);
		selectedGrid.setVerticalFadingEdgeEnabled(false);
		selectedGrid.setCacheColorHint(Color.TRANSPARENT);
		selectedGrid.setScrollingCacheEnabled(false);
		selectedGrid.setDrawingCacheEnabled(false);
		selectedGrid.setAlwaysDrawnWithCacheEnabled(false);
		selectedGrid.setWillNotCacheDrawing(true);

		// getDataHolder runs first because getFriendAdapter passes this.dataHolder straight to the
		// adapter constructor.
		getDataHolder();
		getLayoutHolder().setupAdapters(this.activity,
				getFriendAdapter());
		this.layoutHolder.friendListView.setOnPullDownListener(this);
		updateLetters();
		registerLetterIndexListener();
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		this.layoutHolder.searchEditText = this.searchEdit;
		searchEdit.setHint(R.string.search_friend_hint);
		emptyErrorView = new EmptyErrorView(this.activity, rootView,
				this.layoutHolder.friendListView);
		bindEmptyHint();
		// With cached friends in normal, forward or feed mode, loading starts here; otherwise
		// onAnimationStart starts it.
		if (!shouldLoadFriends) {
			loadFriends();
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (shouldLoadFriends) {
			loadFriends();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(FINISH_SELF_ACTION);
		activity.registerReceiver(finishReceiver, intentFilter);
		selectedAdapter.notifyDataSetChanged();
		searchEdit.clearFocus();
	}

	/**
	 * Besides unregistering the receiver, it clears the search and sets every entry of
	 * friendCheckStates to false; the selection lists themselves are not touched.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		activity.unregisterReceiver(finishReceiver);
		if (hasFlipperView()) {
			hideFlipperView();
		}
		this.dataHolder.clearSearch();
		for (Map.Entry<Long, Boolean> entry : this.dataHolder.friendCheckStates
				.entrySet()) {
			entry.setValue(false);
		}
	}

	@Override
	public final CommonFriendListDataHolder getDataHolder() {
		if (this.dataHolder == null) {
			dataHolder = new CommonFriendListDataHolder();
		}
		return this.dataHolder;
	}

	public final void returnTopScroll() {
		if (this.layoutHolder.friendListView != null) {
			this.layoutHolder.friendListView.setSelection(0);
		}
	}

	/**
	 * Created once with the data holder and list view, which must already exist, and with this
	 * fragment as its select listener.
	 */
	@Override
	public final CommonFriendListAdapter getFriendAdapter() {
		if (this.friendAdapter == null) {
			this.friendAdapter = new FriendSelectAdapter(this.activity,
					this.dataHolder, this.layoutHolder.friendListView,
					this.layoutHolder);
			this.friendAdapter
					.setItemSelectListener(this);
		}
		return this.friendAdapter;
	}
}
