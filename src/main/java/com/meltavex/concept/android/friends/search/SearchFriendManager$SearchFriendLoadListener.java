/*
 * Callbacks that SearchFriendManager uses to report friend loading, search start, paging and
 * failures.
 */
package com.meltavex.concept.android.friends.search;

/**
 * 查询好友搜索列表响应接口
 */
public interface SearchFriendManager$SearchFriendLoadListener {
	void onFriendsLoaded();

	void onHasMoreChanged(boolean hasMore);

	// 好友加载失败
	void onLoadFailed();

	void onNetworkError();

	void onSearchStarted();
}
