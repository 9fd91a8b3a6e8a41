/*
 * Shows a user's shared friends in a pull-to-refresh list inside a FrameLayout; open starts it
 * with the user id stored under "uid". createContentView builds the list view, adapter, scroll
 * listener, empty view and flipper. onAnimationStart and onRefresh raise the loading flag and call
 * requestFriends, and the $1 handler passes each response to $1$1 on the UI thread. That runnable
 * refills the friends list through loadFriends and gives it to the adapter, or shows an empty or
 * error state. The loading flag, friends list, adapter, list view and empty view are
 * package-visible so those callbacks can reach them.
 */
package com.meltavex.concept.android.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.meltavex.concept.android.friends.FriendFactory;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.RenrenBaseListView;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;
import com.meltavex.concept.android.R;

/**
 * 共同好友的Fragment
 * 
 * */
public class SharedFriendsGridFragment extends BaseFragment implements OnPullDownListener {
    /**
     * Set to true before each request; the response runnable reads it to decide whether to clear
     * the current friends first.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    RenrenBaseListView listView;

    /** 共同好友表格的adapter */
    SharedFriendsGridFragment$FriendGridAdapter adapter;

    /** listview滚动状态监听器 */
    private ListViewScrollListener scrollListener;

    private int reserved;

    private long userId;

    private BaseActivity activity;

    /** 用来显示没有数据或网络错误这样的提示. */
    ProfileEmptyView emptyView;

    /**
     * Raw list of parsed friend objects, filled by loadFriends and given to the adapter through
     * setItems; onPause empties it.
     */
    ArrayList friends = new ArrayList();

    private FrameLayout rootLayout;

    /**
     * One handler instance serves every request and posts each response to the UI thread.
     */
    private INetResponse responseHandler = new SharedFriendsGridFragment$1(this);

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The user id comes from the "uid" entry that open puts into the arguments bundle.
        userId = arguments.getLong("uid");
        rootLayout = (FrameLayout) inflater.inflate(R.layout.vc_0_0_1_profile_visitor_container, container, false);
        listView = new RenrenBaseListView(activity);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(null);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        setLoadingState(false);
        adapter = new SharedFriendsGridFragment$FriendGridAdapter(this, activity, userId);
        scrollListener = new ListViewScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);
        // Removes the inflated layout's children so the list view becomes the container's only
        // child at this point.
        rootLayout.removeAllViews();
        rootLayout.addView(listView);
        emptyView = new ProfileEmptyView(activity, rootLayout, listView);
        // Attaches the flipper view that onAnimationStart shows and the response runnable hides.
        attachFlipperView(rootLayout);
        return rootLayout;
    }

    public static void open(BaseActivity activity, long userId) {
        if (activity == null) {
            throw new NullPointerException("Application context must not be null!");
        }
        // Only negative ids are rejected, so a user id of 0 passes this check.
        if (userId < 0) {
            throw new IllegalArgumentException("Illegal user id!");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        // Hosts this fragment through TerminalIAcitvity, passing the bundle that carries the uid.
        TerminalIAcitvity.startFragmentWithParams(activity, SharedFriendsGridFragment.class, bundle, null);
    }

    @Override
    public final void onPause() {
        // Each pause empties the friends list and drops the empty view reference before the base
        // class handles the pause.
        if (friends != null) {
            friends.clear();
        }
        if (emptyView != null) {
            emptyView = null;
        }
        super.onPause();
    }

    private void loadData() {
        int[] location = new int[2];
        rootLayout.getLocationOnScreen(location);
        int screenHeight = getResources2().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the same arguments as the start of createContentView.
     */
    private void readArguments() {
        activity = getActivity();
        userId = arguments.getLong("uid");
    }

    /**
     * Repeats the list setup from createContentView, including replacing the container's children
     * with the list, so rootLayout must already be inflated.
     */
    private void initListView() {
        listView = new RenrenBaseListView(activity);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(null);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        setLoadingState(false);
        adapter = new SharedFriendsGridFragment$FriendGridAdapter(this, activity, userId);
        scrollListener = new ListViewScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);
        rootLayout.removeAllViews();
        rootLayout.addView(listView);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The flag is raised before the request so that the response clears the old items before
        // adding the new ones.
        loading.set(true);
        showFlipperView();

        int[] location = new int[2];
        rootLayout.getLocationOnScreen(location);
        int screenHeight = getResources2().getDisplayMetrics().heightPixels;

        requestFriends();
    }

    private void requestFriends() {
        // Passes userId, the constant 2000, the shared handler and false; every result comes back
        // through responseHandler.
        ServiceProvider.getSharedFriends(userId, 2000, responseHandler, false);
    }

    public final void loadFriends(JsonArray friendsJson) {
        // Cleared first, so each call replaces the list instead of adding to it; a null array
        // leaves it empty.
        friends.clear();
        int i = 0;
        LinkedList tmpNewList = new LinkedList();
        if (friendsJson != null) {
            int length = friendsJson.size();

            // Each element is cast to JsonObject and parsed by FriendFactory. The results are
            // collected in a temporary list and added in one addAll, which keeps the array's
            // order.
            for (i = 0; i < length; i++) {
                JsonObject json = (JsonObject) friendsJson.get(i);
                int type = 3;
                Object friend = FriendFactory.parseFriendByType(json, type);
                tmpNewList.add(friend);
            }
            friends.addAll(tmpNewList);
        }

    }

    /** 在UI线程中隐藏列表的footer */
    protected final void setLoadingState(final boolean showFooter) {
        // Posts a SharedFriendsGridFragment$2 built with false, which hides the footer when the UI
        // thread runs it.
        runOnUiThread2(new SharedFriendsGridFragment$2(this, false));
    }

    public final void buildState() {}

    @Override
    public final void onRefresh() {
        // A pull-down refresh raises the loading flag so the response replaces the list, then
        // sends the same request as the first load.
        loading.set(true);
        requestFriends();
    }

    @Override
    public final void onLoadMore() {

    }

    @Override
    public final String getTitleText() {
        return "共同好友";
    }

}
