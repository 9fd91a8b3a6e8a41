/*
 * Applies one like-user page response on the UI thread. On success it optionally clears the list,
 * advances the page, appends the parsed users and updates the adapter and footer. On session
 * expiry it shows an error instead. Either way it then ends the list's refresh and load-more
 * indicators and hides the flipper view.
 */
package com.meltavex.concept.android.like;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;

class LikeListFragment$1$1 implements Runnable {
	private LikeListFragment$1 outer;
	private INetRequest request;
	private JsonObject object;
	
	LikeListFragment$1$1(LikeListFragment$1 outer, INetRequest request, JsonObject object) {
		this.outer = outer;
		this.request = request;
		this.object = object;		
	}
	
	@Override
	public void run() {
		boolean hasMore = false;
		if (Methods.checkResponse(request, object)) {
			// refreshing is true for the first load and for a pull refresh, and false for load
			// more, so only a fresh load replaces the existing users.
			if (outer.fragment.refreshing.get()) {
						outer.fragment.likeUsers.clear();
			}
			// Advanced on every successful response, so the next onLoadMore requests the following
			// page; onRefresh resets it to 1.
			outer.fragment.page++;
			ArrayList<LikeListFragment$LikeUser> users = outer.fragment.parseUsers(object);
			hasMore = object.getNum("has_more") == 1;
			outer.fragment.likeUsers.addAll(users);
			outer.fragment.adapter.setItems(outer.fragment.likeUsers);
			outer.fragment.adapter.notifyDataSetChanged();
			outer.fragment.setLoadingState(hasMore);
			if(!hasMore){
				outer.fragment.noMore.set(true);
			}
			outer.fragment.footerView.setVisibility(View.GONE);
		} else if (Methods.isSessionExpired(object)) {
			outer.fragment.setLoadingState(false);
			outer.fragment.emptyView.showErrorRes(R.drawable.client_default_error,
						R.string.common_session_expired_notice);
		}
		if (outer.fragment.listView != null) {
			outer.fragment.listView.refreshComplete();
			outer.fragment.listView.notifyLoadMoreComplete();
			// Once noMore is set, every later response shows the footer hint and pads it to fill
			// the screen through loadData.
			if (outer.fragment.noMore.get()) {
				outer.fragment.loadData();
			}
		}
		outer.fragment.hideFlipperView();
	}
}
