/*
 * Shows the friends that the current user shares with the user whose id is passed in the
 * arguments, with pull-to-refresh and a side letter index. onCreate reads the user id, and
 * createContentView wraps the list layout in a frame that also hosts the loading flipper.
 * onViewCreated wires the pull listener and the empty or error view. A request starts when the
 * enter animation starts or on refresh. Each request gets a new response object that fills the
 * data holder and posts UI updates back to this fragment. The refreshing flag links onRefresh to
 * that response. The layout holder, data holder and adapter are created lazily by their getters.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.errorMessage.EmptyErrorView;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.utils.json.JsonArray;

import java.util.ArrayList;
import java.util.List;

@BackTop(value = "returnTop")
public class SharedFriendsFragment extends BaseCommonFriendListFragment implements OnPullDownListener {
	/**
	 * A null context or a negative id throws; zero is accepted. Type 3 is the same value
	 * applyFriendList passes to parseFriends. A context that is not a BaseActivity causes no
	 * navigation at all.
	 */
	private static void launch(Context context, long userId) {
		if (context == null)
			throw new NullPointerException("Application context must not be null!");
		if (userId < 0)
			throw new IllegalArgumentException("Illegal user id!");
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		bundle.putInt("type", 3);
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateTo(SharedFriendsFragment.class, bundle, null);
		}
	}

	/**
	 * A null bundle leaves userId as it was.
	 */
	private void restoreState(Bundle newState) {
		if (newState != null) {
			userId = newState.getLong("userId");
		}
	}

	/**
	 * Stays 0 unless the arguments or a restored bundle supply a value.
	 */
	private long userId;

	/**
	 * Shows the flipper only for a first load, not during pull-to-refresh, and hides the letter
	 * index until the reply rebuilds it.
	 */
	private void loadData() {
		if (hasFlipperView() && refreshing == false) {
			showFlipperView();
			layoutHolder.letterListView.setVisibility(View.INVISIBLE);
		}
		requestSharedFriends();
	}

	// Requests the friends shared with the given user
	private void requestSharedFriends() {
		// A new response object is made for each request and bound to this fragment.
		SharedFriendsFragment$GetSharedFriendsINetResponse response = new SharedFriendsFragment$GetSharedFriendsINetResponse(this, (byte) 0);
		ServiceProvider.getSharedFriends(userId, 2000, response, false);
	}

	@Override
	public final int sectionPosition(int position) {
		return position;
	}

	/**
	 * Package-visible because the response runnables read its list and letter index views.
	 */
	CommonFriendListLayoutHolder layoutHolder;
	private CommonFriendListDataHolder dataHolder;
	/** 好友列表 */
	private List friendList = new ArrayList();
	private FrameLayout contentLayout4;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The frame lets the flipper and, later, the empty or error view sit over the inflated
		// list layout.
		contentLayout4 = new FrameLayout(activity);
		View view = inflater.inflate(R.layout.find_to_see_layout, null);
		contentLayout4.addView(view);
		attachFlipperView(contentLayout4);
		return contentLayout4;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.arguments;
		// Without arguments, userId keeps its default of 0.
		if (bundle != null) {
			userId = bundle.getLong("userId");
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// layoutHolder must already exist here, since getLayoutHolder is the only place that
		// assigns it.
		layoutHolder.friendListView.setOnPullDownListener(this);
		// Until this runs, emptyErrorView is null, and the response runnables that use it depend
		// on it being set.
		emptyErrorView = new EmptyErrorView(activity, contentLayout4, layoutHolder.friendListView);
	}

	// 发请求
	@Override
	public final void onAnimationStart(Animation animation) {
		// Performs the same steps as loadData, so the first request starts as the enter animation
		// begins.
		if (hasFlipperView() && refreshing == false) {
			showFlipperView();
			layoutHolder.letterListView.setVisibility(View.INVISIBLE);
		}
		requestSharedFriends();
	}

	/**
	 * Runs on the response thread. friendList is replaced even by a null or empty parse, but the
	 * data holder is updated only when at least one friend was parsed. An empty parse therefore
	 * leaves the previous friends in the data holder.
	 */
	public final void applyFriendList(JsonArray items) {
		friendList = dataHolder.parseFriends(items, 3);
		if (friendList != null && friendList.size() > 0) {
			dataHolder.setFriends(friendList);
		}
	}

	public final void buildState() {
	}

	/**
	 * Package-visible so the reload runnable can reach its reload method and extraKeys.
	 */
	SharedFriendsFragment$SharedFriendsAdapter adapter;

	@Override
	public final CommonFriendListAdapter getFriendAdapter() {
		if (adapter == null) {
			// The holder fields are passed as they stand, so getDataHolder and getLayoutHolder
			// must already have run for them to be non-null.
			adapter = new SharedFriendsFragment$SharedFriendsAdapter(this, activity, dataHolder, layoutHolder.friendListView, layoutHolder);
		}
		return adapter;
	}

	/**
	 * Set by onRefresh and cleared by the response. While it is true, the flipper is not shown and
	 * the response calls refreshComplete.
	 */
	protected boolean refreshing = false;

	@Override
	public final void onRefresh() {
		// Set before the request so the response sees that a refresh is in progress.
		refreshing = true;
		requestSharedFriends();
		if (layoutHolder.friendListView != null) {
			// Jumps the list back to its first row while the refresh runs.
			layoutHolder.friendListView.setSelection(0);
		}
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public final CommonFriendListLayoutHolder getLayoutHolder() {
		// Created on first use and reused after that.
		if (layoutHolder == null) {
			layoutHolder = new CommonFriendListLayoutHolder();
		}
		return layoutHolder;
	}

	@Override
	public final CommonFriendListDataHolder getDataHolder() {
		// Created on first use, and the same instance is then shared with the adapter.
		if (dataHolder == null) {
			dataHolder = new CommonFriendListDataHolder();
		}
		return dataHolder;
	}

	@ProguardKeep
	public void returnTop() {
		if (layoutHolder.friendListView != null) {
			layoutHolder.friendListView.scrollToTop();
		}
	}

	/**
	 * Created in onViewCreated and used by the response runnables to show empty or error states.
	 */
	EmptyErrorView emptyErrorView;

	@Override
	public final String getTitleText() {
		// Fixed title text shown for this screen.
		return "共同好友";
	}
}
