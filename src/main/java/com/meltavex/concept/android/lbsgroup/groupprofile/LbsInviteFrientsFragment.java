/*
 * Lets the user pick friends to invite into a group and sends the invitations. onCreate reads the
 * group from the arguments; when the entry animation starts, the group's member list is fetched
 * and its user ids go into excludedIds, and only then is the friend list loaded, stripped of those
 * members and handed to dataHolder. Each selection lives in three places that must change
 * together: dataHolder.friendCheckStates for the list's check marks, selectedIds for the limit
 * check, and selectedContacts, which feeds the bottom grid and the invites. The invite button
 * sends either chat invite messages or one server request, chosen by groupType, then clears all
 * three.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FriendsFrameLayout;
import com.meltavex.concept.android.chat.FriendsFrameLayout.OnSizeChangeCallBack;
import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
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
import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeToGroupProfile;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.lbsgroup.util.FreshmanGroupUtils;
import com.meltavex.concept.android.network.talk.actions.action.message.BaseSendAction;
import com.meltavex.concept.android.network.talk.actions.action.message.ChatResponsableMessage;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.utils.T;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.SearchEditText;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.graphics.Color;

public class LbsInviteFrientsFragment extends BaseCommonFriendListFragment implements FriendSelectAdapter$OnFriendItemSelectListener, OnPullDownListener {

    LinearLayout selectedContainer;
    HorizontalScrollView selectedScroll;
    GridView selectedGrid;
    private LbsInviteFrientsFragment$SelectContactGridAdapter selectedAdapter;
    private Button inviteButton;
    private TextView countText;
    private int itemSpacing;
    private int itemWidth;
    ImageLoader imageLoader;
    /**
     * Compared with selectedIds.size() before each add using a strict greater-than, so up to ten
     * friends can be selected: the eleventh tap sees 10 > 9 and is refused.
     */
    private int maxInvite = 9;
    CommonFriendListDataHolder dataHolder;
    CommonFriendListLayoutHolder layoutHolder;
    protected SearchEditText searchEdit;
    /**
     * Only a default; onCreate replaces it with the id from the group_info argument.
     */
    long groupId = 99;
    /**
     * Written by onFriendItemSelected and read again later, both in its database callback and in
     * its final toggle.
     */
    boolean canSelect = true;
    /**
     * True while the limit dialog is up, so repeated refused taps do not stack dialogs; the
     * dialog's button resets it.
     */
    boolean limitWarned = false;
    /**
     * User ids of current group members, boxed as Longs from the member list reply; lookups pass
     * Long values so equals can match.
     */
    ArrayList excludedIds = new ArrayList();
    /**
     * Ids of selected friends as Longs; removals pass a Long so the Object overload of remove is
     * used, not the index one.
     */
    List selectedIds = new ArrayList();
    /**
     * Contacts in selection order; both the bottom grid and the invite senders read it.
     */
    ArrayList selectedContacts = new ArrayList();
    GroupInfo groupInfo;
    String inviteSentMsg;
    private String limitMsg;
    private String okText;
    /**
     * Chooses the send path in sendInvites: 0 sends chat messages, 1 to 3 call the server, and
     * other values send nothing.
     */
    int groupType = 0;
    TextView emptyText;
    View emptyView;

    FriendSelectAdapter friendAdapter;
    /**
     * True from onRefresh until a friend-list callback finishes; it makes loadFriends call
     * requestFriendList instead of getFriendList and skip the loading flipper.
     */
    boolean refreshing = false;
    /**
     * When set, a successful server invite closes this screen and opens the group's feed.
     */
    boolean fromGroupCreate = false;
    List friendList = new ArrayList();
    private ViewGroup contentView;
    private boolean pendingRefresh;
    private static int defaultLimit = 10;
    private String title;
    private static Handler uiHandler = new Handler();
    private ImageView emptyIcon;

    /**
     * Drops the entries whose user id is in excludedIds, that is, existing group members. Matches
     * are gathered first and removed with removeAll afterwards, because removing inside the
     * for-each would throw ConcurrentModificationException. E.g. friends 1, 2 and 3 with member 2
     * leave 1 and 3. If nothing is left, the empty state is shown.
     */
    private void removeSelectedItems(List list) {
        List<FriendItem> items = new ArrayList<FriendItem>();
        for (FriendItem friendItem : (List<FriendItem>) list) {

            String userId = String.valueOf(friendItem.getUserId());


            if (excludedIds.contains(Long.parseLong(userId))) {
                items.add(friendItem);
            }
        }
        list.removeAll(items);
        items.clear();

        if (list.size() == 0) {
            showEmptyState();
        }
    }

    /**
     * Always 0, whatever the argument.
     */
    @Override
    @Deprecated
    public final int sectionPosition(int i) {
        return 0;
    }


    /**
     * Inflates with the fragment's own inflater field rather than the passed one. The layout root
     * must be a FriendsFrameLayout, because onViewCreated casts contentView to it, and it must
     * hold the search field read here.
     */
    @Override
    public final View createContentView(LayoutInflater i, ViewGroup v, Bundle b) {
        contentView = (ViewGroup) inflater.inflate(R.layout.lbs_invite_friend_list, null);
        searchEdit = (SearchEditText) contentView.findViewById(R.id.lbs_invite_search_edit_text);
        searchEdit.setHint(R.string.lbs_invite_input_invite_name);
        attachFlipperView(contentView);
        setTitleRes(R.string.lbs_create_group_invite);
        return contentView;
    }

    private void initViews() {
        itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources2().getDisplayMetrics());
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                getResources2().getDisplayMetrics());

        selectedContainer = (LinearLayout) contentView.findViewById(R.id.lbs_create_group_selected_friends);
        ((FriendsFrameLayout) contentView)
                .setSizeChangeCallBack(new FriendsFrameLayout.OnSizeChangeCallBack() {

                    @Override
                    public void onKeyboardShown() {

                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                selectedContainer.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onKeyboardHidden() {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                selectedContainer.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
        selectedScroll = (HorizontalScrollView) selectedContainer.findViewById(R.id.gallery);
        selectedGrid = (GridView) selectedContainer.findViewById(R.id.gridview);
        inviteButton = (Button) selectedContainer.findViewById(R.id.invite);
        countText = (TextView) selectedContainer.findViewById(R.id.count);
        countText.setVisibility(View.GONE);
        updateSelectedCount();
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Methods.isNetworkAvailable(activity, true)) {
                    return;
                }
                sendInvites();
                for (Map.Entry<Long, Boolean> entry : dataHolder.friendCheckStates.entrySet()) {
                    if (entry.getValue()) {
                        dataHolder.friendCheckStates.put(entry.getKey(), false);
                        selectedIds.remove(entry.getKey());
                    }
                }
                friendAdapter.notifyDataSetChanged();
                selectedContacts.clear();
                refreshSelectedGrid();
            }
        });
        inviteButton.setClickable(false);
        selectedScroll.setSmoothScrollingEnabled(true);
        selectedAdapter = new LbsInviteFrientsFragment$SelectContactGridAdapter(this);
        selectedAdapter.setData(null);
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

    /**
     * Reads groupId, groupInfo and selectedContacts, so it must run before the invite button
     * clears the selection; the chat path also needs groupInfo to be non-null.
     */
    private void sendInvites() {
        switch (groupType) {
            // Chat path: one LBS_GROUP_INVITE message per contact, built and sent inside a
            // database request.
            case 0:
                // A copy: the invite button clears selectedContacts before the database thread runs.
                final ArrayList<Contact> contacts = new ArrayList<Contact>(selectedContacts);
                DBEvent.sendDbRequest(new SampleDBUIRequest() {
                    @Override
                    public void dbOperation() {
                        for (Contact contact : contacts) {
                            MessageHistory history = new MessageHistory();
                            history.type = MessageType.LBS_GROUP_INVITE;
                            history.source = MessageSource.SINGLE;

                            history.status = MessageStatus.SEND_ING;
                            history.direction = MessageDirection.SEND_TO_SERVER;
                            // Each message goes to the contact's own one-to-one session and
                            // carries the group's id, type and name in data0 to data2.
                            history.sessionId = String.valueOf(contact.userId);
                            history.data0 = String.valueOf(groupId);
                            history.data1 = String.valueOf(groupInfo.groupType);
                            history.data2 = groupInfo.groupName;
                            // data3 travels as the group's description, data4 as its head url.
                            history.data3 = groupInfo.description;
                            history.data4 = groupInfo.imageUrl;
                            history.fname = Variables.userName;
                            // The speaker is the signed-in user, built from the values held in
                            // Variables.
                            history.speaker = Contact.getContact(String.valueOf(Variables.userId), Variables.userName,
                                    Variables.headUrl);

                            BaseSendAction sendAction = new BaseSendAction(history) {
                                // Success and failure both update the history's status and save
                                // it.
                                @Override
                                public final void onSuccess() {
                                    history.status = MessageStatus.SEND_SUCCESS;
                                    history.save();
                                }

                                @Override
                                public final void onFailed() {
                                    Object[] os = {history.type,
                                            history.data0,
                                            history.data1,
                                            history.msgKey,
                                            history.localId};
                                    T.log();
                                    history.status = MessageStatus.SEND_FAILED;
                                    history.save();
                                }

                                // If a chat list for this session is registered in
                                // Variables.sessionMap, which is keyed by the session id as a
                                // Long, it reloads its recent messages.
                                @Override
                                public final void onUpdate() {
                                    Methods.traceDetailed(null, "debug", "onUpdate");
                                    if (Variables.sessionMap.containsKey(Long.parseLong(history.sessionId))) {
                                        ((ChatListAdapter) Variables.sessionMap.get(Long.parseLong(history.sessionId))).loadRecentMessages();
                                    }
                                }
                            };

                            new ChatResponsableMessage(history.getMessageNode(), sendAction) {
                                @Override
                                public void onStatusChanged(int status) {
                                    super.onStatusChanged(status);
                                    // After the base handling, statuses 3 and 5 count as failures
                                    // and run the same path as onFailed.
                                    switch (status) {
                                        case 3:
                                        case 5: {
                                            sendAction.onFailed();
                                        }
                                        break;
                                    }
                                }
                            }.send();
                        }
                    }

                    // Shows the sent toast on the UI thread once the loop has handed every message
                    // to send.
                    @Override
                    public void onDbOperationFinishInUI() {
                        Toast.makeText(activity, inviteSentMsg, Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            // Group types 1, 2 and 3 share one server call.
            case 1:

            case 2:
            case 3: {
                // Builds a comma-separated id list without a trailing comma: ids 11, 22 and 33
                // give "11,22,33", one id gives just that id, and an empty selection gives an
                // empty string.
                String userIdJsonStr = "";
                for (int i = 0; i < selectedContacts.size(); i++) {

                    if (i != selectedContacts.size() - 1) {
                        userIdJsonStr = userIdJsonStr + ((Contact) selectedContacts.get(i)).userId + ",";
                    } else {
                        userIdJsonStr = userIdJsonStr + ((Contact) selectedContacts.get(i)).userId;
                    }

                }

                ServiceProvider.inviteFriendsToGroup(new INetResponse() {
                    @Override
                    public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                        // Replies that are not JSON objects are ignored.
                        if (jsonValue instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) jsonValue;
                            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                                Methods.showToast(jsonObject.getString("summary"), false);
                                // Only when opened from group creation: goes back and opens the
                                // group feed, with both steps run on the UI thread.
                                if (fromGroupCreate) {
                                    runOnUiThread2(new Runnable() {

                                        @Override
                                        public void run() {
                                            activity.goBack();
                                            LbsGroupFeedFragment.openGroupFeedFromCard(activity, groupId,
                                                    StatisticsEnum.ClickTypeToGroupProfile.tab);
                                        }

                                    });

                                }
                            } else {
                                // A failed check goes to showError, which toasts error_msg or
                                // shows a timeout message in the list.
                                showError(jsonObject);
                            }

                        }
                    }
                }, groupId, userIdJsonStr, false);

                break;
            }
        }
    }

    /**
     * Re-syncs the bottom grid with selectedContacts: rebuilds the adapter, updates the badge and
     * title, and sizes the grid to one column per contact plus the trailing blank item.
     */
    final void refreshSelectedGrid() {
        selectedAdapter.setData(selectedContacts);
        updateSelectedCount();
        int count = selectedContacts.size() + 1;
        selectedGrid.setNumColumns(count);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectedGrid.getLayoutParams();
        // E.g. three contacts at density 2: four columns of 20 + 70 px, so the grid is 360 px wide
        // inside the horizontal scroll view.
        layoutParams.width = count * (itemSpacing + itemWidth);
        selectedGrid.setLayoutParams(layoutParams);
        // Delayed so the new width is laid out before scrolling to the right end, where the newest
        // contacts and the blank item sit.
        RenrenApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedScroll.smoothScrollTo(selectedGrid.getRight(), 0);
            }
        }, 10);
        // Adding or removing a contact also hides the soft keyboard.
        Methods.hideSoftInput(searchEdit);
    }

    /**
     * With anything selected, shows the count badge and a title formatted with the count;
     * otherwise hides the badge and uses the plain title. The invite button is clickable only with
     * at least one contact. countText and inviteButton must already be found.
     */
    final void updateSelectedCount() {

        String title = "";
        if (selectedContacts.size() > 0) {
            countText.setVisibility(View.VISIBLE);
            countText.setText("" + selectedContacts.size());

            title = String.format(RenrenApplication.getApplication().getResources()
                    .getString(R.string.lbs_create_group_selected_friends_info), selectedContacts.size());
        } else {
            countText.setVisibility(View.GONE);
            title = getResources2().getString(R.string.lbs_create_group_select_friends);
        }
        inviteButton.setClickable(selectedContacts.size() > 0);
        setTitle2(title);
    }

    /**
     * Compares the string userId of every contact, keeps the last match and removes only that one.
     * With no match, remove(null) is called, which changes the list only if it holds a null. Every
     * contact's userId must be non-null, since equals is called on it.
     */
    static void removeContact(ArrayList list, String inviteId) {
        Contact contact = null;
        for (Contact contact1 : (ArrayList<Contact>) list) {
            if (contact1.userId.equals(inviteId)) {
                contact = contact1;
            }
        }

        list.remove(contact);
    }

    private void hideKeyboard() {
        if (searchEdit != null) {
            IBinder binder = searchEdit.getWindowToken();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binder, 0);
        }

    }

    /**
     * Navigates only when the context is a BaseActivity; any other context does nothing.
     */
    public static void start(Context context, Bundle args) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(LbsInviteFrientsFragment.class, args, null);
        }
    }

    /**
     * Copies the list before filtering, so removing group members leaves the caller's list
     * untouched, then hands the result to dataHolder.
     */
    private void setFriendList(List list) {
        friendList = new ArrayList(list);
        removeSelectedItems(friendList);
        dataHolder.setFriends(friendList);
    }


    /**
     * Collects the user ids of group members into excludedIds; a user_id of 0 is skipped.
     */
    private void addUserIds(JsonArray memberlist) {
        JsonObject[] jsOsbjs = new JsonObject[memberlist.size()];
        memberlist.copyInto(jsOsbjs);
        for (JsonObject obj : jsOsbjs) {
            if (obj.getNum("user_id") != 0) {
                excludedIds.add(obj.getNum("user_id"));
            }
        }

    }

    private JsonArray filterOutSelected(JsonArray source) {
        JsonArray newList = new JsonArray();
        for (int i = 0; i < source.size(); i++) {
            JsonObject jsonObject = (JsonObject) source.get(i);
            String userId = String.valueOf(jsonObject.getNum("user_id"));
            if (!excludedIds.contains(Long.parseLong(userId))) {
                newList.add(jsonObject);
            }
        }
        if (newList.size() == 0) {
            showEmptyState();
        }
        return newList;
    }

    private void showFilteredFriends(JsonArray source) {
        long start = System.currentTimeMillis();
        CommonFriendListDataHolder parse = dataHolder;
        JsonArray newList = new JsonArray();
        for (int i = 0; i < source.size(); i++) {
            JsonObject jsonObject = (JsonObject) source.get(i);
            String userId = String.valueOf(jsonObject.getNum("user_id"));
            if (!excludedIds.contains(Long.parseLong(userId))) {
                newList.add(jsonObject);
            }
        }

        if (newList.size() == 0) {
            showEmptyState();
        }
        friendList = parse.parseFriends(newList, 0);
        runOnUiThread2(new Runnable() {

            @Override
            public void run() {
                searchEdit.setText("");
                selectedContainer.setVisibility(View.VISIBLE);
            }
        });

        long end = System.currentTimeMillis();
        long offset = end - start;
        Methods.trace("", "----setListItem time== " + offset);
    }

    private void restoreState( Bundle bundle) {

        if (bundle != null) {
            groupInfo = (GroupInfo) bundle.getSerializable("group_info");
            groupId = groupInfo.groupId;
            groupType = groupInfo.groupType;
            fromGroupCreate = bundle
                    .getBoolean("from_group_create", false);
        }

    }

    /**
     * Caches strings used later: inviteSentMsg for the chat-invite toast, limitMsg and okText for
     * the limit dialog, and title for getTitleText.
     */
    private void loadStrings() {
        title = activity.getResources().getString(R.string.lbs_group_profile_unsubscribe_question);
        inviteSentMsg = activity.getResources().getString(R.string.lbs_invite_invite_has_sent);
        limitMsg = activity.getResources().getString(R.string.lbs_group_invite_limit);
        okText = activity.getResources().getString(R.string.lbs_friend_remark_done);

    }

    /**
     * When arguments are present they must hold group_info, since its fields are read at once;
     * without arguments groupId stays 99 and groupInfo stays null.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = this.arguments;
        if (arguments != null) {
            groupInfo = (GroupInfo) arguments.getSerializable("group_info");
            groupId = groupInfo.groupId;
            groupType = groupInfo.groupType;
            fromGroupCreate = arguments
                    .getBoolean("from_group_create", false);
        }

        loadStrings();
        // The grid adapter loads its avatars through this loader.
        imageLoader = ImageLoaderManager.getInstanceForContext(1, activity);


    }


    /**
     * Loading begins when the entry animation starts. Group members are fetched first so
     * excludedIds is filled before loadFriends filters the friend list; after a failed check the
     * friends are still loaded, with no members excluded, and then the error is shown.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        if (hasFlipperView()) {
            showFlipperView();
        }
        ServiceProvider.getGroupMemberList(new INetResponse() {
            @Override
            public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                if (jsonValue instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonValue;
                    int total = (int) jsonObject.getNum("count");
                    if (Methods.checkResponse(iNetRequest, jsonObject)) {
                        // member_list is read only when count is above zero.
                        if (total > 0) {
                            JsonArray memberlist = jsonObject.getJsonArray("member_list");
                            if (memberlist != null) {
                                addUserIds(memberlist);
                            }
                        }
                        loadFriends();

                    } else {
                        loadFriends();
                        showError(jsonObject);
                    }
                }
            }
        }, groupId, false);
    }


    final void loadFriends() {
        // Stays false and is passed only on the refresh path.
        boolean needAuth = false;
        if (hasFlipperView() && !refreshing) {
            // Reached from the member list's network reply: views are touched on the UI thread.
            runOnUiThread2(new Runnable() {
                @Override
                public void run() {
                    showFlipperView();
                    setLoadingState(false);
                    layoutHolder.letterListView.setVisibility(View.GONE);
                }
            });
        }
        // All three callbacks end by resetting the search and the pull-down state and clearing
        // refreshing, so the next loadFriends takes the non-refresh path.
        MyFriendsDataManager$ILoadFriendListRequest refreshFriendListener = new MyFriendsDataManager$ILoadFriendListRequest() {
            @Override
            public final void onFailed() {
                showEmptyState();
                resetSearch();
                layoutHolder.friendListView.refreshComplete();
                refreshing = false;
            }

            // The list passed in is not used; the full friend list is taken from
            // MyFriendsDataManager and stripped of group members.
            @Override
            public final void onLoaded(List list) {
                setLoadingState(false);
                setFriendList(MyFriendsDataManager.getInstance().getAllFriends());
                resetSearch();
                layoutHolder.friendListView.refreshComplete();
                refreshing = false;

            }

            @Override
            public final void onError(JsonObject object) {
                showError(object);
                // During a pull-down refresh the current list stays; otherwise the empty state
                // replaces it.
                if (!refreshing) {
                    showEmptyState();
                }
                resetSearch();
                layoutHolder.friendListView.refreshComplete();
                refreshing = false;
            }

        };
        // A pull-down refresh calls requestFriendList; a first load uses getFriendList.
        if (refreshing) {
            MyFriendsDataManager.getInstance().requestFriendList(refreshFriendListener, needAuth);
        } else {
            MyFriendsDataManager.getInstance().getFriendList(refreshFriendListener);
        }


    }

    /**
     * Runs its work on the UI thread, since it is called from the loader callbacks. Clearing the
     * text also fires the search watcher, which resets the filter before the adapter reloads.
     */
    private void resetSearch() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                searchEdit.setText("");
                selectedContainer.setVisibility(View.VISIBLE);
                friendAdapter.reload();
                if (isFlipperShowing()) {
                    hideFlipperView();
                }
                updateLetters();
            }
        });
    }


    /**
     * super.onViewCreated runs first, before layoutHolder.friendListView is used; then the
     * selected-contacts strip, the search field and the empty view are set up.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutHolder.friendListView.setOnPullDownListener(this);
        // 10 dp gap and 35 dp cell width in pixels, truncated by the int cast: at density 1.5 they
        // become 15 and 52 (from 52.5).
        itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources2().getDisplayMetrics());
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                getResources2().getDisplayMetrics());

        // contentView must be a FriendsFrameLayout. Its keyboard callbacks hide the strip while
        // the keyboard is up and show it again afterwards, each posted to the main handler.
        selectedContainer = (LinearLayout) contentView.findViewById(R.id.lbs_create_group_selected_friends);
        ((FriendsFrameLayout) contentView).setSizeChangeCallBack(new FriendsFrameLayout.OnSizeChangeCallBack() {

            @Override
            public void onKeyboardShown() {

                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        selectedContainer.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onKeyboardHidden() {
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        selectedContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        selectedScroll = (HorizontalScrollView) selectedContainer.findViewById(R.id.gallery);
        selectedGrid = (GridView) selectedContainer.findViewById(R.id.gridview);
        inviteButton = (Button) selectedContainer.findViewById(R.id.invite);
        countText = (TextView) selectedContainer.findViewById(R.id.count);
        countText.setVisibility(View.GONE);
        // Must come after the findViewById calls above, since it touches countText and
        // inviteButton.
        updateSelectedCount();
        // Checks the network first; with none, nothing is sent or cleared.
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Methods.isNetworkAvailable(activity, true)) {
                    return;
                }
                // sendInvites reads selectedContacts, so it runs before the selection is cleared
                // below.
                sendInvites();
                // Unchecks every checked friend and drops its id; the key is a Long, so remove
                // takes it as an object, not an index.
                for (Map.Entry<Long, Boolean> entry : dataHolder.friendCheckStates.entrySet()) {
                    if (entry.getValue()) {
                        dataHolder.friendCheckStates.put(entry.getKey(), false);
                        selectedIds.remove(entry.getKey());
                    }
                }
                friendAdapter.notifyDataSetChanged();
                selectedContacts.clear();
                refreshSelectedGrid();
            }
        });
        inviteButton.setClickable(false);
        selectedScroll.setSmoothScrollingEnabled(true);
        selectedAdapter = new LbsInviteFrientsFragment$SelectContactGridAdapter(this);
        // A null list leaves only the blank cell.
        selectedAdapter.setData(null);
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
        // 搜索
        searchEdit.addTextChangedListener(new TextWatcher() {
            // Hides the clear button while the text is blank, ignoring spaces.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(searchEdit.getText().toString().trim().equals("")){
                    searchEdit.hideClearButton();
                }
            }

            // Blank text restores the letter index and sticky header, clears the filter and hides
            // the empty view; any other text hides the index and header, filters by the text as
            // typed, and shows the empty view when nothing matches. Either way loadData then
            // scrolls the list to the top.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchEdit.getText().toString().trim().equals("")) {
                    searchEdit.hideClearButton();
                    if (layoutHolder.letterListView != null) {
                        // 不可以搜索
                        if (layoutHolder.letterListView.getVisibility() == View.GONE) {
                            layoutHolder.letterListView.setVisibility(View.VISIBLE);
                            layoutHolder.stickyHeaderLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    dataHolder.searchFriend("");
                    friendAdapter.reload();
                    setEmptyVisible(false);
                } else {
                    // 可以搜索
                    searchEdit.showClearButton();
                    layoutHolder.friendListView.setHideHeader();
                    if (layoutHolder.letterListView != null) {
                        if (layoutHolder.letterListView.getVisibility() != View.GONE) {
                            layoutHolder.letterListView.setVisibility(View.GONE);
                            layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
                        }
                    }
                    dataHolder.searchFriend(s);
                    friendAdapter.reload();
                    layoutHolder.stickyHeaderLayout.setVisibility(View.GONE);
                    if (friendAdapter.getCount() == 0) {
                        setEmptyVisible(true);
                    } else {
                        setEmptyVisible(false);
                    }
                }
               loadData();
            }

            // Removes one trailing newline, so pressing enter adds no line: "ab\n" becomes "ab".
            // The delete fires the watcher again with the shorter text.
            @Override
            public void afterTextChanged(Editable s) {
                if (searchEdit.getText().toString().equals("")) {
                    searchEdit.hideClearButton();
                }
                if (s.length() > 0) {
                    int length = s.length() - 1;
                    if (s.charAt(length) == '\n') {
                        s.delete(length, length + 1);
                    }
                }
            }
        });


        layoutHolder.searchEditText = searchEdit;
        ErrorMessageUtils.attachToListView(activity, contentView, layoutHolder.friendListView);
        emptyView = contentView.findViewById(R.id.empty_list_view);
        emptyIcon = (ImageView) contentView.findViewById(R.id.iv_empty_list);
        emptyText = (TextView) contentView.findViewById(R.id.tv_empty_list);
        // The empty view stays hidden until a search finds nothing.
        emptyView.setVisibility(View.GONE);
        emptyIcon.setVisibility(View.GONE);
    }

    /**
     * Posts to the UI thread a call that turns off error type 9, the same type that showEmptyState
     * turns on.
     */
    public final void setLoadingState(boolean loading) {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                ErrorMessageUtils.showErrorType(false, 9);
            }
        });

    }

    /**
     * Shows the empty view with the no-friends text, or hides it.
     */
    private void setEmptyVisible(boolean b) {
        if (b) {
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.share_no_friends); // 没查到
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Reads error_msg on the calling thread and changes views on the UI thread. An expired session
     * puts a load-timeout message in the list; otherwise the message is toasted and the pull-down
     * ends. When the list holds no rows, the default error view is shown as well.
     */
    public final void showError(final JsonObject object) {
        final String s = object.getString("error_msg");
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (Methods.isSessionExpired(object)) {
                    layoutHolder.friendListView.refreshError(getResources2().getString(R.string.errorMessage_loadTimeOut));
                } else {
                    Methods.showToast(s, false);
                    layoutHolder.friendListView.refreshComplete();
                }
                if (!refreshing) {
                    Methods.isSessionExpired(object);
                }
                if (friendAdapter.getCount() == 0) {
                    ErrorMessageUtils.showDefault(true);
                }

            }

        });


    }

    /**
     * Hides the soft keyboard before the base class handles low memory.
     */
    @Override
    public final void onLowMemory() {
        if (searchEdit != null) {
            IBinder binder = searchEdit.getWindowToken();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binder, 0);
        }
        super.onLowMemory();
    }


    /**
     * Clears the adapter's section and extra key lists at once on the calling thread, then shows
     * error type 9 on the UI thread.
     */
    public final void showEmptyState() {
        friendAdapter.sectionKeys.clear();
        friendAdapter.extraKeys.clear();
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                ErrorMessageUtils.setViewVisible(false);
                ErrorMessageUtils.showErrorType(true, 9);
            }
        });
    }

    @Override
    public final void onLoadMore() {
    }

    /**
     * Pull-down refresh: setting refreshing before loadFriends picks the requestFriendList path;
     * the selected ids and contacts are cleared, and the grid shrinks to the blank cell.
     */
    @Override
    public final void onRefresh() {
        refreshing = true;
        selectedIds.clear();
        selectedContacts.clear();
        refreshSelectedGrid();
        loadFriends();
    }

    /**
     * Null until onCreate has run loadStrings.
     */
    @Override
    public final String getTitleText() {
        return this.title;
    }

    /**
     * Clears the selected contacts and every check mark.
     */
    @Override
    public final void buildState() {
        selectedContacts.clear();
        dataHolder.friendCheckStates.clear();
    }

    /**
     * Created on the first call; registering this fragment as the item listener routes list taps
     * to onFriendItemSelected.
     */
    @Override
    public final CommonFriendListAdapter getFriendAdapter() {
        if (friendAdapter == null) {
            friendAdapter = new FriendSelectAdapter(activity, dataHolder, layoutHolder.friendListView, layoutHolder);
            friendAdapter.setItemSelectListener(this);
        }
        return friendAdapter;
    }

    @Override
    public final CommonFriendListLayoutHolder getLayoutHolder() {
        // Both holder getters create their holder on the first call, so every caller shares one
        // instance.
        if (layoutHolder == null)
            layoutHolder = new CommonFriendListLayoutHolder();
        return layoutHolder;
    }

    @Override
    public final CommonFriendListDataHolder getDataHolder() {
        if (dataHolder == null)
            dataHolder = new CommonFriendListDataHolder();
        return dataHolder;
    }

    /**
     * Scrolls the friend list to the top, if the list exists.
     */
    public final void loadData() {
        if (layoutHolder.friendListView != null) {
            layoutHolder.friendListView.setSelection(0);
        }
    }

    /**
     * Toggles a friend only if friendCheckStates already has an entry for it. Checking reserves
     * the id in selectedIds at once, then loads the Contact in a database request and finishes in
     * the UI callback, which appends the contact, sets the check mark and refreshes the grid.
     * Unchecking removes the id and the contact and clears the mark directly. With ten ids already
     * chosen, a further check is refused and the limit dialog appears once until dismissed.
     */
    @Override
    public final void onFriendItemSelected(FriendItem friendItem) {

        Map checks = dataHolder.friendCheckStates;
        if ((checks != null) && (friendItem != null) && (checks.containsKey(friendItem.getUserId()))) {
            boolean preSelect = (Boolean) checks.get(friendItem.getUserId());

            // Cleared on the database add path so the toggle at the end does not run; the callback
            // sets the mark instead.
            boolean selected = true;



            if (!preSelect) {
                if (!selectedIds.contains(friendItem.getUserId())) {
                    Methods.traceDetailed(null, "chatcontact", "idList size " + selectedIds.size());
                    // E.g. with 10 ids, 10 > 9 refuses the add; with 9, the tenth is accepted.
                    if (selectedIds.size() > maxInvite) {
                        canSelect = false;
                        if (!limitWarned) {
                            limitWarned = true;
                            FreshmanGroupUtils.showDialog(activity, limitMsg, true,
                                    okText, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            limitWarned = false;
                                        }
                                    }, false, "", null);
                        }
                    } else {
                        canSelect = true;
                        // Added before the database work, so a second tap before the callback adds
                        // neither the id nor the contact again.
                        selectedIds.add(friendItem.getUserId());
                        DBEvent.sendDbRequest(new SampleDBUIRequest() {
                            private Contact contact;

                            @Override
                            public void dbOperation() {
                                contact = Contact.getContact(String.valueOf(friendItem.getUserId()),
                                        friendItem.getTitle2(), friendItem.getTitle());
                            }

                            // The contact is appended whatever canSelect is; the check mark and
                            // grid refresh follow only if canSelect is true when this runs.
                            @Override
                            public void onDbOperationFinishInUI() {
                                selectedContacts.add(contact);
                                if (canSelect) {
                                    dataHolder.friendCheckStates.put(friendItem.getUserId(), true);
                                    friendAdapter.notifyDataSetChanged();
                                    updateSelectedCount();
                                    refreshSelectedGrid();
                                }
                            }
                        });
                        selected = false;
                    }
                }
            } else {
                // Unchecking always lifts the limit state; Long.valueOf makes remove drop the
                // value, not an index.
                canSelect = true;
                selectedIds.remove(Long.valueOf(friendItem.getUserId()));
                removeContact(selectedContacts, String.valueOf(friendItem.getUserId()));
            }
            // Reached with selected still true for an uncheck, for a refused check (where
            // canSelect is false and nothing changes), or for a tap on an id already in
            // selectedIds.
            if (canSelect && selected) {
                dataHolder.friendCheckStates.put(friendItem.getUserId(), !preSelect);
                friendAdapter.notifyDataSetChanged();
                refreshSelectedGrid();
            }
        }
    }

}
