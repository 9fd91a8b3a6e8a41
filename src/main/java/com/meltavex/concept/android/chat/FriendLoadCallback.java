/*
 * Callback that loadFriends hands to the friend data manager. On success it shapes the loaded list
 * for the fragment's mode and passes it to onFriendsLoaded, and every path then posts a list
 * reload and clears isRefreshing. onFailed shows the empty view, while onError leaves the error
 * display to FriendsErrorTask.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.friends.MyFriendsDataManager;
import com.meltavex.concept.android.friends.MyFriendsDataManager$ILoadFriendListRequest;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FriendLoadCallback implements MyFriendsDataManager$ILoadFriendListRequest {
	private ChatContactContentFragment fragment;

	FriendLoadCallback(ChatContactContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailed() {
		fragment.showEmptyError();
		fragment.postRefreshUi();
		fragment.layoutHolder.friendListView.refreshComplete();
		fragment.isRefreshing = false;
	}

	@Override
	public final void onError(JsonObject result) {
		fragment.onFriendsLoadError(result);

		fragment.postRefreshUi();
		fragment.isRefreshing = false;
	}

	@Override
	public final void onLoaded(List friendItems) {
		fragment.setLoadingState(false);
		switch (fragment.mActionType) {
		case 2:
		case 3:
			// Room and contact modes ignore the delivered list and filter the manager's full
			// friend list instead.
			fragment.onFriendsLoaded(MyFriendsDataManager.getInstance().getAllFriends());
			break;
		case 6:
			// Group-card mode first removes every friend whose id appears in memberIdList; those
			// ids are strings parsed with Long.valueOf.
			if(fragment.memberIdList != null && fragment.memberIdList.size() > 0){
				for(Iterator it = friendItems.iterator();it.hasNext();){
					FriendItem item = (FriendItem) it.next();
					for(int i = 0 ; i < fragment.memberIdList.size() ; i++){
						if(item.getUserId() == Long.valueOf((String)fragment.memberIdList.get(i)).longValue()){
							it.remove();
							break;
						}
					}
				}	
			}

			// An item with a null getTitle2 is kept only when the next item has a non-null one, so
			// a run of such items collapses to its last member and a trailing one is dropped.
			// Example: A(null), b, C(null), D(null), e gives A, b, D, e.
			List tempFriendItems = new ArrayList();
			if(friendItems.size() > 0){
				for(int i = 0 ; i < friendItems.size() - 1; i++){
					if(((FriendItem)friendItems.get(i)).getTitle2() != null || ((FriendItem)friendItems.get(i+1)).getTitle2() != null){
						tempFriendItems.add(friendItems.get(i));
					}
				}
				if(((FriendItem)friendItems.get(friendItems.size()-1)).getTitle2() != null){
					tempFriendItems.add(friendItems.get(friendItems.size()-1));
				}
				if(!tempFriendItems.isEmpty() && ((FriendItem)tempFriendItems.get(tempFriendItems.size()-1)).getTitle2() == null){
					tempFriendItems.remove(tempFriendItems.size()-1);
				}
			}
			// The trimmed list also replaces the manager's stored friend list, not just this
			// screen's copy.
			MyFriendsDataManager.getInstance().setFriendList(tempFriendItems);
			fragment.onFriendsLoaded(tempFriendItems);
			break;
		default:
			fragment.onFriendsLoaded(friendItems);
			break;
		}
		fragment.postRefreshUi();
		fragment.layoutHolder.friendListView.refreshComplete();
		fragment.isRefreshing = false;
	}

}
