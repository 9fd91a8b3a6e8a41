/*
 * Works out whose friends to show from the arguments, builds the list with its layout holder, data
 * holder, adapter and scroll listener, then starts loading at once. The user's own friends come
 * from MyFriendsDataManager, which calls back onLoaded, onFailed or onError on this fragment.
 * Another user's shared friends come from a network request whose reply is checked and parsed into
 * the same onLoaded or onFailed path. Both callbacks post their work to the UI thread, where the
 * data holder is refilled and the adapter reloaded.
 */
package com.meltavex.concept.android.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.List;

/**
 * The expandable contacts list: friends grouped by letter with the sticky header and letter bar.
 * Without a userId argument (or with the own uid) it shows the user's own friends through
 * MyFriendsDataManager; for another user (arguments userId, userName, shareCount from the
 * profile) it shows the friends shared with that user.
 */
public class ExpandableFriendsListFragment extends BaseFragment implements MyFriendsDataManager$ILoadFriendListRequest {

    private long userId;
    private String userName;
    private ExpandableFriendsListLayoutHolder layoutHolder;
    private ExpandableFriendListView listView;
    private ExpandableFriendsDataHolder dataHolder;
    private ExpandableFriendsListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.arguments;
        // A missing bundle or userId gives 0, which the next check turns into the own uid, so no
        // userId and userId 0 both mean the own list.
        userId = args == null ? 0 : args.getLong("userId", 0);
        userName = args == null ? null : args.getString("userName");
        if (userId == 0) {
            userId = Variables.userId;
        }
    }

    private boolean isOwnList() {
        return userId == Variables.userId;
    }

    @Override
    public String getTitleText() {
        // The other user's name is used only when one was passed; without it even another user's
        // list is titled "my friends".
        return isOwnList() || userName == null ? getResources2().getString(R.string.myfriends) : userName;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.vc_0_0_1_friends_all_friend_list_layout, null);
        layoutHolder = new ExpandableFriendsListLayoutHolder();
        layoutHolder.bindViews(root);
        listView = (ExpandableFriendListView) root.findViewById(R.id.expandable_friend_list);
        // The list reads the layout holder on its first scroll or touch, so it is set first.
        listView.setAllFriendsListLayoutHolder(layoutHolder);
        dataHolder = new ExpandableFriendsDataHolder(getActivity());
        // Only another user's list with a known name sets a title on the data holder; the own list
        // keeps the holder's default.
        if (!isOwnList() && userName != null) {
            dataHolder.setTitle(userName);
        }
        adapter = new ExpandableFriendsListAdapter(getActivity(), dataHolder, listView, layoutHolder, false, false, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ExpandableFriendOnscrollListener(listView, adapter, dataHolder, layoutHolder));
        loadFriends();
        return root;
    }

    private void loadFriends() {
        if (isOwnList()) {
            MyFriendsDataManager.getInstance().getFriendList(this);
        } else {
            // A reply counts only when it is a JsonObject that passes Methods.checkResponse;
            // anything else, including a null value, goes to onFailed.
            ServiceProvider.getSharedFriends(userId, 2000, new INetResponse() {
                @Override
                public void onResponse(INetRequest request, JsonValue value) {
                    if (value instanceof JsonObject && Methods.checkResponse(request, (JsonObject) value)) {
                        onLoaded(ExpandableFriendsDataHolder.parseFriends(((JsonObject) value).getJsonArray("friend_list")));
                    } else {
                        onFailed();
                    }
                }
            }, false);
        }
    }

    @Override
    public void onLoaded(final List friendlist) {
        // The callback can arrive off the UI thread, so the data holder, adapter and list are
        // touched only inside runOnUiThread2.
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                dataHolder.setSortedFriendGroup(friendlist, false);
                adapter.reloadData();
                // The group count is read after reloadData, so every letter group of the new data
                // is expanded and the list opens fully.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            }
        });
    }

    @Override
    public void onFailed() {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                // Clears the holder with a null list and the flag set to true, unlike the success
                // path, then reloads the adapter so the list matches the cleared data.
                dataHolder.setSortedFriendGroup(null, true);
                adapter.reloadData();
            }
        });
    }

    @Override
    public void onError(JsonObject response) {
        // A server error shows its error_msg as a toast when a response is present, then takes the
        // same path as any other failure.
        if (response != null) {
            Methods.showToast(response.getString("error_msg"), false);
        }
        onFailed();
    }
}
